/*
 * Resets tempID on the given Services to an empty string.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MoneyFragmentOnResume15 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.tempID = ""
    }
}
