/*
 * Reads the visitor_passport_number field from the listener's fragment view when invoked, and
 * stores its text as the ID proof number in Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.widget.EditText
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services

class VisitorPassportNumber(private val listener: MsisdnDetailsClickListener) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setIDProofNumber(
            listener.fragment.requireView().findViewById<EditText>(R.id.visitor_passport_number)
                .text.toString()
        )
    }
}
