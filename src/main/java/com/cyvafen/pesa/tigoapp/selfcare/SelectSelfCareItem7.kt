/*
 * Marks the held menu as the selected self-care item, with no cachedis flag left true.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.selfcareMenu

internal class SelectSelfCareItem7(private val menu: selfcareMenu) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.apply {
            cachedisTigoMobile = false
            cachedisTigoPesa = false
            cachedisTigoDevice = false
            // Replaces whatever selfCareItem an earlier selector stored.
            selfCareItem = menu
        }
    }
}
