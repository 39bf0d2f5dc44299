package com.cyvafen.pesa.Morpho.initialization

import android.widget.EditText
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services

/** Set the scanned SIM barcode from the agent selected number EditText. */
class SetScannedSimBarcodeFromSelected(
    private val outer: SubmitClickListener
) : (Services) -> Unit {
    override fun invoke(service: Services) {
        // Writes scannedSIMBardcode, not scannedSIMNumberBardcode, from the agent selected number
        // field.
        val editText = outer.fragment.view!!.findViewById<EditText>(R.id.agent_selected_number)
        service.scannedSIMBardcode = editText.text.toString()
    }
}
