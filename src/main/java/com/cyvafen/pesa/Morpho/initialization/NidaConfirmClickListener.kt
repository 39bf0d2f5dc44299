/*
 * Handles the confirm click on the NIDA check screen. It first saves the typed NIDA number into
 * Services, then picks a fragment call from the stored request-line-update value.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*

class NidaConfirmClickListener(val fragment: ConfirmMsisdnNIDACheckFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Runs before the checks, so the input is saved even when no branch matches.
        fragment.fromServices(ScannedNidaBarcodeSetter(this))
        // A value of "1" or "2" updates the line status, and "3" calls the bar API. Any other
        // value does nothing.
        if (fragment.fromServices(RequestLineUpdateLookupFirst) == "1") {
            fragment.CallUpdateLineStatus()
        } else if (fragment.fromServices(RequestLineUpdateLookupSecond) == "2") {
            fragment.CallUpdateLineStatus()
        } else if (fragment.fromServices(RequestLineUpdateLookupThird) == "3") {
            fragment.CallBarAPI()
        }
    }
}
