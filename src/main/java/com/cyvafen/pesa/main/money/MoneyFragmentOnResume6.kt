/*
 * Calls savecallFromHBB with false on the given Services' preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MoneyFragmentOnResume6 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.savecallFromHBB(false)
    }
}
