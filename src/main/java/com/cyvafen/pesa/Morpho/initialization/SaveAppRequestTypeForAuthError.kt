/*
 * Stores the request type "App" in preferences; NidaAuthErrorConsumer calls this when
 * authentication fails.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SaveAppRequestTypeForAuthError: (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
