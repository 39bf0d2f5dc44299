/*
 * Saves "App" as the request type, the same as SaveAppRequestTypeFifth.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SaveAppRequestTypeFourth : (Services) -> Unit {

    override fun invoke(p1: Services) {
        p1.preferences.saveRequestType("App")
    }

}
