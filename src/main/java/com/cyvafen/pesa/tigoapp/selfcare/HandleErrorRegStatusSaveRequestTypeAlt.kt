/*
 * Saves "App" as the request type in preferences, the same as HandleErrorRegStatusSaveRequestType.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

private object HandleErrorRegStatusSaveRequestTypeAlt : (Services) -> Unit {
    override fun invoke(it: Services) {
        it.preferences.saveRequestType("App")
    }
}
