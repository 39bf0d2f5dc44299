package com.cyvafen.pesa.Morpho.initialization

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.checkAgeLimit
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.readJSONFromAsset
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Region, district and ward spinners cascade: choosing a district rebuilds the wards, and choosing
 * a ward can fill the postal code.
 */
class AddEntityDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {

    /**
     * Counts spinner-data reloads. It is raised in getAllSpinnerData, so the catch blocks below
     * allow at most two reloads before showing the error dialog.
     */
    private var retry = 0

    private var districtList: ArrayList<String> = arrayListOf()
    private var wardList: ArrayList<String> = arrayListOf()

    @SuppressLint("DefaultLocale")
    private fun setDistrict(){
        try {
            // Cleared first so repeated calls rebuild the list from the current region instead of
            // appending to it.
            districtList.clear()
            val distictData: JSONArray? = fromServices(
                this,
                DistrictTempList
            ) as JSONArray?
            if (distictData != null) {
                for (i in 0 until distictData.length()) {
                    val regionValue = distictData.get(i) as JSONObject
                    val v: String = regionValue.getString("REGION")

                    // Region text is matched case-insensitively, so "Arusha" and "ARUSHA" rows
                    // both count.
                    if (v.equals(
                            requireView().findViewById<TextView>(
                                R.id.merchantRegionListSpinnerValue
                            ).text.toString(), ignoreCase = true
                        )
                    )
                        districtList.add(regionValue.getString("DISTRICT"))
                }
            }

            // The source has one row per district and ward, so the same district repeats. The
            // HashSet removes duplicates and the sort restores a stable order.
            val set: Set<String> = HashSet(districtList)
            districtList.clear()
            districtList.addAll(set)
            Collections.sort(districtList, String.CASE_INSENSITIVE_ORDER)

            // Inserted after sorting so the placeholder always stays at position 0 and never sorts
            // among real names.
            districtList.add(0, "Select District")


            val districtListAdapter =
                SpinnerAdapter(requireContext(), R.layout.spinner_ipo, districtList)

            districtListAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

            requireView().findViewById<Spinner>(R.id.merchantDistrictListSpinner).adapter =
                districtListAdapter

            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }

            // The spinner takes the width of the TextView that displays its value, so both line
            // up.
            val widthLayoutParams = requireView().findViewById<TextView>(
                R.id.merchantDistrictListSpinnerValue
            ).layoutParams
            requireView().findViewById<Spinner>(
                R.id.merchantDistrictListSpinner
            ).layoutParams.width = widthLayoutParams.width

            requireView().findViewById<Spinner>(R.id.merchantDistrictListSpinner).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View,
                        position: Int,
                        id: Long
                    ) {
                        if(fromPostalCodeUpdate){
                            requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue)
                                .text = parent.getItemAtPosition(districtList.indexOf(requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.toString()
                            )).toString()
                        }else {
                            requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue)
                                .text = parent.getItemAtPosition(position).toString()
                        }

                        // Every district selection, including the placeholder, rebuilds the ward
                        // list for the shown district.
                        setWard()
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }

        }catch (e: Exception){
            // Any failure while building the list, such as missing data or a JSON key, triggers a
            // reload. Once retry reaches 2, the user gets the error dialog instead.
            if(retry < 2){
                doAsync {
                    getAllSpinnerData()
                }.execute()
            }else{
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }

    private fun setWard(){
        try {
            // Same steps as setDistrict, with wards filtered by the shown district.
            wardList.clear()
            val wardData: JSONArray? =
                fromServices(this, WardTempList) as JSONArray?

            if (wardData != null) {
                for (i in 0 until wardData.length()) {
                    val regionValue = wardData.get(i) as JSONObject
                    val v: String = regionValue.getString("DISTRICT")

                    if (v.equals(
                            requireView().findViewById<TextView>(
                                R.id.merchantDistrictListSpinnerValue
                            ).text.toString(), ignoreCase = true
                        )
                    )
                        wardList.add(regionValue.getString("WARD"))
                }
            }

            val set: Set<String> = HashSet(wardList)
            wardList.clear()
            wardList.addAll(set)
            Collections.sort(wardList, String.CASE_INSENSITIVE_ORDER)


            wardList.add(0, "Select Ward")
            val wardListAdapter =
                SpinnerAdapter(requireContext(), R.layout.spinner_ipo, wardList)


            wardListAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.merchantWardListSpinner).adapter =
                wardListAdapter

            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }

            val widthLayoutParams = requireView().findViewById<TextView>(
                R.id.merchantWardListSpinnerValue
            ).layoutParams
            requireView().findViewById<Spinner>(
                R.id.merchantWardListSpinner
            ).layoutParams.width = widthLayoutParams.width

            requireView().findViewById<Spinner>(R.id.merchantWardListSpinner).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View,
                        position: Int,
                        id: Long
                    ) {
                        if(fromPostalCodeUpdate){
                            requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue)
                                .text = parent.getItemAtPosition(districtList.indexOf(requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString()
                                )).toString()
                        }else {
                            requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue)
                                .text = parent.getItemAtPosition(position).toString()
                        }
                        // The postal code is filled from the ward only when the change did not
                        // come from a postal-code update, so it does not overwrite the code that
                        // caused it.
                        if (!fromPostalCodeUpdate) {
                            requireView().findViewById<EditText>(R.id.merchantPostalCode).setText(
                                getPostalCode(
                                    parent.getItemAtPosition(position)
                                        .toString(), requireView().findViewById<TextView>(
                                        R.id.merchantDistrictListSpinnerValue
                                    ).text.toString()
                                )
                            )
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }

        }catch (e: Exception){
            if(retry < 2){
                doAsync {
                    getAllSpinnerData()
                }.execute()
            }else{
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }

    /**
     * Both ward and district must match, case-insensitively. If several rows match, the last one
     * wins. Returns "" when the data is null or nothing matches.
     */
    private fun getPostalCode(ward: String, district: String): String{
        val postalCodeData: JSONArray? =
            fromServices(this, PostalCodeTempList) as JSONArray?
        var postalCode = ""

        if (postalCodeData != null) {
            for (i in 0 until postalCodeData.length()) {
                val regionValue = postalCodeData.get(i) as JSONObject
                if (regionValue.getString("WARD").equals(ward, ignoreCase = true) &&
                    regionValue.getString("DISTRICT").equals(district, ignoreCase = true)) {
                    postalCode = regionValue.getString("POSTALCODE")
                }
            }
        }
        return  postalCode
    }

    /**
     * Loads the bundled region/district asset, stores it through fromServices, counts the attempt
     * and restarts the cascade from the region spinner.
     */
    private fun getAllSpinnerData(){
        val result =
            JSONObject(
                readJSONFromAsset(
                    requireContext(),
                    "Region_District.json"
                )
            )

        fromServices(this, GetAllSpinnerData(result))
        retry++
        setRegion()
    }

    /**
     * Returns false for any unparseable input. With minimumAgeLimit -1 the age check is skipped.
     */
    private fun validateDateField(srcDate: String, isFutureDatesRequired:Boolean = false,minimumAgeLimit : Int=-1): Boolean
    {
        try {
            val myFormat = "dd/MM/yyyy"
            val sdf = SimpleDateFormat(myFormat, Locale.ENGLISH)
            val enteredDate = sdf.parse(srcDate)
            // Today is formatted and parsed through the same pattern, so it becomes midnight and
            // compares day-to-day with the entered date.
            val currentDate = sdf.parse(sdf.format(Calendar.getInstance().time))

            return if (isFutureDatesRequired) {
                // When isFutureDatesRequired is true, this accepts only today or earlier. The
                // strict-future test is in the other branch.
                enteredDate == currentDate || enteredDate.before(currentDate)
            } else {
                return if (minimumAgeLimit != -1) {
                    checkAgeLimit(enteredDate, minimumAgeLimit)
                } else {
                    // Strictly after today, so today itself is rejected.
                    enteredDate.after(currentDate)
                }
            }
        } catch (e: Exception) {
            Log.e("TAG", e.message.toString())
            return false
        }
    }

    private fun datePickerDialog(isFutureDatesRequired :Boolean = false, view : EditText)
    {

        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val dpd = DatePickerDialog(
            requireContext(), R.style.SpinnerDatePickerDialog,
            DatePickerListener(view), year, month, day
        )
        dpd.setTitle(this.getString(R.string.select_date))

        val window: Window? = dpd.window
        window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))

        // The dialog cannot be dismissed by an outside touch or the back button, only by its own
        // buttons.
        dpd.setCanceledOnTouchOutside(false)
        dpd.setCancelable(false)

        if (!isFutureDatesRequired)
        {
            // Past-date mode allows dates up to now.
            dpd.datePicker.maxDate = System.currentTimeMillis()
        }
        else
        {
            // 1000 * 60 * 60 * 24 = 86,400,000 ms, so the earliest pickable date is tomorrow.
            dpd.datePicker.minDate = System.currentTimeMillis() + 1000 * 60 * 60 * 24
            dpd.datePicker.maxDate =
                GregorianCalendar(2037, Calendar.DECEMBER, 31).time.time
        }
        dpd.show()
    }

    private fun scanStart() {
        // Runs only while the fragment is attached to a context.
        context?.let {
            // The keyboard is hidden before any dialog or the finger-selection screen appears over
            // the input.
            val imm: InputMethodManager? =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm!!.hideSoftInputFromWindow(
                requireView().findViewById<EditText>(R.id.owner_msisdn_input).getWindowToken(),
                0
            )
            val phoneNumberValidator =
                PhoneNumberValidator(fromServices(this, ScanStartResult) as Parameters?)
            // Fingerprint capture starts only for a number that passes the validator built from
            // the scan-start parameters.
            if (!phoneNumberValidator.validate(requireView().findViewById<EditText>(R.id.owner_msisdn_input).text.toString()).valid!!) {
                ShowErroDialog(
                    getString(R.string.invalid_msisdn),
                    "",
                    ""
                )
            } else {
                fromServices(this, ScanStartAction)
                ShowFingerSelection()
            }
        }
    }
}
