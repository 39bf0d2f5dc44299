/*
 * Returns the top-up amount values held in the services' cached parameters, possibly null.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

internal object TopUpAmountsSelector : (Services) -> List<Double>? {
    override fun invoke(services: Services): List<Double>? = services.getCachedParameters.topUpAmountValues
}
