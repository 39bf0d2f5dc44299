/*
 * Works like the other numbered selectors: the three cachedis flags are turned off and
 * selfCareItem takes the stored menu.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.selfcareMenu

internal class SelectSelfCareItem5(private val menu: selfcareMenu) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.apply {
            cachedisTigoMobile = false
            cachedisTigoPesa = false
            cachedisTigoDevice = false
            // Overwrites any item stored by an earlier selector.
            selfCareItem = menu
        }
    }
}
