/*
 * Reads advReportingKillSwitch from the cached agent app configs, throwing NullPointerException if
 * the configs or the flag are null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object AdvReportingKillSwitch : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getCachedParameters.agentAppConfigs!!.advReportingKillSwitch!!
}
