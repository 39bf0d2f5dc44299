package com.cyvafen.pesa.Morpho.initialization

import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.R
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.GregorianCalendar
import org.json.JSONArray
import org.json.JSONObject

class SIMSwapDiplomatFragment : MorphoKotlinFragment(), View.OnClickListener {
    /**
     * Retry count checked by setCountry before it reloads the spinner data.
     */
    private var retry = 0
    private var layout: ViewGroup? = null
    var swapdiplomaticIdBase64: String = ""
    var swapletterBase64: String = ""
    var swapportraitBase64: String = ""
    var passportBase64:String = ""
    var swapPolicReportBase64: String = ""

    /**
     * An empty Base64 string means that document hasn't been captured. Each captured one hides its
     * upload hint. Every icon starts its capture through the main activity.
     */
    fun customerContactImageDetails() {
        if(swapportraitBase64.isNotEmpty()){
            requireView().findViewById<TextView>(R.id.swap_uploadPortraitText).visibility=View.GONE
        }
        if(passportBase64.isNotEmpty()){
            requireView().findViewById<TextView>(R.id.swap_uploadPassportText).visibility=View.GONE
        }
        if(swapletterBase64.isNotEmpty()){
            requireView().findViewById<TextView>(R.id.swap_uploadLetterText).visibility=View.GONE
        }
        if(swapdiplomaticIdBase64.isNotEmpty()){
            requireView().findViewById<TextView>(R.id.swap_uploadDiplomaticIdText).visibility=View.GONE
        }
        if(swapPolicReportBase64.isNotEmpty()){
            requireView().findViewById<TextView>(R.id.swap_uploads_policeReportText).visibility=View.GONE
        }
        requireView().findViewById<ImageView>(R.id.swap_diplomatPortraitPhotoIcon).setOnClickListener{
            fromMainActivity(this) { it.capturePortraitPhoto() }
        }
        requireView().findViewById<ImageView>(R.id.swap_diplomatPassportFrontIcon).setOnClickListener {
            fromMainActivity(this) { it.capturePassportFront() }
        }
        requireView().findViewById<ImageView>(R.id.swap_diplomatLetterIcon).setOnClickListener{
            fromMainActivity(this) { it.captureLetter() }
        }
        requireView().findViewById<ImageView>(R.id.swap_diplomaticIdIcon).setOnClickListener{
            fromMainActivity(this) { it.captureDiplomaticId() }
        }
        requireView().findViewById<ImageView>(R.id.swap_policeReportPhotoIcon).setOnClickListener{
            fromMainActivity(this) { it.capturePoliceReport() }
        }
    }

    private fun datePickerDialog(isFutureDatesRequired: Boolean = false, view: EditText) {

        // The dialog opens on today's date. The callback writes day/month/year without zero
        // padding and adds 1 to the zero-based month, so day 5 with month index 2 becomes "5/3/"
        // and the year.
        val cldr = Calendar.getInstance()
        val year = cldr.get(Calendar.YEAR)
        val month = cldr.get(Calendar.MONTH)
        val day = cldr.get(Calendar.DAY_OF_MONTH)
        //on below line we display a date picker dialog.
        val picker = DatePickerDialog(context,R.style.SpinnerDatePickerDialog,
            DatePickerDialog.OnDateSetListener { _, selectedYear, monthOfYear, dayOfMonth ->
                view.setText("$dayOfMonth/${monthOfYear + 1}/$selectedYear")
            },
            year,
            month,
            day
        )

        picker.setTitle(getString(R.string.select_date))
        picker.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // The dialog can't be dismissed by an outside touch or the back key, only by its own
        // buttons.
        picker.setCanceledOnTouchOutside(false)
        picker.setCancelable(false)

        // Without future dates, today is the latest selectable day and any past date is allowed.
        if (!isFutureDatesRequired) {
            picker.datePicker.maxDate = Date().time
        } else {
            // Tomorrow is the earliest allowed date, now plus 86,400,000 ms (1000 × 60 × 60 × 24,
            // which fits in an Int).
            picker.datePicker.minDate = Date().time + (1000 * 60 * 60 * 24)
            // Calendar months are zero-based, so 11 is December and the latest allowed date is 31
            // December 2037.
            val endDate = GregorianCalendar(2037, 11, 31).getTime()
            picker.datePicker.maxDate = endDate.time
        }

        picker.show()
    }

    private var reasonList: List<String> = ArrayList<String>()

    private fun setReason() {
        val items = resources.getStringArray(R.array.sim_swap_reason)
        reasonList = listOf(*items)
        val adapter: ArrayAdapter<String?> =
            object : ArrayAdapter<String?>(context, R.layout.spinner_country, reasonList) {
                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup?
                ): View {
                    val mView: View =
                        super.getDropDownView(position, convertView, parent)
                    val mTextView = mView as TextView
                    mView.setVisibility(View.VISIBLE)
                    val params =mView.getLayoutParams()
                    // This height is raw pixels, not dp, so the row height varies with screen
                    // density.
                    params.height=100
                    mView.setLayoutParams(params)
                    mView.setBackgroundColor(Color.WHITE)
                    mTextView.setTextColor(Color.BLACK)
                    mTextView.setTextSize(20f)
                    // This is posted, so it runs after getDropDownView has returned the configured
                    // view.
                    mTextView.post(Runnable {
                        mTextView.setSingleLine(false)
                    })
                    return mView
                }
            }
        requireView().findViewById<Spinner>(R.id.swap_reasonSimSwapSpinner).adapter = adapter
        requireView().findViewById<Spinner>(R.id.swap_reasonSimSwapSpinner).setSelection(0)
        requireView().findViewById<Spinner>(R.id.swap_reasonSimSwapSpinner).isEnabled=true
        // This reads the Spinner's private mPopup field by reflection. A missing field or a
        // non-ListPopupWindow value throws here, and this method doesn't catch it.
        val popup = Spinner::class.java.getDeclaredField("mPopup")
        popup.setAccessible(true)
        val popupWindow = popup[requireView().findViewById<Spinner>(R.id.swap_reasonSimSwapSpinner)] as ListPopupWindow
        val dayValue = requireView().findViewById<TextView>(R.id.swap_reasonSimSwapSpinnerValue)
        val dayLayoutParams = dayValue.layoutParams
        // The width may be a pixel size or a MATCH_PARENT/WRAP_CONTENT constant, and it is copied
        // to the spinner as is.
        val dayWidth = dayLayoutParams.width

        // Match the spinner width to the width of its value field
        requireView().findViewById<Spinner>(R.id.swap_reasonSimSwapSpinner).getLayoutParams().width = dayWidth

        requireView().findViewById<Spinner>(R.id.swap_reasonSimSwapSpinner).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {
                // With no selection, the value field falls back to the first item.
                requireView().findViewById<TextView>(R.id.swap_reasonSimSwapSpinnerValue).text =
                    parent.getItemAtPosition(0).toString()
            }

            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                requireView().findViewById<TextView>(R.id.swap_reasonSimSwapSpinnerValue).text =
                    parent.getItemAtPosition(position).toString()
                // The swap section is hidden only for the exact English strings "Select a reason"
                // and "Damaged". Any other item, including translated array entries, shows it.
                if (requireView().findViewById<TextView>(R.id.swap_reasonSimSwapSpinnerValue).text.isNotEmpty() && requireView().findViewById<TextView>(
                        R.id.swap_reasonSimSwapSpinnerValue
                    ).text.toString() == "Select a reason"
                    || requireView().findViewById<TextView>(R.id.swap_reasonSimSwapSpinnerValue).text.isNotEmpty() && requireView().findViewById<TextView>(
                            R.id.swap_reasonSimSwapSpinnerValue
                        ).text.toString() == "Damaged"
                ) {
                    requireView().findViewById<LinearLayout>(R.id.swap_ll_sim_swap).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.swap_ll_sim_swap).visibility =
                        View.VISIBLE
                }
            }

        }
    }

    private var countryList: ArrayList<String> = ArrayList<String>()

    private fun setCountry() {
        try {
            // Country Spinner drop down elements
            countryList.clear()
            // A null source adds no countries, leaving only the placeholder. An entry without
            // "Name" throws a JSONException, which ends in the outer catch.
            val countryListSource = fromServices(this@SIMSwapDiplomatFragment) { it.countryList } as JSONArray?
            countryListSource?.let {
                for (i in 0 until it.length()) {
                    val jsonObject: JSONObject = it.get(i) as JSONObject
                    countryList.add(jsonObject.getString("Name"))
                }
            }
            //removed duplicate  elements
            val copy = HashSet<String>(countryList)
            // The HashSet drops duplicates but loses order, so the list is sorted afterwards.
            countryList.clear()
            countryList.addAll(copy)
            Collections.sort(countryList, String.CASE_INSENSITIVE_ORDER)
            // The placeholder is inserted after sorting so that it always stays at index 0.
            countryList.add(0, "Select Country")
            val dataAdapter: SpinnerAdapter =
                SpinnerAdapter(requireContext(), R.layout.spinner_ipo, countryList)
            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            // attaching data adapter to spinner
            requireView().findViewById<Spinner>(R.id.swap_diplomatCountrySpinner).adapter =
                dataAdapter
            // Reflection failures are ignored so the width and listener setup below still run.
            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            }
            catch (e: NoClassDefFoundError) {
                // silently fail...
            } catch (e: ClassCastException) {
                // silently fail...
            } catch (e: NoSuchFieldException) {
                // silently fail...
            } catch (e: IllegalAccessException) {
                // silently fail...
            }
            // Get the Spinner layout params
            val dayValue = requireView().findViewById<TextView>(R.id.swap_diplomatCountrySpinnerValue)
            val dayLayoutParams = dayValue.getLayoutParams()
            val dayWidth: Int = dayLayoutParams.width

            // Match the spinner width to the width of its value field
            requireView().findViewById<Spinner>(R.id.swap_diplomatCountrySpinner).getLayoutParams().width = dayWidth

            requireView().findViewById<Spinner>(R.id.swap_diplomatCountrySpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    requireView().findViewById<TextView>(R.id.swap_diplomatCountrySpinnerValue).text =
                        parent.getItemAtPosition(position).toString()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
        } catch (exp: Exception) {
            // Any failure in this method lands here. While retry is below 2, the spinner data is
            // reloaded asynchronously. Otherwise the error dialog is shown.
            if (retry < 2) {
                doAsync { getAllSpinnerData() }.execute()
            } else {
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }
}
