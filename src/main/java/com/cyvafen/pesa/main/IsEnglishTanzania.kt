/*
 * Tells whether the stored language preference is exactly "en_TZ".
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object IsEnglishTanzania: (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        "${services.preferences.retrieveLanguage()}" == "en_TZ"
}
