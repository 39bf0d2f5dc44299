/*
 * Reads the same cached flag but returns null when it is unset, though agentAppConfigs must still
 * be non-null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object AdvReportingKillSwitchNullable : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? = services.getCachedParameters.agentAppConfigs!!.advReportingKillSwitch
}
