/*
 * Displays one staff member from the agent staff list as a row. The LinearLayout inflates its
 * layout once, and render fills the row's views from a ResponseAgentStaffList on each call. Every
 * branch in render sets its view, blanks and defaults included, so a reused row keeps nothing from
 * the staff member it showed before. It builds the full name, reformats the appointed date,
 * switches the verification icon and text, and shows the device ID or a placeholder.
 */
package com.cyvafen.pesa.SuscriberList

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.responses.ResponseAgentStaffList
import java.text.SimpleDateFormat
import java.util.Locale

class StaffActivityItemView (context: Context, attrs: AttributeSet? = null): LinearLayout(context, attrs), RenderingView<ResponseAgentStaffList> {
 var count = 0

 init{
  LayoutInflater.from(context).inflate(R.layout.staff_activity_item, this)
 }
 /**
  * Keeps the text colours the layout gives the ID field, so the no-device branch can restore them.
  * This initializer must stay below the init block, because property initializers and init blocks
  * run in declaration order and the view exists only after inflation.
  */
 private val defaultCyvanorIdColors = findViewById<TextView>(R.id.staff_cyvanor_id).textColors
    @SuppressLint("SimpleDateFormat")
    override fun render(viewState: ResponseAgentStaffList) {

        findViewById<TextView>(R.id.staff_number).text=viewState.msisdn

        // A null middle name is left out, while a null first or last name is concatenated as the
        // text "null".
        if (viewState.middleName != null) {
            findViewById<TextView>(R.id.staff_name).text=""+viewState.firstName+" "+viewState.middleName+" "+viewState.lastName
        }else
        {
            findViewById<TextView>(R.id.staff_name).text=""+viewState.firstName+" "+viewState.lastName
        }

        if (viewState.appointedDate != null && viewState.appointedDate!!.isNotEmpty()) {
            try {
                // Converts 12-hour time with AM/PM to 24-hour time, e.g. 02:30:00 PM becomes
                // 14:30. The input's English month names and AM/PM are read whatever the device's
                // locale.
                val input = SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.ENGLISH)
                // This output pattern has no locale argument, so its month abbreviation follows
                // the device's default locale while parsing stays English; the seconds and the
                // AM/PM marker are dropped.
                val output = SimpleDateFormat("dd-MMM-yyyy HH:mm")
                val d = input.parse(viewState.appointedDate)
                val formatted = output.format(d)
                findViewById<TextView>(R.id.staff_date).text = "" + formatted

            } catch (e: Exception) {
                // Unparseable dates are shown as blank
                findViewById<TextView>(R.id.staff_date).text = ""
            }
        } else {
            findViewById<TextView>(R.id.staff_date).text = ""
        }

        // Only an explicit true counts as verified; both null and false show the not-verified icon
        // and make its message visible.
        if (viewState.isNidaVerified != null && viewState.isNidaVerified == true) {
            findViewById<ImageView>(R.id.img_nida_verified_or_not).setImageResource(R.drawable.newreregister)
            findViewById<TextView>(R.id.nida_not_verified_txt).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.img_nida_verified_or_not).setImageResource(R.drawable.nida_not_verified)
            findViewById<TextView>(R.id.nida_not_verified_txt).visibility = View.VISIBLE
        }

        // Null or empty deviceId shows the no-device string in the layout's original text colour.
        // Dark gray is used only when an ID is present.
        if (viewState.deviceId != null && viewState.deviceId!!.isNotEmpty()) {
            findViewById<TextView>(R.id.staff_cyvanor_id).text = ""+viewState.deviceId!!
            findViewById<TextView>(R.id.staff_cyvanor_id).setTextColor(context.resources.getColor(R.color.dark_gray))
        }else
        {
            findViewById<TextView>(R.id.staff_cyvanor_id).text = ""+context.getString(R.string.no_cyvanor_assigned)
            findViewById<TextView>(R.id.staff_cyvanor_id).setTextColor(defaultCyvanorIdColors)
        }
    }

}
