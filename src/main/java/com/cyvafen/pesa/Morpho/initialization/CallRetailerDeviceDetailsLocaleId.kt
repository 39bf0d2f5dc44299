/*
 * Returns preferences.retrieveLanguage() as a nullable Locale, so callers must handle null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import java.util.Locale

val CallRetailerDeviceDetailsLocaleId: Services.() -> Locale? = { preferences.retrieveLanguage() }
