/*
 * Reports whether the white list's simSwap array contains "Corporate", and throws if whiteList or
 * simSwap is null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object IsCorporateSimSwap : (Services) -> Boolean {
 override fun invoke(it: Services) = it.getWhiteListData.whiteList!!.simSwap!!.contains("Corporate")
}
