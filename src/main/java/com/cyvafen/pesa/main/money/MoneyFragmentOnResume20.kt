/*
 * Writes the fixed name "FLOnboard" into cachedScreenName on the given Services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MoneyFragmentOnResume20 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.cachedScreenName = "FLOnboard"
    }
}
