package com.cyvafen.pesa.Morpho.initialization

import android.widget.EditText
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services

/** Set the ID proof number in Services from the NIDA prepackage edit text. */
class SetIdProofNumberFromNida(
    private val outer: SubmitClickListener
) : (Services) -> Unit {
    override fun invoke(service: Services) {
        // Throws if the fragment has no view yet; call only after view creation.
        val editText = outer.fragment.view!!.findViewById<EditText>(R.id.nida_prepackage)
        service.iDProofNumber = editText.text.toString()
    }
}
