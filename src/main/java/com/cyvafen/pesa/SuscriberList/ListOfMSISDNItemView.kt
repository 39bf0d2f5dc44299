/*
 * Builds one list row by inflating msisdn_list_item into this LinearLayout and filling its number,
 * ID and name text from a subscriber record. Each block is filled only when its source object is
 * present, so a recycled row keeps its earlier text for any part that is null.
 */
package com.cyvafen.pesa.SuscriberList

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberData

class ListOfMSISDNItemView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), RenderingView<ResponseStatusSubscriberData> {

    var count =0

    init {
        LayoutInflater.from(context).inflate(com.cyvafen.pesa.R.layout.msisdn_list_item, this)
    }

    override fun render(viewState: ResponseStatusSubscriberData) {

        if(viewState.registrationDTO!= null){
            this.findViewById<TextView>(com.cyvafen.pesa.R.id.list_mobileNumber).text = context.getString(com.cyvafen.pesa.R.string.mobile_number_place_holder,viewState.registrationDTO!!.customerMsisdn)
            this.findViewById<TextView>(com.cyvafen.pesa.R.id.list_nida_id).text = context.getString(com.cyvafen.pesa.R.string.nida_id_place_holder,viewState.registrationDTO!!.proofNumber)
        }

        if(viewState.customerDetails!= null) {
            // Name parts that are present are joined with spaces. Parts "A", null, "C" give "A C".
            // A null first name with last name "C" gives " C", with a leading space.
            var name = ""
            if (viewState.customerDetails!!.firstName != null) name = viewState.customerDetails!!.firstName.toString()
            if (viewState.customerDetails!!.middleName != null) name += " " + viewState.customerDetails!!.middleName.toString()
            if (viewState.customerDetails!!.lastName != null) name += " " + viewState.customerDetails!!.lastName.toString()
            this.findViewById<TextView>(com.cyvafen.pesa.R.id.list_name).text = name
        }
    }
}
