/*
 * Stores the text of the fragment's edt_sim_number_search field in Services as the scanned SIM
 * number barcode, and throws NullPointerException while the fragment has no view.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.widget.EditText
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services

class SetScannedSimNumberBarcode(private val listener: SubmitSimDetailsListener) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setScannedSIMNumberBardcode(listener.fragment.view!!.findViewById<EditText>(R.id.edt_sim_number_search)!!.text.toString())
    }
}
