/*
 * Stores the request type "App"; the OTP error rollback uses it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SaveAppRequestTypeThird : (Services) -> Unit {

    override fun invoke(p1: Services) {
        p1.preferences.saveRequestType("App")
    }

}
