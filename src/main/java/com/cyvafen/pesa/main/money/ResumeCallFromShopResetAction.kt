/*
 * Sets the cached call-from-shop flag on Services back to false when invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ResumeCallFromShopResetAction : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.setCachedCallFromTigoShop(false)
    }
}
