package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails

/**
 * Fragment that shows the entity detail dialog and the enrolment error dialog. It also acts as the
 * enrol view and as a click listener.
 */
class AddEntityDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {

    /**
     * Only the value 2 is checked here. With 2, the error dialog's button reads "try again".
     */
    private var success = 0

    /**
     * isContactDetails chooses the branch. When true, contactDetails must be non-null; otherwise
     * addDetails must be non-null. The !! on the chosen object throws if it is null.
     */
    fun ShowContactDetails(
        contactDetails: EntityContactDetails?, isContactDetails: Boolean,
        addDetails: EntityAddressDetails?, isAddressDetails: Boolean
    ) {
        val inflater = LayoutInflater.from(context)
        val dseDialog = inflater.inflate(R.layout.details_dialog, null)
        // show() comes before any findViewById call because the dialog's content views are only
        // reachable once the dialog has been created.
        val alertDialog = AlertDialog.Builder(context).setView(dseDialog)
            .setTitle("")
            .show()
        // A transparent window background lets the inflated layout's own background show. The
        // window is non-null once shown.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog cannot be dismissed by an outside tap or back press. It closes only through
        // the OK button.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        // The contact branch fills rows one to four and the address branch fills rows one to
        // eight. Any row not set visible here keeps the visibility it has in the layout.
        if (isContactDetails) {
            alertDialog.findViewById<TextView>(R.id.title_details).text =
                context!!.getString(R.string.notification_details)
            // Passing the current typeface with BOLD keeps the font family and only adds the bold
            // style.
            alertDialog.findViewById<TextView>(R.id.title_details).setTypeface(
                alertDialog.findViewById<TextView>(R.id.title_details)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_one).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_one).text = "Contact Type"
            alertDialog.findViewById<TextView>(R.id.details_one).text =
                contactDetails!!.getEntityContactType()
            alertDialog.findViewById<TextView>(R.id.details_one).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_one)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_two).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_two).text =
                getString(R.string.contact_preferred_language)
            // Only an exact "1" shows English. Any other value shows Swahili.
            if (contactDetails.getEntityContactPreferredLanguageId().equals("1", ignoreCase = false)) {
                alertDialog.findViewById<TextView>(R.id.details_two).text =
                    getString(R.string.english)
            } else {
                alertDialog.findViewById<TextView>(R.id.details_two).text =
                    getString(R.string.swahili)
            }
            alertDialog.findViewById<TextView>(R.id.details_two).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_two)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_three).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_three).text = "Notification Number"
            alertDialog.findViewById<TextView>(R.id.details_three).text =
                contactDetails.getEntityContactMobileNo()
            alertDialog.findViewById<TextView>(R.id.details_three).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_three)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_four).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_four).text = "Email Address"
            alertDialog.findViewById<TextView>(R.id.details_four).text =
                contactDetails.getEntityContactEmailAddress()
            alertDialog.findViewById<TextView>(R.id.details_four).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_four)
                    .getTypeface(), Typeface.BOLD
            )
        } else {
            alertDialog.findViewById<TextView>(R.id.title_details).text =
                context!!.getString(R.string.business_details)
            alertDialog.findViewById<TextView>(R.id.title_details).setTypeface(
                alertDialog.findViewById<TextView>(R.id.title_details)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_one).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_one).text = "Address Type"
            alertDialog.findViewById<TextView>(R.id.details_one).text = addDetails!!.getAddressType()
            alertDialog.findViewById<TextView>(R.id.details_one).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_one)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_two).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_two).text = "Region"
            alertDialog.findViewById<TextView>(R.id.details_two).text = addDetails.getRegion()
            alertDialog.findViewById<TextView>(R.id.details_two).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_two)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_three).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_three).text = "District"
            alertDialog.findViewById<TextView>(R.id.details_three).text = addDetails.getDistrict()
            alertDialog.findViewById<TextView>(R.id.details_three).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_three)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_four).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_four).text = "Ward"
            alertDialog.findViewById<TextView>(R.id.details_four).text = addDetails.getWard()
            alertDialog.findViewById<TextView>(R.id.details_four).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_four)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_five).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_five).text = "Postal Code"
            alertDialog.findViewById<TextView>(R.id.details_five).text =
                addDetails.getTzaPostalCode()
            alertDialog.findViewById<TextView>(R.id.details_five).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_five)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_six).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_six).text = "Street/Plot Number"
            alertDialog.findViewById<TextView>(R.id.details_six).text =
                addDetails.getStreetNoPlotNo()
            alertDialog.findViewById<TextView>(R.id.details_six).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_six)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_seven).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_seven).text = "Business Phone Number"
            alertDialog.findViewById<TextView>(R.id.details_seven).text =
                addDetails.getBusinessPhoneNo()
            alertDialog.findViewById<TextView>(R.id.details_seven).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_seven)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_eight).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_eight).text =
                "Alternative Business Phone Number"
            alertDialog.findViewById<TextView>(R.id.details_eight).text =
                addDetails.getAltBusinessPhoneNo()
            alertDialog.findViewById<TextView>(R.id.details_eight).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_eight)
                    .getTypeface(), Typeface.BOLD
            )
        }
        // OK only closes this dialog and triggers no further action.
        alertDialog.findViewById<Button>(R.id.contact_ok)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    alertDialog.dismiss()
                }
            })
    }

    /**
     * Shows an error message in a dialog that cannot be cancelled. Example: message "Failed", av
     * "12", mc "7" gives "Failed [AV: 12 MC: 7]". If either code is empty, the message is shown
     * unchanged.
     */
    fun ShowErroDialog(message: String, av: String, mc: String) {
        var message = message

        // Append the alert and Morpho codes only when both are present
        if (av.length > 0 && mc.length > 0) {
            message = "$message [AV: $av MC: $mc]"
        }

        val inflater = LayoutInflater.from(context)
        val dseDialog = inflater.inflate(R.layout.dse_dialog, null)
        // As above, show() must run before the views are looked up.
        val alertDialog = AlertDialog.Builder(context).setView(dseDialog).setTitle("").show()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        alertDialog.findViewById<TextView>(R.id.dsetitle).text =
            resources.getString(R.string.dear_customer)
        alertDialog.findViewById<TextView>(R.id.dsedescription).text = message
        alertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(
            alertDialog.findViewById<TextView>(R.id.dsetitle)
                .getTypeface(), Typeface.BOLD
        )
        alertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        alertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
            .setBackgroundResource(R.drawable.confirm_button)
        // Otherwise the button keeps the label given by the layout.
        if (success == 2) {
            alertDialog.findViewById<Button>(R.id.dse_cancleprmotp).text =
                getString(R.string.try_again)
        }
        // dseDialog is the same view tree the dialog shows, so this finds the same button.
        dseDialog.findViewById<Button>(R.id.dse_cancleprmotp)
            .setOnClickListener(object : View.OnClickListener {
                // Order: stop the running command, close the enrolment modal, close this dialog,
                // then send the failure report. ModalMorphoDialog must be non-null here. If it is
                // null, the click throws before this dialog closes and before the report is sent.
                override fun onClick(v: View) {
                    finishCommand()
                    ModalMorphoDialog!!.dismiss()
                    alertDialog.dismiss()
                    sendEnrollFailedReport()
                }
            })
    }


}
