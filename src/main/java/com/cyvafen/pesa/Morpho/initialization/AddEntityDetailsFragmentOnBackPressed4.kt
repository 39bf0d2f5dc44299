/*
 * Returns the getMFSSuperAgentEntityRegisteration Boolean read from the injected Services, with no
 * other work done.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddEntityDetailsFragmentOnBackPressed4 : (Services) -> Boolean {
    override fun invoke(injected: Services) = injected.getMFSSuperAgentEntityRegisteration
}
