/*
 * Writes a re-registration failure event through SaveAppLogEvents on the activity, with the
 * scanned SIM barcode and ID proof number obtained by passing this activity and each Services
 * reader to fromServices.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.main.MainActivity

internal object SaveRegistrationFailureLog : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        with(activity) {
            // The four trailing labels are fixed, so every call logs the same category, event and
            // status.
            SaveAppLogEvents(
                fromServices(this, ScannedSimBarcodeForLog),
                fromServices(this, IdProofNumberForLog),
                "Re-Registration", "Re-Reg Failure", "Re-Reg Failure", "Failed"
            )
        }
    }
}
