/*
 * Stores the given menu as the current self-care item and clears all three cachedis flags.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.selfcareMenu

internal class SelectSelfCareItem1(private val menu: selfcareMenu) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.apply {
            // This reset matters because SelectSelfCareMobileItem sets this flag to true.
            cachedisTigoMobile = false
            cachedisTigoPesa = false
            cachedisTigoDevice = false
            selfCareItem = menu
        }
    }
}
