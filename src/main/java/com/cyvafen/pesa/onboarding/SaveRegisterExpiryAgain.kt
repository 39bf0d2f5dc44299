/*
 * Does the same as SaveRegisterExpiry: stores addMinutesToDate with 720 minutes, twelve hours, and
 * the current time as the register expiry date.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.addMinutesToDate
import java.util.Date

object SaveRegisterExpiryAgain : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRegisterExpiryDate(addMinutesToDate(720, Date()))
    }
}
