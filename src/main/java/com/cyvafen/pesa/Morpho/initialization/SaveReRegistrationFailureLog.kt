/*
 * Logs a failed re-registration with MainActivity.SaveAppLogEvents, using the customer number and
 * the ID proof number from ReadIdProofNumberFailure.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.main.MainActivity

import kotlin.jvm.internal.Ref

/**
 * customerNumber is a shared Ref, so its element is read at invoke time and sees later
 * assignments.
 */
internal class SaveReRegistrationFailureLog(private val customerNumber: Ref.ObjectRef<String>) : (MainActivity) -> Unit {
    override fun invoke(it: MainActivity) {
        it.SaveAppLogEvents(
                customerNumber.element,
                fromServices(it, ReadIdProofNumberFailure),
                "Re-Registration",
                "Re-Reg Failure",
                "Re-Reg Failure",
                "Failed"
        )
    }

}
