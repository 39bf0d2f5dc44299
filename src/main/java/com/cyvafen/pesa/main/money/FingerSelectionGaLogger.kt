/*
 * Logs a "Biometric Verification" analytics event through services.gaConfig, passing the device
 * serial, the listener's fragment context and the trimmed parent MSISDN twice; a null context
 * makes it throw.
 */
package com.cyvafen.pesa.main.money

import android.os.Build
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.Services

class FingerSelectionGaLogger(private val listener: FingerSelectionClickListener) :
        (Services) -> Unit {

    override fun invoke(services: Services) {
        services.gaConfig.logEventTrigger(
                "Biometric Verification",
                Build.SERIAL, listener.fragment.context!!,
                getTrimmedMSISDN(listener.parentMSISDN),
                "NIDA",
                "Registration",
                getTrimmedMSISDN(listener.parentMSISDN)
        )
    }
}
