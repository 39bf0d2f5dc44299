/*
 * Stores true as the older onboarded flag in preferences. Repeated calls write the same value.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object MarkOlderOnboarded : (Services) -> Unit {
    override fun invoke(it: Services) {
        it.preferences.saveOlderIsonBoarded(true)
    }
}
