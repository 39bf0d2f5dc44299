/*
 * Resets the mobile, pesa and device cache flags, then saves the held menu into Services.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.selfcareMenu

internal class SelectSelfCareItem6(private val menu: selfcareMenu) : (Services) -> Unit {

    override fun invoke(services: Services) {
        // Inside apply, each assignment targets the passed Services, not this object.
        services.apply {
            cachedisTigoMobile = false
            cachedisTigoPesa = false
            cachedisTigoDevice = false
            selfCareItem = menu
        }
    }
}
