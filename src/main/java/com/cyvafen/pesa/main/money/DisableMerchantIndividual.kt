/*
 * Clears the merchant individual flag by setting it to false on services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object DisableMerchantIndividual: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getisMerchantIndividual = false
    }
}
