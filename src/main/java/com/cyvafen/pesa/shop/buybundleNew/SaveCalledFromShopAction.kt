package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

/**
 * Sets the preference flag that marks the flow as called from the shop.
 */
object SaveCalledFromShopAction : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Always passes true; this action never clears the flag.
        services.preferences.saveCalledFromTigoShop(true)
    }
}
