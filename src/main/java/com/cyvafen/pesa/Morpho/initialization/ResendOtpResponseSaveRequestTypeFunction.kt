/*
 * When called with the Services object, it writes request type "App" to preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ResendOtpResponseSaveRequestTypeFunction : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")

    }

}
