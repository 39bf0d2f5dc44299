/*
 * Persists true through preferences.saveCalledFromTigoShop on the Services it is applied to.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

object MarkCalledFromTigoShop : (Services) -> Unit {
    override fun invoke(service: Services) {
        service.preferences.saveCalledFromTigoShop(true)
    }
}
