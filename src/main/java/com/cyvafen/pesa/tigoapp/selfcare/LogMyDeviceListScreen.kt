/*
 * Logs "MyDevicelist_Screen" through the given Services' firebaseConfig, passing a new Bundle with
 * no extras.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.os.Bundle
import com.cyvafen.pesa.Services

object LogMyDeviceListScreen : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.firebaseConfig.logEvent("MyDevicelist_Screen", Bundle())
    }
}
