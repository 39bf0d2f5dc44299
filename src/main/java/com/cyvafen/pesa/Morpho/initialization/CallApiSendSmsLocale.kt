/*
 * Returns the language saved in the Services preferences as a Locale, which may be null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import java.util.Locale

object CallApiSendSmsLocale : (Services) -> Locale? by ({ it.preferences.retrieveLanguage() })
