package com.cyvafen.pesa.Morpho.initialization

import android.widget.EditText
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services

/**
 * Stores the nida_nnim field text; throws when the fragment has no view.
 */
class SetIdProofNumber (private val listener: ScanClickListener) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setIDProofNumber(listener.fragment.view!!.findViewById<EditText>(R.id.nida_nnim).text.toString())
    }
}
