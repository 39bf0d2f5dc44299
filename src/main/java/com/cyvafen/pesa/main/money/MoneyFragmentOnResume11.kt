/*
 * Passes through the Boolean that retrieveIsNidaCheckRequire returns from the given Services'
 * preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MoneyFragmentOnResume11 : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveIsNidaCheckRequire()
    }
}
