/*
 * Logs the event "TigoPesa_Screen" through the given Services' firebaseConfig, passing a new empty
 * Bundle.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.os.Bundle
import com.cyvafen.pesa.Services

object LogTigoPesaScreen : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.firebaseConfig.logEvent("TigoPesa_Screen", Bundle())
    }
}
