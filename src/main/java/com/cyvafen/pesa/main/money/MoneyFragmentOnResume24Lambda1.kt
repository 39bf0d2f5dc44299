/*
 * Returns whatever retrieveParentFinger gives from the given Services' preferences, unchanged.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MoneyFragmentOnResume24Lambda1 : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveParentFinger()
    }
}
