/*
 * Copies the text of the agent_selected_number field in the listener's fragment view into
 * Services.sMSMSISDN; it throws if the fragment has no view yet.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.widget.EditText
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services

class SetSmsMsisdnFromSelected(
        private val outer: SubmitClickListener
): (Services) -> Unit {
    override fun invoke(service: Services) {
        val editText: EditText = outer.fragment.view!!.findViewById(R.id.agent_selected_number)
        service.sMSMSISDN = editText.text.toString()
    }
}
