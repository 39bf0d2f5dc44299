/*
 * Returns the session token held in Services preferences, read through retrieveToken on each call.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

typealias ChangeLanguageCallSessionTokenFunction = (Services) -> String

object ChangeLanguageCallSessionToken
    : ChangeLanguageCallSessionTokenFunction {
    override fun invoke(p1: Services) = p1.preferences.retrieveToken()
}
