/*
 * Stores the text of the fragment's edt_sim_number_search field in Services as the SMS ICCID, and
 * fails while the fragment has no view.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.widget.EditText
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services

class SetSmsIccid (private val listener: SubmitSimDetailsListener) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setSMSICCID(listener.fragment.view!!.findViewById<EditText>(R.id.edt_sim_number_search)!!.text.toString())
    }
}
