/*
 * Renders one subscriber row by showing its MSISDN and disabling the primary, secondary and bar
 * buttons as the rules below require. A button is disabled by dimming it to 0.6 alpha and setting
 * isEnabled to false. The rules run in sequence, and each one can only add disabling: render never
 * re-enables a button. The line-type label is set by the Primary/Secondary rule, then overwritten
 * by the non-biometric rule when that rule applies.
 */
package com.cyvafen.pesa.SuscriberList

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberData
import com.cyvafen.pesa.fromServices

class ConfirmMSISDNItemView(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), RenderingView<ResponseStatusSubscriberData> {

    init {
        LayoutInflater.from(context).inflate(R.layout.confirm_msisdn_list_item, this)
    }

    override fun render(viewState: ResponseStatusSubscriberData) {
        // A row without registrationDTO is left exactly as inflated.
        if (viewState.registrationDTO != null) {
            findViewById<TextView>(R.id.txt_mobileNumber).text = viewState.registrationDTO!!.customerMsisdn
            //Condition and logic to disable Primary and Secondary based on their Msisdn Available
            if (context.fromServices { getIsPrimaryMSISDNAvailable } == true){
                findViewById<Button>(R.id.btn_primary).alpha = 0.6F
                findViewById<Button>(R.id.btn_primary).isEnabled = false
            }
            else
            {
                findViewById<Button>(R.id.btn_secondary).alpha = 0.6F
                findViewById<Button>(R.id.btn_secondary).isEnabled = false
            }

            // For example, a count of 4 or 5 disables secondary even when the previous rule left
            // it enabled.
            if (context.fromServices { getSecondaryMSISDNCount }.toInt() >=4 )
            {
                findViewById<Button>(R.id.btn_secondary).alpha = 0.6F
                findViewById<Button>(R.id.btn_secondary).isEnabled = false
            }

            //Condition and logic to disable Primary and Secondary based on Primary and Secondary Text
            if ( viewState.registrationDTO!!.subscriberLineType!!.isNotEmpty()) {
                // The match is case-insensitive, so "primary" also matches. A Primary line
                // disables all three buttons, while a Secondary line leaves bar untouched.
                if (viewState.registrationDTO!!.subscriberLineType.equals("Primary",true))
                {
                    findViewById<TextView>(R.id.txt_LineType).text = viewState.registrationDTO!!.subscriberLineType
                    findViewById<TextView>(R.id.txt_LineType).setTextColor(resources.getColor(R.color.green));

                    findViewById<Button>(R.id.btn_primary).alpha = 0.6F
                    findViewById<Button>(R.id.btn_primary).isEnabled = false
                    findViewById<Button>(R.id.btn_secondary).alpha = 0.6F
                    findViewById<Button>(R.id.btn_secondary).isEnabled = false
                    findViewById<Button>(R.id.btn_bar).alpha = 0.6F
                    findViewById<Button>(R.id.btn_bar).isEnabled = false
                }
                else if (viewState.registrationDTO!!.subscriberLineType.equals("Secondary",true))
                {
                    findViewById<TextView>(R.id.txt_LineType).text = viewState.registrationDTO!!.subscriberLineType
                    findViewById<TextView>(R.id.txt_LineType).setTextColor(resources.getColor(R.color.blue));
                    findViewById<Button>(R.id.btn_secondary).alpha = 0.6F
                    findViewById<Button>(R.id.btn_secondary).isEnabled = false
                    findViewById<Button>(R.id.btn_primary).alpha = 0.6F
                    findViewById<Button>(R.id.btn_primary).isEnabled = false
                }
            }

            // The selected option is read twice and compared case-insensitively with NIDA or
            // Visitor, and this rule applies only for those two options.
            if ((context.fromServices { getConfirmMSISDNOptionSelected }.equals("NIDA",true) || context.fromServices { getConfirmMSISDNOptionSelected }.equals("Visitor",true)))
            {
                // Non-biometric registrations cannot be linked as primary or secondary
                if (!viewState.registrationDTO!!.registrationType.equals("BIOMETRIC",true)) {
                    // This replaces any Primary/Secondary label set above, while the bar button
                    // keeps its earlier state.
                    findViewById<TextView>(R.id.txt_LineType).text = "NON BIOMETRIC"
                    findViewById<TextView>(R.id.txt_LineType).textSize = 16.0F
                    findViewById<TextView>(R.id.txt_LineType).setTextColor(resources.getColor(R.color.red));

                    findViewById<Button>(R.id.btn_primary).alpha = 0.6F
                    findViewById<Button>(R.id.btn_primary).isEnabled = false
                    findViewById<Button>(R.id.btn_secondary).alpha = 0.6F
                    findViewById<Button>(R.id.btn_secondary).isEnabled = false
                }

            }

        }
    }
}
