/*
 * Returns the MSISDN String that retrieveMsisdn gives from the injected Services' preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddEntityDetailsFragmentOnClick15 : (Services) -> String {
    override fun invoke(injected: Services) = injected.preferences.retrieveMsisdn()
}
