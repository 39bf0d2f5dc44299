/*
 * Saves "App" as the request type in the Services preferences when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SIMSwapDiplomatFragmentHandleSimSwapEligibilityError4 : (Services) -> Unit {
    override fun invoke(it: Services) {
        it.preferences.saveRequestType("App")
    }
}
