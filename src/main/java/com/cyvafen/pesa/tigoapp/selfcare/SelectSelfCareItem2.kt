/*
 * Makes the given menu the selected self-care item, with every cachedis flag false.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.selfcareMenu

internal class SelectSelfCareItem2(private val menu: selfcareMenu) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.apply {
            cachedisTigoMobile = false
            cachedisTigoPesa = false
            cachedisTigoDevice = false
            // The flags are written before selfCareItem, all on the same Services instance through
            // apply.
            selfCareItem = menu
        }
    }
}
