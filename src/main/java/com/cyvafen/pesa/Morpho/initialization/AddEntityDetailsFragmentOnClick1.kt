/*
 * Returns the getCorporateRegisteration Boolean read straight from the injected Services, doing
 * nothing else.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddEntityDetailsFragmentOnClick1 : (Services) -> Boolean {
    override fun invoke(injected: Services) = injected.getCorporateRegisteration
}
