/*
 * Returns the getInstitutionEntityRegisteration Boolean read straight from the injected Services,
 * doing nothing else.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddEntityDetailsFragmentOnBackPressed2 : (Services) -> Boolean {
    override fun invoke(injected: Services) = injected.getInstitutionEntityRegisteration
}
