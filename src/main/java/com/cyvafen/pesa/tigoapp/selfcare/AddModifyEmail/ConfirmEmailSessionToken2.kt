/*
 * Same lookup as ConfirmEmailSessionToken1, reading the preferences token on every call.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

object ConfirmEmailSessionToken2 : (Services) -> String by { services ->
    services.preferences.retrieveToken()
}
