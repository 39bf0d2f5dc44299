/*
 * Callable that logs a SIM swap reject event through the main activity, pairing the MSISDN held in
 * a shared Ref with the ID proof number from services; the cast throws unless the Ref holds a
 * String.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.main.MainActivity

import kotlin.jvm.internal.Ref

internal class SimSwapRejectLogger(private val msisdn: Ref.ObjectRef<*>) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        with(activity) {
            // The MSISDN is logged with the country code prefixed
            SaveAppLogEvents("255" + msisdn.element as String,
                    fromServices(IdProofNumber()),
                    "SIMSWap", "SIMSWap", "SIMSwap Reject", "SIMSwap Reject")
        }
    }
}
