package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

/**
 * Sets cachedisRefferPopUpDisplayed to true, the same as ShowRefferPopUp and ShowRefferPopUpAgain.
 */
internal object ShowRefferPopUpThird : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedisRefferPopUpDisplayed = true
    }
}
