/*
 * Logs the event "ActivityLog_Screen" through the given Services' firebaseConfig, with a new empty
 * Bundle.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.os.Bundle
import com.cyvafen.pesa.Services

object LogActivityLogScreen : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.firebaseConfig.logEvent("ActivityLog_Screen", Bundle())
    }
}
