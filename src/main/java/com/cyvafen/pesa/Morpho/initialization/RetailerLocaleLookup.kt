/*
 * Function object returning the stored language Locale from preferences, which may be null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import java.util.Locale

internal object RetailerLocaleLookup : (Services) -> Locale? by { it.preferences.retrieveLanguage() }
