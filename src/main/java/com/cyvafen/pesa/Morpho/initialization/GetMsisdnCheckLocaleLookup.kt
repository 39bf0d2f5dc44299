/*
 * Returns the language stored in svc.preferences as a Locale, which may be null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import java.util.Locale

object GetMsisdnCheckLocaleLookup : (Services) -> Locale? {
    override fun invoke(svc: Services) = svc.preferences.retrieveLanguage()
}
