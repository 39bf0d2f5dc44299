/*
 * Returns the selfcare menu settings from the services; the result may be null.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.selfcareMenuSettings

internal object SelfcareMenuSettingsSelector : (Services) -> selfcareMenuSettings? {

    override fun invoke(services: Services) = services.getSelfcare.menuSettings
}
