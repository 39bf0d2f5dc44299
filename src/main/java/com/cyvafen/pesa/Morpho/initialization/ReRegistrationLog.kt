/*
 * Sends a "Biometric Verification" event through services.GAConfig, labelled "NIDA" and "Re
 * Registration", with the device serial, the listener's fragment context, and the trimmed parent
 * and customer numbers.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.os.Build
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getTrimmedMSISDN

internal class ReRegistrationLog(
    private val listener: FingerSelectionClickListener
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.GAConfig.logEventTrigger(
            "Biometric Verification",
            Build.SERIAL,
            listener.fragment.context,
            listener.parentMsisdn.getTrimmedMSISDN(),
            "NIDA",
            "Re Registration",
            listener.customerNumber.getTrimmedMSISDN()
        )
    }
}
