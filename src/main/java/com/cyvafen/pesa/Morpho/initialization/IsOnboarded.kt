/*
 * Reports the onboarded flag that preferences return from retrieveIsonBoarded.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object IsOnboarded : (Services) -> Boolean {
    override fun invoke(it: Services) = it.preferences.retrieveIsonBoarded()
}
