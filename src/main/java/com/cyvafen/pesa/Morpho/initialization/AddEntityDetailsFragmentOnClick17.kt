/*
 * Returns the latitude String that retrieveLatitude gives from the injected Services' preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddEntityDetailsFragmentOnClick17 : (Services) -> String {
    override fun invoke(injected: Services) = injected.preferences.retrieveLatitude()
}
