/*
 * Sends the event "Information_Screen" with an empty Bundle through the given Services'
 * firebaseConfig.logEvent.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.os.Bundle
import com.cyvafen.pesa.Services

object LogInformationScreen : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.firebaseConfig.logEvent("Information_Screen", Bundle())
    }
}
