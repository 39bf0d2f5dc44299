package com.cyvafen.pesa.Morpho.initialization

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.checkAgeLimit
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Fragment for entering a minor's details. It fills the additional-SIM reason spinner, shows error
 * dialogs and date pickers, and checks dates and postal codes.
 */
class AddMinorDetailsFragment : MorphoKotlinFragment(), View.OnClickListener, EnrollContract.View {

    private var isDefectFP: Boolean = false
    private var simReasonList: List<String> = ArrayList()
    private var simReasonMap: HashMap<String, Int> = HashMap()
    private var success: Int = 0

    companion object {
        private val TAG: String = AddMinorDetailsFragment::class.java.simpleName
    }
    /**
     * Must run only while the fragment has a view, since requireView() throws otherwise.
     */
    private fun setSIMReason() {
        // Keys must match the entries of simReasonList exactly, including the en dash, so that a
        // selected label can be looked up for its code. The placeholder maps to 0.
        simReasonMap["Select a Reason"] = 0
        simReasonMap["For additional devices"] = 1000
        simReasonMap["To separate office and private usage"] = 1001
        simReasonMap["To separate business and personal usage"] = 1002
        simReasonMap["For mobile financial services"] = 1003
        simReasonMap["Mobile number porting \u2013with reasons"] = 1004
        simReasonMap["Increase branches/shops or business"] = 1005
        simReasonList = Arrays.asList("Select a Reason",
            "For additional devices",
            "To separate office and private usage",
            "To separate business and personal usage",
            "For mobile financial services",
            "Mobile number porting \u2013with reasons",
            "Increase branches/shops or business")

        requireView().findViewById<Spinner>(R.id.minor_additionalSimReasonSpinner).adapter = object :
            ArrayAdapter<String>(context, R.layout.spinner_country, simReasonList) {
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup?
            ): View {
                val view =
                    super.getDropDownView(position, convertView, parent) as TextView
                view.visibility = View.VISIBLE
                val params = view.layoutParams
                // The height is in pixels. With 100 px, the posted padding below works out to 20
                // px above and below the text.
                params.height = 100
                view.layoutParams = params
                //backgroundcolor of spinner items
                view.setBackgroundColor(Color.WHITE)
                //textcolor of spinner items
                view.setTextColor(Color.BLACK)
                view.textSize = 20.0f
                // Deferred until after layout, because view.height is still 0 when the row is
                // first bound and the padding would then be 0.
                view.post {
                    view
                        .setPadding(15, view.height / 5, 0, view.height / 5)
                    view.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
                }
                return view
            }
        }

        this.requireView().findViewById<Spinner>(R.id.minor_additionalSimReasonSpinner).setSelection(
            0
        )
        this.requireView().findViewById<Spinner>(R.id.minor_additionalSimReasonSpinner).isEnabled = true

        // Reads the spinner's private popup through reflection
        val spinnerField =
            Spinner::class.java.getDeclaredField("mPopup")
        spinnerField.isAccessible = true
        // The cast succeeds only when the popup is a ListPopupWindow, which is the case in
        // dropdown mode.
        val listSpinner =
            spinnerField[this.requireView().findViewById<Spinner>(R.id.minor_additionalSimReasonSpinner)] as ListPopupWindow

        //Find the right width
        val listSpinnerText =
            this.requireView().findViewById<TextView>(R.id.minor_additionalSimReasonListSpinnerValue)
        val listSpinnerTextlayoutParams = listSpinnerText.layoutParams

        // The spinner takes the width of the value text view, so the two line up.
        this.requireView().findViewById<Spinner>(R.id.minor_additionalSimReasonSpinner).layoutParams.width =
            listSpinnerTextlayoutParams.width
        this.requireView().findViewById<Spinner>(R.id.minor_additionalSimReasonSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val listSpinnerTextNew =
                        this@AddMinorDetailsFragment.requireView().findViewById<TextView>(R.id.minor_additionalSimReasonListSpinnerValue)
                    listSpinnerTextNew.text = parent.getItemAtPosition(position).toString()
                }

                // Falls back to the placeholder at index 0.
                override fun onNothingSelected(parent: AdapterView<*>) {
                    val listSpinnerTextNew =
                        this@AddMinorDetailsFragment.requireView().findViewById<TextView>(R.id.minor_additionalSimReasonListSpinnerValue)
                    listSpinnerTextNew.text = parent.getItemAtPosition(0).toString()
                }
            }
    }


    /**
     * Unlike the variants below, this dialog can still be dismissed with Back. Only touches
     * outside it are ignored.
     */
    private fun ShowErrorDialog(message: String) {
        val alertLayout = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
            .setView(alertLayout)
            .setTitle("")
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        mAlertDialog.setCanceledOnTouchOutside(false)
        // Lookups on the dialog only find views after show() has attached the content, which is
        // why show() comes first.
        val logoImg = mAlertDialog.findViewById<ImageView>(R.id.logo_image)
        logoImg!!.visibility = View.GONE
        val title = mAlertDialog.findViewById<TextView>(R.id.dsetitle)
        title!!.text = this.resources.getString(R.string.dear_customer)
        val dialogMessage = mAlertDialog.findViewById<TextView>(R.id.dsedescription)
        dialogMessage!!.text = message
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!
            .setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.typeface, Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)
        val confButton = mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
        confButton!!.setBackgroundResource(R.drawable.confirm_button)
        alertLayout.findViewById<Button>(R.id.dse_cancleprmotp)
            .setOnClickListener(
                CancelClickListener(
                    mAlertDialog
                )
            )
    }

    /**
     * AV and MC are appended only when both are non-empty. A value of 2 in success relabels the
     * button as "try again".
     */
    fun ShowErroDialog(message: String, av: String, mc: String){
        var message = message
        if(av.isNotEmpty() && mc.isNotEmpty()) {
            message += " [AV: $av MC: $mc]"
        }
        val alertLayout = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
            .setView(alertLayout)
            .setTitle("")
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.setCancelable(false)
        val logoImg = mAlertDialog.findViewById<ImageView>(R.id.logo_image)
        logoImg!!.visibility = View.GONE
        val title = mAlertDialog.findViewById<TextView>(R.id.dsetitle)
        title!!.text = this.resources.getString(R.string.dear_customer)
        val dialogMessage = mAlertDialog.findViewById<TextView>(R.id.dsedescription)
        dialogMessage!!.text = message
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!
            .setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.typeface, Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)
        val confButton = mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
        confButton!!.setBackgroundResource(R.drawable.confirm_button)
        if (success == 2)
            mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)!!.text = getString(R.string.try_again)
        alertLayout.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mAlertDialog.dismiss()
                    if (success == 1) {
                        val subscriberMobileNumberThatNeedsToBeRemoved = fromServices(this@AddMinorDetailsFragment, RetailerMsisdnLambda) as String
                        val subscriberMobileNumberThatNeedsToBeRemoved1 = subscriberMobileNumberThatNeedsToBeRemoved.substring(3, subscriberMobileNumberThatNeedsToBeRemoved.length)
                        val subscriberMobilenumberForWhichRemoveIsCalled = fromServices(this@AddMinorDetailsFragment, CustomerNumberLambda) as String
                        fromMainActivity(this@AddMinorDetailsFragment, com.cyvafen.pesa.ShowErroDialogLambda)
                    }
                    if (isDefectFP()) {
                        ShowFingerSelection()
                    }
                }
            })
        return
    }

    /**
     * Date picker dialog
     */
    private fun datePickerDialog(isFutureDatesRequired: Boolean = false, view: EditText) {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]

        val datePickerDialog =
            DatePickerDialog(context, R.style.SpinnerDatePickerDialog, DatePickerListener(view), year, month, day)
        datePickerDialog.setTitle(getString(R.string.select_date))
        datePickerDialog.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        datePickerDialog.setCanceledOnTouchOutside(false)
        datePickerDialog.setCancelable(false)
        if (!isFutureDatesRequired) {
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        } else {
            datePickerDialog.datePicker.minDate =
                System.currentTimeMillis() + (1000 * 60 * 60 * 24)
            // Upper bound for future dates, fixed in the code.
            val date = GregorianCalendar(2037, Calendar.DECEMBER, 31).time
            datePickerDialog.datePicker.maxDate = date.time
        }

        datePickerDialog.show()
    }

    /**
     * Returns an empty string if parsing or formatting fails. The failure is only logged.
     * Locale.ENGLISH keeps month names in "MMM" parseable whatever the device language.
     */
    private fun convertServerDate(
        dateInString: String,
        fromFormat: String = "MMM dd, yyyy HH:mm:ss",
        toFormat: String = "dd/MM/yyyy"
    ): String {
        var convertedDate = ""
        try {
            val fromDateFormat = SimpleDateFormat(fromFormat, Locale.ENGLISH)
            val date = fromDateFormat.parse(dateInString)
            val conDateFormat = SimpleDateFormat(toFormat, Locale.ENGLISH)
            convertedDate = conDateFormat.format(date)
        } catch (e: Exception) {
            Log.e(TAG, " Exception : ${e.message}")
        }
        return convertedDate
    }

    @SuppressLint("InflateParams")
    private fun showErrorDialog(message: String, av: String = "", mc: String = "", errorCode: Int = 0) {
        var message = message
        if (av.isNotEmpty() && mc.isNotEmpty()) {
            message += " [AV: $av MC: $mc]"
        }

        val alertLayout = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
            .setView(alertLayout)
            .setTitle("")

        val mAlertDialog = mBuilder.show()
        // The dialog's own layout draws the visible frame, so the window background is made
        // transparent.
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.setCancelable(false)
        val logoImg = mAlertDialog.findViewById<ImageView>(R.id.logo_image)
        logoImg!!.visibility = View.GONE
        val title = mAlertDialog.findViewById<TextView>(R.id.dsetitle)
        title!!.text = this.resources.getString(R.string.dear_customer)
        val dialogMessage = mAlertDialog.findViewById<TextView>(R.id.dsedescription)
        dialogMessage!!.text = message


        mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!
            .setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.typeface, Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)
        val confButton = mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
        confButton!!.setBackgroundResource(R.drawable.confirm_button)

        alertLayout.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (errorCode == 0) {
                        mAlertDialog.dismiss()
                    } else {
                        mAlertDialog.dismiss()
                        fromMainActivity(this@AddMinorDetailsFragment, ShowErrorDialogLambda)
                    }

                }
            })
    }

    /**
     * Validate Dates Fields for Current -1/+ or +1
     * @param srcDate Compare date
     * @param isFutureDatesRequired Validate Range +
     * @param minimumAgeLimit Validate Limit By Years
     */
    private fun validateDateField(
        srcDate: String,
        isFutureDatesRequired: Boolean = false,
        minimumAgeLimit: Int = -1
    ): Boolean {
        var status = false
        try {
            val customSdf = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
            val selectedDate = customSdf.parse(srcDate)!!
            // Formatting and then re-parsing today strips the time of day. Today then compares
            // equal to a selected date with the same day.
            val current = customSdf.parse(customSdf.format(Calendar.getInstance().time))!!
            if (isFutureDatesRequired) {
                status = selectedDate == current || selectedDate.before(current)
            } else {
                status = selectedDate.after(current)
                // A given age limit replaces the after-today result rather than combining with it.
                if (minimumAgeLimit != -1) {
                    status = selectedDate.checkAgeLimit(minimumAgeLimit)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString())
        }
        return status
    }

    /**
     * Method for Checking Empty fields
     * @param fieldText String value.
     * @return String with null Status
     */
    private fun checkEmptyField(fieldText: String?): String? {
        return if (fieldText.isNullOrEmpty()) {
            null
        } else {
            fieldText
        }
    }

    /**
     * Returns false when the list is null or holds no match. The match ignores case.
     */
    private fun checkPostalCode(code: String): Boolean {
        val postalCodes: JSONArray? = fromServices(this, PostalCodeListLambda) as JSONArray?
        var postalCodeStatus = false
        postalCodes?.let {
            for (i in 0 until it.length()) {
                // Every element must be a JSON object with a POSTALCODE key. Otherwise the cast or
                // getString throws, and nothing here catches it.
                val jsonObject = it[i] as JSONObject
                val postalCode = jsonObject.getString("POSTALCODE")
                if (postalCode.equals(code, ignoreCase = true)) {
                    postalCodeStatus = true
                    // Stops at the first match.
                    return postalCodeStatus
                }
            }
        }
        return postalCodeStatus
    }
}
