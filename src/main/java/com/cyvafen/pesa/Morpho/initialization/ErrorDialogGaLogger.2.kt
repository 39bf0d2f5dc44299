package com.cyvafen.pesa.Morpho.initialization

import android.os.Build
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getTrimmedMSISDN

class ErrorDialogGaLogger(
    private val listener: ErrorDialogClickListener,
    private val finalMsisdn: String
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Logs the event with the device serial, and both numbers passed through getTrimmedMSISDN
        // first.
        services.GAConfig.logEventTrigger(
            "Home Screen",
            Build.SERIAL, listener.fragment.context,
            getTrimmedMSISDN(finalMsisdn), "Tigo Shop", "Registration",
            getTrimmedMSISDN(listener.fragment.msisdn)
        )
    }
}
