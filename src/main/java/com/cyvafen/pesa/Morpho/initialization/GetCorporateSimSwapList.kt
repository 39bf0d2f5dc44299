/*
 * Returns the white list data's simSwap array, and throws if whiteList is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object GetCorporateSimSwapList : (Services) -> Array<String>? {
 override fun invoke(it: Services) = it.getWhiteListData.whiteList!!.simSwap
}
