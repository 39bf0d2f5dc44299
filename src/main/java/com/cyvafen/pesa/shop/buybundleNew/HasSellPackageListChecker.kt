/*
 * Reports whether the Tigo shop state currently holds a sell package list.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

object HasSellPackageListChecker : (Services) -> Boolean {

    override fun invoke(dependencies: Services): Boolean {
        return dependencies.getBuybundleTigoShop.sellPackageList != null
    }
}
