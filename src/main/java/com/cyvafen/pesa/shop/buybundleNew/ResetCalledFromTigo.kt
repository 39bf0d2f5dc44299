/*
 * Invokes CalledFromTigo(false) on the supplied Services each time this function object is
 * applied.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

object ResetCalledFromTigo: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.CalledFromTigo(false)
    }

}
