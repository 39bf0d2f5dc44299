/*
 * Records in preferences that the user has changed the app language.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SaveLanguageChangedFlag : (Services) -> Unit {
    override fun invoke(services: Services) =
            services.preferences.saveisUserChangedLaguage(true)
}
