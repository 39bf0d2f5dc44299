/*
 * Copies the text in the listener fragment's nida_id_number field into the Services ID proof
 * number.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import android.widget.EditText
import com.cyvafen.pesa.R

class NidaIdProofNumber(private val listener: NidaClickListener) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // requireView throws if the fragment has no view at this point.
        services.setIDProofNumber(
            listener.fragment.requireView().findViewById<EditText>(R.id.nida_id_number).text.toString()
        )
    }
}
