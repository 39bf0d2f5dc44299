/*
 * Copies the text typed into the fragment's nida_id_input field into Services as the scanned NIDA
 * barcode.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.widget.AutoCompleteTextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services

class ScannedNidaBarcodeSetter(private val listener: NidaConfirmClickListener) : (Services) -> Unit {

    override fun invoke(services: Services) {
        // Throws if the fragment has no view yet.
        val viewLocal = listener.fragment.view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)
        services.scannedNIDABardcode = viewLocal.text.toString()
    }

}
