/*
 * Saves "App" as the request type in the given services' preferences.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

private object HandleErrorRegStatusSaveRequestType : (Services) -> Unit {
    override fun invoke(it: Services) {
        it.preferences.saveRequestType("App")
    }
}
