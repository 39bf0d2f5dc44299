/*
 * Returns the same simSwap array that GetCorporateSimSwapList reads, and throws if whiteList is
 * null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object GetDiplomatSimSwapList : (Services) -> Array<String>? {
 override fun invoke(it: Services) = it.getWhiteListData.whiteList!!.simSwap
}
