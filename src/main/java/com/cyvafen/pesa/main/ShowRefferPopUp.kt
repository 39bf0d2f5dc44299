package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

/**
 * Sets cachedisRefferPopUpDisplayed to true; HideRefferPopUpDisplayed sets it back to false.
 */
internal object ShowRefferPopUp : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedisRefferPopUpDisplayed = true
    }
}
