/*
 * Stores in preferences the date that addMinutesToDate gives for 60 and the current time, which is
 * read again on each call.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.addMinutesToDate
import java.util.Date

object SaveAgentScreenLabelsDate : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveAgentScreenLabelsDate(addMinutesToDate(60, Date()))
    }
}
