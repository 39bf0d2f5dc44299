/*
 * Reads the SIM number field from the listener's fragment when invoked and stores its text in
 * Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.widget.EditText
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services

/**
 * Set [Services.scannedSIMNumberBardcode] from the scanned SIM barcode EditText.
 */
class SetScannedSimNumberFromEdt(
    private val outer: SubmitClickListener,
) : (Services) -> Unit {
    override fun invoke(service: Services) {
        // Both !! operators throw NullPointerException if the fragment has no view or the layout
        // lacks edt_sim_number.
        val editText: EditText? = outer.fragment.view!!.findViewById<EditText>(R.id.edt_sim_number)
        service.scannedSIMNumberBardcode = editText!!.text.toString()
    }
}
