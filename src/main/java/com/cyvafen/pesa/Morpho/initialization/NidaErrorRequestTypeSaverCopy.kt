/*
 * Performs the same write as NidaErrorRequestTypeSaver, storing the fixed request type "App" in
 * the preferences held by Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/** From NIDACheckFragment.handleResultsNIDAError. */
@Suppress("PrivatePropertyName")
internal object NidaErrorRequestTypeSaverCopy
    : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
