/*
 * Reads the service's shop-call flag, which MainTabSelectedListener checks to choose the
 * action-bar colour for tab 0.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object CallFromTigoShopGetter: (Services) -> Boolean {
    override fun invoke(serive: Services) = serive.getCallFromTigoShop
}
