package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

/**
 * Sets cachedisRefferPopUpDisplayed to true, exactly as ShowRefferPopUp does.
 */
internal object ShowRefferPopUpAgain : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedisRefferPopUpDisplayed = true
    }
}
