/*
 * Returns true when retrieveEventType equals "app_launch" in any letter case, and false otherwise.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MoneyFragmentOnResume26 : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveEventType().equals("app_launch", true)
    }
}
