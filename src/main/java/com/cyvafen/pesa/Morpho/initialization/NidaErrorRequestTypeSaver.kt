/*
 * Stores the fixed request type "App" in the preferences reached through Services; it takes no
 * other input and returns nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/** From NIDACheckFragment.handleResultsNIDAError. */
@Suppress("PrivatePropertyName")
internal object NidaErrorRequestTypeSaver
    : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
