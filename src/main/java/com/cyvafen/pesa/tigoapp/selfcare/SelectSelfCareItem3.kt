/*
 * Selects a self-care menu entry, leaving the mobile, pesa and device flags all false.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.selfcareMenu

internal class SelectSelfCareItem3(private val menu: selfcareMenu) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.apply {
            cachedisTigoMobile = false
            cachedisTigoPesa = false
            cachedisTigoDevice = false
            // The menu is fixed at construction, so invoking twice stores the same entry.
            selfCareItem = menu
        }
    }
}
