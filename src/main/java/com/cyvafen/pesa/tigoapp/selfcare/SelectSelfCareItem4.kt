/*
 * Clears the cachedis flags on Services, then records this instance's menu as selfCareItem.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.selfcareMenu

internal class SelectSelfCareItem4(private val menu: selfcareMenu) : (Services) -> Unit {

    /**
     * Returns nothing; its only effect is changing the passed Services.
     */
    override fun invoke(services: Services) {
        services.apply {
            cachedisTigoMobile = false
            cachedisTigoPesa = false
            cachedisTigoDevice = false
            selfCareItem = menu
        }
    }
}
