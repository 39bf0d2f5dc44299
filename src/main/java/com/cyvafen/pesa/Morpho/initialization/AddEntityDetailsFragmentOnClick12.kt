/*
 * Reads the stored IP address String through the injected Services' preferences and returns it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddEntityDetailsFragmentOnClick12 : (Services) -> String {
    override fun invoke(injected: Services) = injected.preferences.retrieveIPAddress()
}
