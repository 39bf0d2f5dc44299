/*
 * Returns the longitude String from the injected Services' preferences, as read by
 * retrieveLongitude.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddEntityDetailsFragmentOnClick18 : (Services) -> String {
    override fun invoke(injected: Services) = injected.preferences.retrieveLongitude()
}
