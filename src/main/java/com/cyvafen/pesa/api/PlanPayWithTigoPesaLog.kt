/*
 * Builds the log text for a planPayWithTigoPesa request with the shop payment parameters' string
 * form, produced only when invoked as a () -> String.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.ShopPaywithTigoPesaParameters

private class PlanPayWithTigoPesaLog(private val parameters: ShopPaywithTigoPesaParameters): (() -> String)  {
    override fun invoke(): String {
        return "planPayWithTigoPesa request about to be executed ('$parameters')"
    }
}
