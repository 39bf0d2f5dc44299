/*
 * Calls saveEngrafiID with an empty string on the given Services' preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MoneyFragmentOnResume16 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveEngrafiID("")
    }
}
