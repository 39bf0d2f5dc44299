package com.cyvafen.pesa.Morpho.initialization

import android.support.v7.widget.CardView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.R
import com.cyvafen.pesa.common.DateInputMask
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import java.util.ArrayList

class SIMSwapDiplomatFragment : MorphoKotlinFragment(), View.OnClickListener {

    private var layout: ViewGroup? = null

    /**
     * The numbers run from 0 to 5 with no gaps. Back navigation relies on this, because it moves
     * to the previous screen by subtracting 1.
     */
    internal enum class SCREEN constructor(val number: Int) {
        CUSTOMER_DETAILS(0),
        CUSTOMER_ID_DETAILS(1),
        CUSTOMER_ADDRESS_DETAILS(2),
        POLICE_REPORT_DETAILS(3),
        IMAGE_DETAILS(4),
        SIGNATURE(5)
    }

    /**
     * Holds the SCREEN.number of the panel currently shown. navigateToScreen sets it, and
     * onBackPressed decrements it.
     */
    private var screenId = 0
    private var countryList: ArrayList<String> = arrayListOf()
    private var regionList: ArrayList<String> = arrayListOf()
    private var districtList: ArrayList<String> = arrayListOf()
    private var wardList: ArrayList<String> = arrayListOf()
    /**
     * Defaults to "M" until a gender button is clicked. Only the two click listeners in
     * customerDetails change it.
     */
    private var selectedGender: String = "M"

    /**
     * Hides every panel, then shows only the one matching fromScreenId, so exactly one panel is
     * visible afterwards. Returns the 1-based step (SCREEN.number + 1): for example,
     * POLICE_REPORT_DETAILS (3) returns 4. An id outside 0..5 leaves all panels hidden, keeps the
     * diplomat_details title and returns 0.
     */
    private fun navigateToScreen(fromScreenId: Int): Int {
        screenId = fromScreenId
        requireView().findViewById<CardView>(R.id.diplomat_swap_verify).visibility = View.GONE
        requireView().findViewById<View>(R.id.swapCustomerIdDetails).visibility = View.GONE
        requireView().findViewById<View>(R.id.swapAddressDetails).visibility = View.GONE
        requireView().findViewById<View>(R.id.swapPoliceReportDetails).visibility = View.GONE
        requireView().findViewById<View>(R.id.swapCustomerImageDetails).visibility = View.GONE
        requireView().findViewById<View>(R.id.swapCustomerSignatureDetails).visibility =
            View.GONE
        var i = 0
        var titleId = R.string.diplomat_details
        if (fromScreenId == SCREEN.CUSTOMER_DETAILS.number) {
            i = 1
            titleId = R.string.diplomat_details
            requireView().findViewById<CardView>(R.id.diplomat_swap_verify).visibility =
                View.VISIBLE
            customerDetails()
        } else if (fromScreenId == SCREEN.CUSTOMER_ID_DETAILS.number) {
            i = 2
            titleId = R.string.diplomat_id_details
            requireView().findViewById<View>(R.id.swapCustomerIdDetails).visibility = View.VISIBLE
            customerDetailsId()
        } else if (fromScreenId == SCREEN.CUSTOMER_ADDRESS_DETAILS.number) {
            i = 3
            titleId = R.string.diplomat_address_details
            requireView().findViewById<View>(R.id.swapAddressDetails).visibility = View.VISIBLE
            addressDetails()
        } else if (fromScreenId == SCREEN.POLICE_REPORT_DETAILS.number) {
            i = 4
            titleId = R.string.police_report
            requireView().findViewById<View>(R.id.swapPoliceReportDetails).visibility = View.VISIBLE
            policeReportDetails()
        } else if (fromScreenId == SCREEN.IMAGE_DETAILS.number) {
            i = 5
            titleId = R.string.diplomat_images
            requireView().findViewById<View>(R.id.swapCustomerImageDetails).visibility = View.VISIBLE
            customerContactImageDetails()
        } else if (fromScreenId == SCREEN.SIGNATURE.number) {
            i = 6
            titleId = R.string.diplomat_signature
            requireView().findViewById<View>(R.id.swapCustomerSignatureDetails).visibility =
                View.VISIBLE
        }
        // The action bar title follows the panel shown. For an unknown screen id it keeps the
        // diplomat_details default.
        inMainActivity(this) { it.setTitle(titleId) }
        return i
    }

    override fun onBackPressed(): Boolean {
        // Screens 0 and 99 leave the fragment by popping the back stack. Any other screen steps
        // back one, so from IMAGE_DETAILS (4) back goes to POLICE_REPORT_DETAILS (3). Returning
        // true marks the back press as handled in both cases.
        if (screenId != 99 && screenId != 0) {
            screenId -= 1
            navigateToScreen(screenId)
        } else {
            fromMainActivity(this) { it.supportFragmentManager.popBackStack() }
        }
        return true
    }

    private fun customerDetails() {
        requireView().findViewById<ImageView>(R.id.swap_diplomatDOBIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    datePickerDialog(
                        view = requireView().findViewById<EditText>(R.id.swap_diplomatCustomerDOB)
                    )
                }
            })
        val editText = requireView().findViewById<EditText>(R.id.swap_diplomatCustomerDOB)
        // A date mask is attached only when the field does not already hold exactly 10 characters.
        // A field that already holds a full-length date gets no new mask when the screen is shown
        // again.
        if (editText.text.length != 10) {
            val editText = requireView().findViewById<EditText>(R.id.swap_diplomatCustomerDOB)
            DateInputMask(editText).listen()
        }
        requireView().findViewById<RadioButton>(R.id.swap_genderMale)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The two buttons are kept mutually exclusive by hand: each click sets
                    // selectedGender and flips isSelected on both buttons.
                    selectedGender = "M"
                    requireView().findViewById<RadioButton>(R.id.swap_genderMale).isSelected = true
                    requireView().findViewById<RadioButton>(R.id.swap_genderFemale).isSelected =
                        false
                }
            })
        requireView().findViewById<RadioButton>(R.id.swap_genderFemale)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    selectedGender = "F"
                    requireView().findViewById<RadioButton>(R.id.swap_genderMale).isSelected = false
                    requireView().findViewById<RadioButton>(R.id.swap_genderFemale).isSelected =
                        true
                }
            })

    }

    private fun customerDetailsId() {
        val passportDate =
            requireView().findViewById<EditText>(R.id.swap_passportExpiryDate)
        if (passportDate.text.length != 10) {
            val passportDate =
                requireView().findViewById<EditText>(R.id.swap_passportExpiryDate)
            DateInputMask(passportDate).listen()
        }
        requireView().findViewById<ImageView>(R.id.swap_passportExpiryIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    datePickerDialog(true, requireView().findViewById<EditText>(R.id.swap_passportExpiryDate))
                }
            })
        val diplomaticIDExpiryDate =
            requireView().findViewById<EditText>(R.id.swap_diplomaticIDExpiryDate)
        if (diplomaticIDExpiryDate.text.length != 10) {
            val diplomaticIDExpiryDate =
                requireView().findViewById<EditText>(R.id.swap_diplomaticIDExpiryDate)
            DateInputMask(diplomaticIDExpiryDate).listen()
        }
        requireView().findViewById<ImageView>(R.id.swap_diplomatIDExpiryIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    datePickerDialog(true, requireView().findViewById<EditText>(R.id.swap_diplomaticIDExpiryDate))
                }
            })
        // setCountry runs before the country spinner is set up. The spinner's selection is copied
        // as text into swap_diplomatCountrySpinnerValue.
        setCountry()
        SpinnerAdapter(
            requireContext(),
            R.layout.spinner_ipo, countryList
        ).setDropDownViewResource(R.layout.spinner_dropdown_item)
        val newProductQuantitySpinner = requireView().findViewById<Spinner>(R.id.swap_diplomatCountrySpinner)
        newProductQuantitySpinner.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                requireView().findViewById<TextView>(R.id.swap_diplomatCountrySpinnerValue).text =
                    parent.getItemAtPosition(position).toString()
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    private fun addressDetails() {
        requireView().findViewById<EditText>(R.id.swap_diplomatPostalCode)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // The postal lookup fires only when the text is exactly 5 characters long.
                    // Shorter or longer input triggers nothing, and each edit that brings the
                    // length back to 5 triggers a new lookup.
                    if (s.toString().length == 5) {
                        getPostalDetails(s)
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }
            })
        // setRegion fills regionList before the region spinner listener is attached. District and
        // ward lists are filled later, by the selection callbacks.
        setRegion()
        SpinnerAdapter(
            requireContext(),
            R.layout.spinner_ipo, regionList
        ).setDropDownViewResource(R.layout.spinner_dropdown_item)
        val newProductTypeSpinner =
            requireView().findViewById<Spinner>(R.id.swap_diplomatRegionListSpinner)
        newProductTypeSpinner.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                requireView().findViewById<TextView>(R.id.swap_diplomatRegionListSpinnerValue).text =
                    parent.getItemAtPosition(position).toString()
                // Picking a region refreshes the district list, and picking a district (below)
                // refreshes the ward list. This keeps the cascade region -> district -> ward
                // consistent with the choice above it.
                setDistrict()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }

        SpinnerAdapter(
            requireContext(),
            R.layout.spinner_ipo, districtList
        ).setDropDownViewResource(R.layout.spinner_dropdown_item)
        val newProductTypeSpinner1 =
            requireView().findViewById<Spinner>(R.id.swap_diplomatDistrictListSpinner)
        newProductTypeSpinner1.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                requireView().findViewById<TextView>(R.id.swap_diplomatDistrictListSpinnerValue).text =
                    parent.getItemAtPosition(position).toString()
                setWard()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
        SpinnerAdapter(requireContext(), R.layout.spinner_ipo, wardList)
            .setDropDownViewResource(R.layout.spinner_dropdown_item)
        val newProductTypeSpinner2 =
            requireView().findViewById<Spinner>(R.id.swap_diplomatWardListSpinner)
        newProductTypeSpinner2.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                requireView().findViewById<TextView>(R.id.swap_diplomatWardListSpinnerValue).text =
                    parent.getItemAtPosition(position).toString()

            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    private fun policeReportDetails() {
        // The 'as Boolean' cast throws if the service value is null or not a Boolean. When it is
        // true, the reason selector replaces the sim-swap layout; otherwise the sim-swap layout is
        // shown and the selector is hidden.
        if(fromServices(this) { it.simSwapReasonRequired } as Boolean){
            requireView().findViewById<LinearLayout>(R.id.swap_ll_select_reason).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.swap_ll_sim_swap).visibility = View.GONE
            setReason()
        }else{
            requireView().findViewById<LinearLayout>(R.id.swap_ll_select_reason).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.swap_ll_sim_swap).visibility = View.VISIBLE
        }
        // The lost-date field opens the date picker on click. Here the picker receives false,
        // while the expiry-date pickers receive true.
        requireView().findViewById<TextView>(R.id.swap_lostDate)
            .setOnClickListener {
                datePickerDialog(false, requireView().findViewById<EditText>(R.id.swap_lostDate))
            }
    }
}
