/*
 * Records the held menu as selfCareItem with only cachedisTigoMobile true.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.selfcareMenu

internal class SelectSelfCareMobileItem(private val menu: selfcareMenu)
    : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.apply {
            // The pesa and device flags are still cleared, so only this one flag stays set.
            cachedisTigoMobile = true
            cachedisTigoPesa = false
            cachedisTigoDevice = false
            selfCareItem = menu
        }
    }

}
