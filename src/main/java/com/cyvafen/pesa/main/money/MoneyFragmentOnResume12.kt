/*
 * Returns true for any non-null retrieveRetailerNIDAID value, so an empty string also counts.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MoneyFragmentOnResume12 : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveRetailerNIDAID() != null
    }
}
