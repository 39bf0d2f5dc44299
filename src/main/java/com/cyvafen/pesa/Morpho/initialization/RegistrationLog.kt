/*
 * Sends a "Biometric Verification" event through services.GAConfig labelled "NIDA" and
 * "Registration"; unlike ReRegistrationLog, the trimmed parent number fills both number arguments
 * and the customer number goes unread.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.os.Build
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getTrimmedMSISDN

internal class RegistrationLog(
    private val listener: FingerSelectionClickListener
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.GAConfig.logEventTrigger(
            "Biometric Verification",
            Build.SERIAL,
            listener.fragment.context,
            listener.parentMsisdn.getTrimmedMSISDN(),
            "NIDA",
            "Registration",
            listener.parentMsisdn.getTrimmedMSISDN()
        )
    }
}
