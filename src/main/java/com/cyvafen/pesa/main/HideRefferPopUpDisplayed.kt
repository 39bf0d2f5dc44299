/*
 * Sets the cachedisRefferPopUpDisplayed flag on Services to false; ShowRefferPopUp sets it to
 * true.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object HideRefferPopUpDisplayed : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedisRefferPopUpDisplayed = false
    }
}
