/*
 * Logs one event through services.gAConfig, built from the fragment, retailer MSISDN and customer
 * number fixed at construction.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.os.Build
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getTrimmedMSISDN

class SendGaEventLambda(private val fragment: NIDACheckFragment, private val finalmsisdn: String,private val customerNumber: String) :
    (Services) -> Unit {
    override fun invoke(services: Services) {
        // Positional arguments: fixed labels, the device serial and the fragment context sit
        // between the two trimmed numbers; requireContext throws if the fragment is detached.
        services.gAConfig.logEventTrigger(
            "Home Screen",
            Build.SERIAL,
            fragment.requireContext(),
            finalmsisdn.getTrimmedMSISDN(), // Retailer MSISDN
            "Tigo Shop",
            "Re Registration",
            customerNumber.getTrimmedMSISDN() // Customer Number
        )
    }
}
