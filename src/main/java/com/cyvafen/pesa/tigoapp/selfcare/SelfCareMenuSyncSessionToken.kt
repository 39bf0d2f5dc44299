/*
 * Returns the session token held in the given services' preferences, unchanged.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

private object SelfCareMenuSyncSessionToken : (Services) -> String {
    override fun invoke(it: Services): String {
        return it.preferences.retrieveToken()
    }
}
