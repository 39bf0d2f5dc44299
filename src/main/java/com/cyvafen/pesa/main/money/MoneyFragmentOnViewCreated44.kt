/*
 * Same check as MoneyFragmentOnViewCreated41: a case-insensitive match of the stored event type
 * against app_launch.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object MoneyFragmentOnViewCreated44 : Function1<Services, Boolean> {
    override fun invoke(service: Services): Boolean {
        return "app_launch".equals(service.getPreferences().retrieveEventType(),true)
    }
}
