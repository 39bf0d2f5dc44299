package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.image.ImageContract

class SIMSwapFragment : MorphoKotlinFragment(), EnrollContract.View, ImageContract.View {
    private var appversion: String = ""

    // Validates the visitor or NIDA details and opens the finger selection when they are valid.
    private fun scanStart() {
        // Without a context the method does nothing.
        if (context != null) {
            val imm: InputMethodManager =
                context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard before any error dialog or finger selection is shown.
            imm.hideSoftInputFromWindow(this.requireView().findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).windowToken, 0)

            var firstscan:Boolean = false
            // The result of firstScan picks the branch: true validates the visitor fields, false
            // validates the NIDA number.
            firstscan = fromServices(this) { services: Services ->
                services.firstScan()
            } as Boolean
            if (firstscan) {
                val visitorpostCode =
                    this.requireView().findViewById<EditText>(R.id.simswap_visitor_postalcode).text.toString()

                if (this.requireView().findViewById<EditText>(R.id.simswap_visitor_passport_swap).text.toString().trim().isBlank() || this.requireView().findViewById<EditText>(R.id.simswap_visitor_passport_swap).text.toString().trim().isEmpty()) {
                    ShowErroDialog(getString(R.string.enter_valid_details), "", "")
                } else {
                    // Only the placeholder text is rejected here. An empty country value passes,
                    // unlike the region, district and ward checks.
                    if (this.requireView().findViewById<TextView>(R.id.simswap_visitorCountrySpinnerValue).text.isNotEmpty() && this.requireView().findViewById<TextView>(R.id.simswap_visitorCountrySpinnerValue).text.toString() == "Select a country") {
                        ShowErroDialog(getString(R.string.country_validation), "", "")
                    } else if (this.requireView().findViewById<TextView>(R.id.simswap_visitorRegionListSpinnerValue).text.isEmpty() || this.requireView().findViewById<TextView>(R.id.simswap_visitorRegionListSpinnerValue).text.toString() == "Select Region") {
                        ShowErroDialog("Please select the Region.", "", "")
                    } else if (this.requireView().findViewById<TextView>(R.id.simswap_visitorDistrictListSpinnerValue).text.isEmpty() || this.requireView().findViewById<TextView>(R.id.simswap_visitorDistrictListSpinnerValue).text.toString() == "Select District") {
                        ShowErroDialog("Please select the District.", "", "")
                    } else if (this.requireView().findViewById<TextView>(R.id.simswap_visitorWardListSpinnerValue).text.isEmpty() || this.requireView().findViewById<TextView>(R.id.simswap_visitorWardListSpinnerValue).text.toString() == "Select Ward") {
                        ShowErroDialog("Please select the Ward.", "", "")
                    } else if (!(visitorpostCode.isNotEmpty() && visitorpostCode.length >= 5 && checkPostalCode(visitorpostCode))) {
                        ShowErroDialog("Please enter valid postal code", "", "")
                    } else {
                        ShowFingerSelection()
                    }
                }
            } else {

                val NIDANumber = this.requireView().findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).text.toString()
                if (NIDANumber.isNullOrEmpty()) {
                    ShowErroDialog(getString(R.string.invalid_nida), appversion, "App")
                    return
                }
                // Numbers shorter than 20 characters stop here, so the later length guards always
                // hold and every substring stays in range.
                if (NIDANumber.length < 20) {
                    ShowErroDialog(getString(R.string.invalid_nida), appversion, "App")
                    return
                }
                var year: Int = 0
                var month: Int = 0
                var day: Int = 0
                var gender:Int = 0

                //for year
                if (NIDANumber.length >= 4) {
                    // If the checked characters are not digits, Integer.parseInt throws
                    // NumberFormatException.
                    var yearString = NIDANumber.substring(0, 4)

                    year = Integer.parseInt(yearString)
                }

                //for month
                if (NIDANumber.length >= 6) {
                    var monthString = NIDANumber.substring(4, 6)


                    month = Integer.parseInt(monthString)
                }

                //for day
                if (NIDANumber.length >= 8) {
                    var daysString = NIDANumber.substring(6, 8)


                    day = Integer.parseInt(daysString)
                }

                if (NIDANumber.length >= 19) {
                    // The gender digit is the 19th character, at index 18.
                    var genderString = NIDANumber.substring(18, 19)


                    gender = Integer.parseInt(genderString)
                }

                // Accepts a year of 1900–2019, month 1–12, day 1–31 and a gender digit of 1–3. For
                // example, a number starting "19850314" gives year 1985, month 3 and day 14, and
                // its 19th character is the gender digit.
                if (year >= 1900 && year <= 2019 && month >= 1 && month <= 12 && day >= 1 && day <= 31 && gender >= 1 && gender <= 3) {

                    // Only a number that passed the date and gender checks is stored, before the
                    // third scan and finger selection run.
                    fromServices(this, { services: Services ->
                        services.setIDProofNumber(this.requireView().findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).text.toString())
                    })


                    fromServices(this) { services: Services ->
                        services.thirdScan()
                    }
                    ShowFingerSelection()

                } else {
                    ShowErroDialog(getString(R.string.invalid_nida), appversion, "App")
                }
            }
        }
    }

    /**
     * Puts the "selected" image on all ten fingers, with fp1–fp5 using the right-hand drawables
     * and fp6–fp10 the left-hand ones.
     */
    private fun disableAllFingers(dialogv: View) {
        dialogv.findViewById<ImageView>(R.id.fp6)
            .setImageResource(R.drawable.left_first_selected);
        dialogv.findViewById<ImageView>(R.id.fp7)
            .setImageResource(R.drawable.left_second_selected);
        dialogv.findViewById<ImageView>(R.id.fp8)
            .setImageResource(R.drawable.left_third_selected);
        dialogv.findViewById<ImageView>(R.id.fp9)
            .setImageResource(R.drawable.left_fourth_selected);
        dialogv.findViewById<ImageView>(R.id.fp10)
            .setImageResource(R.drawable.left_fifth_selected);
        dialogv.findViewById<ImageView>(R.id.fp1)
            .setImageResource(R.drawable.right_first_selected);
        dialogv.findViewById<ImageView>(R.id.fp2)
            .setImageResource(R.drawable.right_second_selected);
        dialogv.findViewById<ImageView>(R.id.fp3)
            .setImageResource(R.drawable.right_third_selected);
        dialogv.findViewById<ImageView>(R.id.fp4)
            .setImageResource(R.drawable.right_fourth_selected);
        dialogv.findViewById<ImageView>(R.id.fp5)
            .setImageResource(R.drawable.right_fifth_selected);
    }

}
