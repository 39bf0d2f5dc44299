/*
 * Returns the getFromSimSwapDiplomatQuestion flag from Services unchanged, so callers can branch
 * on it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SIMSwapDiplomatFragmentOnActivityCreated1 : (Services) -> Boolean {
    override fun invoke(it: Services): Boolean {
        return it.getFromSimSwapDiplomatQuestion
    }
}
