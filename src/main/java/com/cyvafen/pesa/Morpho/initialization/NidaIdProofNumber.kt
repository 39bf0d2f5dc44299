package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import android.widget.EditText
import com.cyvafen.pesa.R

/**
 * Reads the ID proof number from Services on every call.
 */
class NidaIdProofNumber(private val listener: NidaClickListener) : (Services) -> Unit, (Services) -> String by {
        it.getIDProofNumber
    } {
    override fun invoke(services: Services) {
        services.setIDProofNumber(
            listener.fragment.requireView().findViewById<EditText>(R.id.nida_id_number).text.toString()
        )
    }
}
