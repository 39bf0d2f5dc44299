/*
 * Clears cachedTLSignature on the given Services by setting it to an empty string.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MoneyFragmentOnResume22 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.cachedTLSignature = ""
    }
}
