/*
 * Reads the token from preferences on every call; nothing is cached here.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

object ConfirmEmailSessionToken1 : (Services) -> String by { services ->
    services.preferences.retrieveToken()
}
