/*
 * Saves as the register expiry date the result of addMinutesToDate for 720 minutes, which is
 * twelve hours, and the current time.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.addMinutesToDate
import java.util.Date

object SaveRegisterExpiry : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRegisterExpiryDate(addMinutesToDate(720, Date()))
    }
}
