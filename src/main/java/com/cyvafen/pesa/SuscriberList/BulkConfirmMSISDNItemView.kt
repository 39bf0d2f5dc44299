/*
 * Renders one subscriber from a bulk list as a row with a mobile number, a line-type label,
 * primary and secondary checkboxes and a submit button. render first resets every control to
 * unchecked and enabled. It then disables one checkbox based on the bulk primary-line limit read
 * through fromServices. Finally it locks controls when the subscriber already has a line type.
 * Later steps override earlier ones, so their order decides the final state of each control.
 */
package com.cyvafen.pesa.SuscriberList

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberData
import com.cyvafen.pesa.fromServices

class BulkConfirmMSISDNItemView constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs), RenderingView<ResponseStatusSubscriberData> {

    init {

        LayoutInflater.from(context).inflate(R.layout.confirm_msisdn_list_item_bulk, this)

    }


    override fun render(viewState: ResponseStatusSubscriberData) {

        // Without a registrationDTO nothing in the row is updated.
        if(viewState.registrationDTO != null) {

            findViewById<TextView>(R.id.txt_mobileNumber).text = viewState.registrationDTO!!.customerMsisdn

            // Resetting every control first stops state from an earlier render of this view from
            // carrying over to the new subscriber.
            findViewById<CheckBox>(R.id.cb_primary).isChecked=false

            findViewById<CheckBox>(R.id.cb_secondary).isChecked=false

            findViewById<TextView>(R.id.txt_LineType).text = ""

            // Enabling the both check boxes by default
            findViewById<CheckBox>(R.id.cb_primary).alpha = 1F
            findViewById<CheckBox>(R.id.cb_primary).isEnabled=true

            findViewById<CheckBox>(R.id.cb_secondary).alpha = 1F
            findViewById<CheckBox>(R.id.cb_secondary).isEnabled=true
            // Enabling submit button by default


            findViewById<Button>(R.id.btn_bar).alpha = 1F
            findViewById<Button>(R.id.btn_bar).isEnabled=true


            // Example: with a limit of 2 and a bulk primary count of 2, primary is disabled and
            // secondary stays selectable; with a count of 1, secondary is disabled instead, so
            // exactly one box is selectable at this point.
            val maxCount = context.fromServices { this.getPrimaryLineConfigLimitBulk }.toInt()

            // Primary limit reached: only secondary stays selectable, otherwise only primary
            if(context.fromServices { this.getPrimaryMSISDNCountBulk }.toInt() >= maxCount){

                findViewById<CheckBox>(R.id.cb_primary).alpha = 0.6F
                findViewById<CheckBox>(R.id.cb_primary).isEnabled=false

            }else{

                findViewById<CheckBox>(R.id.cb_secondary).alpha = 0.6F
                findViewById<CheckBox>(R.id.cb_secondary).isEnabled=false

            }


            // An empty line type skips this block and keeps the limit-based choice made above.
            if(viewState.registrationDTO!!.subscriberLineType!!.length > 0)
            {

                // Compared case-insensitively with the localized string; a line that is already
                // primary locks both boxes and the submit button.
                if (viewState.registrationDTO!!.subscriberLineType.equals(context.getString(R.string.primary),true))
                {

                    findViewById<TextView>(R.id.txt_LineType).text = viewState.registrationDTO!!.subscriberLineType

                    findViewById<TextView>(R.id.txt_LineType).setTextColor(resources.getColor(R.color.green))

                    findViewById<CheckBox>(R.id.cb_primary).alpha = 0.6F
                    findViewById<CheckBox>(R.id.cb_primary).isEnabled=false

                    findViewById<CheckBox>(R.id.cb_secondary).alpha = 0.6F
                    findViewById<CheckBox>(R.id.cb_secondary).isEnabled=false

                    findViewById<Button>(R.id.btn_bar).alpha = 0.6F
                    findViewById<Button>(R.id.btn_bar).isEnabled=false


                }else if (viewState.registrationDTO!!.subscriberLineType.equals(context.getString(R.string.secondary),true))
                {

                    // A line that is already secondary locks both boxes but leaves the submit
                    // button enabled from the reset above.
                    findViewById<TextView>(R.id.txt_LineType).text = viewState.registrationDTO!!.subscriberLineType

                    findViewById<TextView>(R.id.txt_LineType).setTextColor(resources.getColor(R.color.blue))

                    findViewById<CheckBox>(R.id.cb_secondary).alpha = 0.6F
                    findViewById<CheckBox>(R.id.cb_secondary).isEnabled=false

                    findViewById<CheckBox>(R.id.cb_primary).alpha = 0.6F
                    findViewById<CheckBox>(R.id.cb_primary).isEnabled=false

                }

            }


        }

    }



}
