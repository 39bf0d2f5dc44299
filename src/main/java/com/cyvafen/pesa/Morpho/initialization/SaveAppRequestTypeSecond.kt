/*
 * Stores "App" as the request type in the preferences of Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SaveAppRequestTypeSecond : (Services) -> Unit {

    override fun invoke(p1: Services) {
        p1.preferences.saveRequestType("App")
    }

}
