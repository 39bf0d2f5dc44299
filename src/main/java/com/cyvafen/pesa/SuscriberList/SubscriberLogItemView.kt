/*
 * Fills one subscriber log row (a formatted date, a phone number, a name and one status icon) from
 * a ResponseStatusSubscriberListData. The row layout is inflated once in init, and render then
 * writes into its child views, which the synthetic imports look up inside this view. render first
 * reads the selected tab through fromServices. For tabs 2 and 3 it chooses its fields by whether
 * msisdn is set: top-level fields with epoch-millisecond dates when it is, and the nested
 * registrationDTO with text dates when it is not. Every other tab reads from registrationDTO.
 */
package com.cyvafen.pesa.SuscriberList

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberListData
import com.cyvafen.pesa.fromServices
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.subscriber_log_item.view.*

class SubscriberLogItemView(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context,attrs), RenderingView<ResponseStatusSubscriberListData>{
    var count = 0
    init {
        // Inflating with this as the root attaches the row's children to this LinearLayout, so
        // synthetic properties such as subscriber_date resolve to real views before render runs.
        LayoutInflater.from(context).inflate(R.layout.subscriber_log_item, this)
    }

    // Every branch sets the date text, the number text, the name text and colour, and the
    // visibility of all four icons. A reused view therefore keeps nothing from the item it showed
    // before.
    override fun render(viewState: ResponseStatusSubscriberListData) {
        // Rows on tabs 2 and 3 may come with or without a top-level msisdn, and the msisdn check
        // below picks which set of fields and which date format to use.
        if(context.fromServices { getSelectedTab } == 2 || context.fromServices { getSelectedTab } == 3){
            if(viewState.msisdn == null) {
                var createDate = ""
                if((context.fromServices { getSelectedTab } == 0) && viewState.customerDetails != null){
                    if(viewState.registrationDTO!!.createDate != null){
                        createDate = viewState.registrationDTO!!.createDate!!
                    }
                }else {
                    // Prefers changeDate and falls back to createDate. If both are null,
                    // createDate stays empty and the date view is blanked below.
                    if (viewState.registrationDTO!!.changeDate != null) {
                        createDate = viewState.registrationDTO!!.changeDate!!
                    } else {
                        if (viewState.registrationDTO!!.createDate != null) {
                            createDate = viewState.registrationDTO!!.createDate!!
                        }
                    }
                }

                // Any exception while parsing blanks the date, so text that does not match the
                // English pattern never shows raw.
                if (createDate.length > 0) {
                    try {
                        // The parser reads English month abbreviations and AM/PM markers
                        // whatever the device's default locale. The
                        // 12-hour input becomes 24-hour output, e.g. 02:30:15 PM is shown as
                        // 14:30.
                        val parser = SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.ENGLISH)
                        // No locale is given here, so the output month abbreviation follows the
                        // device default. Parser and formatter both use the default time zone, so
                        // the clock time itself is not shifted.
                        val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm")
                        createDate = formatter.format(parser.parse(createDate))
                        subscriber_date.text = createDate.toString()
                    } catch (e: Exception) {
                        subscriber_date.text = ""
                    }
                } else {
                    subscriber_date.text = ""
                }

                // A null status shows the partial icon. REGISTERED or ACTIVATED in any letter case
                // shows success, and any status containing Partial in any case shows partial. Any
                // other text shows the failed icon. rereg_image is hidden in every case.
                if(viewState.finalStatus == null){
                    subscriber_number.text = viewState.registrationDTO!!.msisdn
                    partial_image.visibility = View.VISIBLE
                    success_image.visibility = View.GONE
                    failed_image.visibility = View.GONE
                    rereg_image.visibility = View.GONE
                }else
                if(viewState.finalStatus!!.equals("REGISTERED",true) ||
                    viewState.finalStatus!!.equals("ACTIVATED",true)) {
                    subscriber_number.text = viewState.registrationDTO!!.msisdn
                    success_image.visibility = View.VISIBLE
                    partial_image.visibility = View.GONE
                    failed_image.visibility = View.GONE
                    rereg_image.visibility = View.GONE
                } else if(viewState.finalStatus!!.contains("Partial",true)) {
                    subscriber_number.text = viewState.registrationDTO!!.msisdn
                    partial_image.visibility = View.VISIBLE
                    success_image.visibility = View.GONE
                    failed_image.visibility = View.GONE
                    rereg_image.visibility = View.GONE
                }else {
                    subscriber_number.text = viewState.registrationDTO!!.msisdn
                    failed_image.visibility = View.VISIBLE
                    success_image.visibility = View.GONE
                    partial_image.visibility = View.GONE
                    rereg_image.visibility = View.GONE
                }

                // Masking keeps the text from index 6 onward, so 123456789012 becomes
                // ******789012; the number text needs at least six characters. Rows with customer
                // details show the full name in dark blue.
                if (viewState.customerDetails != null) {
                    // Hide the first six digits of the number
                    var msisdnVal = "******"+subscriber_number.text.toString().substring(6)
                    subscriber_number.text = msisdnVal
                    subscriber_name.text = viewState.customerDetails!!.firstName+" "+viewState.customerDetails!!.lastName
                    subscriber_name.setTextColor(Color.parseColor("#082763"))

                }else {
                    // Without customer details, the name shows a description, taken from
                    // registrationDTO first and then from the top level, in red. The number is
                    // written again unmasked.
                    if (viewState.registrationDTO!!.description != null) {
                        subscriber_name.text = viewState.registrationDTO!!.description
                    } else {
                        subscriber_name.text = viewState.description
                    }
                    subscriber_number.text = viewState.registrationDTO!!.msisdn
                    subscriber_name.setTextColor(Color.RED)
                }
            }else{
                var createDate = ""
                // This branch reads the top-level dates, with changeDate again preferred over
                // createDate.
                if(viewState.changeDate != null){
                    createDate = viewState.changeDate!!
                    }else if(viewState.createDate != null){
                    createDate = viewState.createDate!!
                }

                if (createDate.length > 0) {
                    try {
                        // Dates arrive here as epoch milliseconds
                        val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm")
                        // toLong throws on non-numeric text, and the catch turns that into a blank
                        // date. Wrapping the value in Timestamp and reading time gives back the
                        // same millisecond count, so the result equals Date(createDate.toLong())
                        // in the device time zone.
                        val netDate = Date(Timestamp(createDate.toLong()).time)
                        createDate = formatter.format(netDate)
                        subscriber_date.text = createDate.toString()
                    } catch (e: Exception) {
                        subscriber_date.text = ""
                    }
                } else {
                    subscriber_date.text = ""
                }

                // Same mapping as the registrationDTO branch, except that SUCCESS, ignoring case,
                // also shows the success icon.
                if(viewState.finalStatus == null){
                    subscriber_number.text = viewState.msisdn
                    partial_image.visibility = View.VISIBLE
                    success_image.visibility = View.GONE
                    failed_image.visibility = View.GONE
                    rereg_image.visibility = View.GONE
                }else
                if(viewState.finalStatus!!.equals("REGISTERED",true) ||
                    viewState.finalStatus!!.equals("ACTIVATED",true) ||
                    viewState.finalStatus!!.equals("SUCCESS",true)) {
                    subscriber_number.text = viewState.msisdn
                    success_image.visibility = View.VISIBLE
                    partial_image.visibility = View.GONE
                    failed_image.visibility = View.GONE
                    rereg_image.visibility = View.GONE
                }else if(viewState.finalStatus!!.contains("Partial",true)) {
                    subscriber_number.text = viewState.msisdn
                    partial_image.visibility = View.VISIBLE
                    success_image.visibility = View.GONE
                    failed_image.visibility = View.GONE
                    rereg_image.visibility = View.GONE
                } else {
                    subscriber_number.text = viewState.msisdn
                    failed_image.visibility = View.VISIBLE
                    success_image.visibility = View.GONE
                    partial_image.visibility = View.GONE
                    rereg_image.visibility = View.GONE
                }

                // The masked number is built from viewState.msisdn as written above, and the name
                // joins the top-level name and lastName instead of customerDetails.
                if (viewState.msisdn != null) {
                    var msisdnVal = "******"+subscriber_number.text.toString().substring(6)
                    subscriber_number.text = msisdnVal
                    subscriber_name.text = viewState.name+" "+viewState.lastName
                    subscriber_name.setTextColor(Color.parseColor("#082763"))

                    }else {
                    // Same description fallback as the first branch, with the unmasked number
                    // taken from registrationDTO.
                    if (viewState.registrationDTO!!.description != null) {
                        subscriber_name.text = viewState.registrationDTO!!.description
                    } else {
                        subscriber_name.text = viewState.description
                    }
                    subscriber_number.text = viewState.registrationDTO!!.msisdn
                    subscriber_name.setTextColor(Color.RED)
                }
            }
        } else {
            var create_date = ""
            // Outside tabs 2 and 3, a tab 0 row with customer details uses
            // registrationDTO.createDate. Every other case uses changeDate only, with no fallback
            // to createDate, so a row without it shows no date.
            if((context.fromServices { getSelectedTab } == 0) && viewState.customerDetails != null){
                if(viewState.registrationDTO!!.createDate != null){
                    create_date = viewState.registrationDTO!!.createDate!!
                }
            }else {
                if (viewState.registrationDTO!!.changeDate != null) {
                    create_date = viewState.registrationDTO!!.changeDate!!
                }
            }

            if (create_date.length > 0) {
                try {
                    // Same text-to-text conversion as the tab 2 and 3 branch: English input with a
                    // 12-hour clock and AM/PM, and 24-hour output in the device locale.
                    val parser = SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.ENGLISH)
                    val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm")
                    create_date = formatter.format(parser.parse(create_date))
                    subscriber_date.text = create_date.toString()
                } catch (e: Exception) {
                    subscriber_date.text = ""
                }
            } else {
                subscriber_date.text = ""
            }

            // Same status mapping as the first registrationDTO branch. SUCCESS is not matched
            // here, so it falls through to the failed icon.
            if(viewState.finalStatus == null){
                subscriber_number.text = viewState.registrationDTO!!.msisdn
                partial_image.visibility = View.VISIBLE
                success_image.visibility = View.GONE
                failed_image.visibility = View.GONE
                rereg_image.visibility = View.GONE
            }else
            if(viewState.finalStatus!!.equals("REGISTERED",true) ||
                viewState.finalStatus!!.equals("ACTIVATED",true)) {
                subscriber_number.text = viewState.registrationDTO!!.msisdn
                success_image.visibility = View.VISIBLE
                partial_image.visibility = View.GONE
                failed_image.visibility = View.GONE
                rereg_image.visibility = View.GONE
            } else if(viewState.finalStatus!!.contains("Partial",true)) {
                subscriber_number.text = viewState.registrationDTO!!.msisdn
                partial_image.visibility = View.VISIBLE
                success_image.visibility = View.GONE
                failed_image.visibility = View.GONE
                rereg_image.visibility = View.GONE
            }else {
                subscriber_number.text = viewState.registrationDTO!!.msisdn
                failed_image.visibility = View.VISIBLE
                success_image.visibility = View.GONE
                partial_image.visibility = View.GONE
                rereg_image.visibility = View.GONE
            }

            // Same masking and name rules as the first branch: a masked number and a dark blue
            // full name with customer details, or an unmasked number and a red description without
            // them.
            if (viewState.customerDetails != null) {
                var msisdnVal = "******"+subscriber_number.text.toString().substring(6)
                subscriber_number.text = msisdnVal
                subscriber_name.text = viewState.customerDetails!!.firstName+" "+viewState.customerDetails!!.lastName
                subscriber_name.setTextColor(Color.parseColor("#082763"))

            }else {
                if (viewState.registrationDTO!!.description != null) {
                    subscriber_name.text = viewState.registrationDTO!!.description
                } else {
                    subscriber_name.text = viewState.description
                }
                subscriber_number.text = viewState.registrationDTO!!.msisdn
                subscriber_name.setTextColor(Color.RED)
            }
        }

    }
}
