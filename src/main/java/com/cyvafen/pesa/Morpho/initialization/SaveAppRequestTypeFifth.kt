/*
 * When invoked, saves "App" as the request type in preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SaveAppRequestTypeFifth : (Services) -> Unit {

    override fun invoke(p1: Services) {
        p1.preferences.saveRequestType("App")
    }

}
