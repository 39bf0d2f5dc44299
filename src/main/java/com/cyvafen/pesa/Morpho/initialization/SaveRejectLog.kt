/*
 * Records a SIM swap rejection event through the activity, using an MSISDN read from a shared box
 * together with the looked-up ID proof number.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.main.MainActivity
import kotlin.jvm.internal.Ref

class SaveRejectLog : (MainActivity) -> Unit {

    private val msisdn: Ref.ObjectRef<*>

    constructor(msisdnRef: Ref.ObjectRef<*>){
        msisdn = msisdnRef
    }

    // Logs the rejected SIM swap with the MSISDN prefixed by "255"
    override fun invoke(activity: MainActivity) {
        // The box is read only at call time and cast to String, so a null element throws; element
        // 712345678 is logged as 255712345678.
        activity.SaveAppLogEvents(
            "255" + msisdn.element as String,
            activity.fromServices(IdProofNumberLookup),
            "SIMSWap",
            "SIMSWap", "SIMSwap Reject",
            "SIMSwap Reject"
        )
    }
}
