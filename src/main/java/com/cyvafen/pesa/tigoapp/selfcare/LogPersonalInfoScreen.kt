/*
 * Sends "Personal_Info_Screen" to the given Services' firebaseConfig.logEvent with a freshly
 * created empty Bundle.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.os.Bundle
import com.cyvafen.pesa.Services

object LogPersonalInfoScreen : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.firebaseConfig.logEvent("Personal_Info_Screen", Bundle())
    }
}
