/*
 * Reads the sell package tab position, and yields null when no sell package list is loaded.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

object SellPackageTabPositionSelector : (Services) -> Int? {
    override fun invoke(dependencies: Services) = dependencies
        .getBuybundleTigoShop
        .sellPackageList
        ?.tabposition
}
