package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.checkAgeLimit
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class NewEntityUpdateFragment : MorphoKotlinFragment(), EnrollContract.View {
    fun ShowImageDetails(imageDetails: List<EntityDocumentUrls>, header: String) {
        var mAlertDialog: AlertDialog

        val view = LayoutInflater.from(context).inflate(R.layout.image_details_dialog, null)
        with(AlertDialog.Builder(context).setView(view)) {
            setTitle("")
            mAlertDialog = show()
        }
        // A transparent window background lets the dialog layout's own background show instead of
        // the default frame.
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(true)
        mAlertDialog.setCancelable(true)
        mAlertDialog.apply {
            findViewById<TextView>(R.id.img_title_details).text = header
            findViewById<TextView>(R.id.img_title_details).setTypeface(
                findViewById<TextView>(R.id.img_title_details).typeface,
                Typeface.BOLD
            )

            findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                GridLayoutManager(this@NewEntityUpdateFragment.context, 2)
            findViewById<RecyclerView>(R.id.recyclerView).adapter =
                AddEntityImageAdapter(this@NewEntityUpdateFragment.context, imageDetails)

            findViewById<Button>(R.id.img_contact_ok).setOnClickListener {
                // The listener runs only after show() has assigned the dialog, so the captured
                // reference is already set.
                mAlertDialog.dismiss()
            }
        }

    }

    private fun datePickerDialog(isFutureDatesRequired: Boolean = false, view: EditText) {
        val calendar: Calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val dialog = DatePickerDialog(context,
            R.style.SpinnerDatePickerDialog,
            DatePickerDialog.OnDateSetListener { _, selectedYear, selectedMonth, selectedDay ->
                // Writes the picked date into the field in the format validateDateField expects
                val selected = Calendar.getInstance()
                // The picker's month is 0-based, as Calendar.set expects, so it is passed through
                // unchanged; the time of day is dropped by the format below.
                selected.set(selectedYear, selectedMonth, selectedDay)
                view.setText(SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(selected.time))
            },
            year,
            month,
            day
        )

        dialog.setTitle(
            getString(R.string.select_date)
        )
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        if (!isFutureDatesRequired) {
            // Past-only mode allows dates up to and including the current moment.
            dialog.datePicker.maxDate = System.currentTimeMillis()
        } else {
            // The minimum is set one day ahead so that today cannot be picked when only future
            // dates are allowed.
            val todate = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS
            val tomorrow = Date(todate)
            val date = GregorianCalendar(2037, Calendar.DECEMBER, 31).time
            dialog.datePicker.minDate = tomorrow.time
            dialog.datePicker.maxDate = date.time
        }
        dialog.show()
    }

    private fun validateDateField(
        srcDate: String,
        isFutureDatesRequired: Boolean = false,
        minimumAgeLimit: Int = -1
    ): Boolean {
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        var validDate = false
        try {
            val startDate = sdf.parse(srcDate)

            val calendar = Calendar.getInstance()
            // Formatting then reparsing drops the time of day, so the checks below compare whole
            // calendar days only.
            val currentDateTime = sdf.parse(sdf.format(calendar.time))

            if (isFutureDatesRequired) {
                validDate = startDate == currentDateTime
                if (!validDate) {
                    validDate = startDate.before(currentDateTime)
                }
            } else {
                validDate = startDate.after(currentDateTime)
                if (minimumAgeLimit != -1) {
                    // When an age limit is given, its result replaces the after-today result
                    // instead of combining with it.
                    validDate = checkAgeLimit(startDate, minimumAgeLimit)
                }
            }

        } catch (pe: Exception) {
            Log.e("TAG", pe.message.toString())
        }

        return validDate
    }

    private fun checkEmptyField(fieldText: String?): String? {
        return if (fieldText.isNullOrEmpty()) {
            // Empty text and null both come back as null, so a blank field and a missing one look
            // the same to callers.
            return null
        } else
            fieldText
    }

    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter()
    }

    override fun updateSensorMessage(commandMessage: String) {

    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun updateSensorProgressBar(progress: Int?) {
    }

    enum class SCREEN constructor(private val number: Int) {
        SEARCH_EAN_COMPANY(0),
        SELECT_COMPANY(1),
        OFFICER_DETAILS(2),
        DOCUMENT_DETAILS(3);
        fun getNumber(): Int {
            return number
        }
    }

    companion object
}
