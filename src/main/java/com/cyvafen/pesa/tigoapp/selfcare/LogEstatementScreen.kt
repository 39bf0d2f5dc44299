/*
 * Logs "Estatement_Screen" through the given Services' firebaseConfig; the new Bundle passed
 * carries no parameters.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.os.Bundle
import com.cyvafen.pesa.Services

object LogEstatementScreen : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.firebaseConfig.logEvent("Estatement_Screen", Bundle())
    }
}
