/*
 * Handles submitting a recipient number, reading the phone_input text and the fragment's
 * viewStatetmp on each click. A non-empty number with no recipient-not-found error is time-stamped
 * into cachedText and passed to getEntity. It then either reveals the HBB bundle options or is
 * emitted to recipientSubmittedIntentions. An empty or not-found number instead gets one error
 * message and an error border.
 */
package com.cyvafen.pesa.shop.buybundle

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.validation.ErrorMessagesView

internal class SubmitRecipientNumberClickListener(private val fragment: PlanDetailWithContactFragment) : View.OnClickListener
{

    override fun onClick(pv: View)
    {


        // Both checks use live state at click time; the fragment's view and viewStatetmp must be
        // non-null or the click throws.
        if(fragment.view!!.findViewById<ContactInput>(R.id.phone_input).text.toString() != "" &&
            fragment.viewStatetmp!!.showRecipientNotFoundError == false  )




{
    val currentDate = java.util.Calendar.getInstance().getTime()
    // The click time is formatted as day-month-year with 24-hour time and stored in cachedText
    // before getEntity runs.
    val date = java.text.SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentDate)

    fragment.fromServices {
        cachedText= date
    }

    fragment.getEntity(fragment.view!!.findViewById<ContactInput>(R.id.phone_input).text.toString())

    fragment.fromServices { cachedBuybundleitem!!.isBuyforself!!.toString() }

    // On the HBB-for-others path, the regular bundle content is swapped for the HBB layout with
    // its airtime button and "or" separator, and the number is not emitted.
    if (fragment.fromServices(IsCallFromHbbForOthers))
    {

        // Show the HBB bundle options in place of the regular bundle content
        fragment.view!!.findViewById<ConstraintLayout>(R.id.hbb_buybundle_content).visibility = View.VISIBLE
        fragment.view!!.findViewById<Button>(R.id.hbb_airtime).visibility = View.VISIBLE
        fragment.view!!.findViewById<TextView>(R.id.or_label_1).visibility = View.VISIBLE
        fragment.view!!.findViewById<View>(R.id.separator_left_1).visibility = View.VISIBLE
        fragment.view!!.findViewById<View>(R.id.separator_right_1).visibility = View.VISIBLE
        fragment.view!!.findViewById<ConstraintLayout>(R.id.buybundle_content).visibility = View.GONE
        fragment.fromServices { clearupHBBMSISDN() }

    }
    else
    {
        // The HBB MSISDN is cleared on both branches; only this path emits the number, as typed,
        // to recipientSubmittedIntentions.
        fragment.fromServices { clearupHBBMSISDN() }



            fragment.recipientSubmittedIntentions.onNext(fragment.view!!.findViewById<ContactInput>(R.id.phone_input).text.toString())
    }

}



        else if (fragment.view!!.findViewById<ContactInput>(R.id.phone_input).text.toString() == "" )
        {

            // clearErrors runs first so repeated clicks leave a single message; the input field
            // also gets the error border.
            fragment.view!!.findViewById<ErrorMessagesView>(R.id.recipient_submission_errors).clearErrors()
            fragment.view!!.findViewById<ErrorMessagesView>(R.id.recipient_submission_errors)
                    .addStringMessage(fragment.resources.getString(R.string.phone_number_you_entered_is_empty))
            fragment.view!!.findViewById<ContactInput>(R.id.phone_input).findViewById<AutoCompleteTextView>(R.id.input)
                    .setBackgroundResource(R.drawable.border_error)
        }
        else if (fragment.viewStatetmp!!.showRecipientNotFoundError )
        {
            // Reached only with non-empty text and showRecipientNotFoundError true, so the
            // invalid-number message replaces any earlier error.
            fragment.view!!.findViewById<ErrorMessagesView>(R.id.recipient_submission_errors).clearErrors()
            fragment.view!!.findViewById<ErrorMessagesView>(R.id.recipient_submission_errors)
                    .addStringMessage(fragment.resources.getString(R.string.phone_number_you_entered_is_invalid))
            fragment.view!!.findViewById<ContactInput>(R.id.phone_input).findViewById<AutoCompleteTextView>(R.id.input)
                    .setBackgroundResource(R.drawable.border_error)
        }

    }
}
