/*
 * Returns the getisDamagedSwapEnabled flag from Services unchanged for the caller to branch on.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SIMSwapDiplomatFragmentOnClick1 : (Services) -> Boolean {
    override fun invoke(it: Services): Boolean {
        return it.getisDamagedSwapEnabled
    }
}
