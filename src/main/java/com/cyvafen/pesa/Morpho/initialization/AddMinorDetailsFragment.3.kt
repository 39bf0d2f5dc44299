package com.cyvafen.pesa.Morpho.initialization

import android.support.v7.widget.CardView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.common.DateInputMask
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.inMainActivity

class AddMinorDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {
    // Screen identifiers for navigation
    enum class SCREEN(val number: Int) {
        PARENT_MSISDN(0),
        PARENT_DETAILS(1),
        DIPLOMAT_DETAILS(2),
        DIPLOMAT_CUSTOMER_ID_DETAILS(3),
        DIPLOMAT_CUSTOMER_ADDRESS_DETAILS(4),
        DIPLOMAT_IMAGE_DETAILS(5),
        DIPLOMAT_SIGNATURE(6),
        MINOR_DETAILS(7),
    }

    private var screenId: Int = SCREEN.PARENT_MSISDN.number
    private var isVisitor : Boolean = false
    private var isNIDA : Boolean = false
    private var districtList: ArrayList<String> = ArrayList()
    private var regionList: ArrayList<String> = ArrayList()
    private var wardList: ArrayList<String> = ArrayList()
    private var countryList: ArrayList<String> = ArrayList()
    private var minorDiplomatPortraitBase64 = ""
    private var minorDiplomatPassportBase64 = ""
    private var minorDiplomatLetterBase64 = ""
    private var minorDiplomaticIdBase64 = ""

    /**
     * Hides every step panel, then shows only the one for fromScreenId and sets its title. Returns
     * the 1-based wizard step, which is always the SCREEN number plus one (PARENT_MSISDN 0 gives
     * 1, MINOR_DETAILS 7 gives 8). An unknown id leaves all panels hidden, keeps the default title
     * and returns 0. The fragment view must exist, or the view!! calls throw.
     */
    private fun navigateToScreen(fromScreenId: Int): Int {
        var wizardScreenId = 0
        var title = R.string.minor_reg_details

        // Records the current step before any panel changes, so later navigation starts from this
        // step.
        screenId = fromScreenId
        view!!.findViewById<CardView>(R.id.minor_parent_msisdn_details).visibility = GONE
        view!!.findViewById<View>(R.id.minorParentDetails).visibility = GONE
        view!!.findViewById<View>(R.id.minorDiplomatDetails).visibility = GONE
        view!!.findViewById<View>(R.id.minorDiplomatCustomerIdDetails).visibility = GONE
        view!!.findViewById<View>(R.id.minorDiplomatAddressDetails).visibility = GONE
        view!!.findViewById<View>(R.id.minorDiplomatCustomerImageDetails).visibility = GONE
        view!!.findViewById<View>(R.id.minorDiplomatCustomerSignatureDetails).visibility = GONE
        view!!.findViewById<View>(R.id.minorDetails).visibility = GONE

        // Each branch must show the same panel that was hidden above; a branch that shows nothing
        // leaves a blank screen.
        when (fromScreenId) {
            SCREEN.PARENT_MSISDN.number -> {
                wizardScreenId = 1
                title = R.string.parent_guardian_details
                view!!.findViewById<CardView>(R.id.minor_parent_msisdn_details).visibility = VISIBLE
                parentMSISDNDetails()
            }
            SCREEN.PARENT_DETAILS.number -> {
                wizardScreenId = 2
                // NIDA is checked first, so it wins when both isNIDA and isVisitor are set.
                title = if (isNIDA) {
                    R.string.parent_guardian_nida
                } else if (isVisitor) {
                    R.string.parent_guardian_visitor
                } else {
                    R.string.minor_reg_details
                }
                view!!.findViewById<View>(R.id.minorParentDetails).visibility = VISIBLE
                // The panels share one ScrollView, so it is scrolled up a page to avoid opening
                // the new panel at the previous panel's scroll position.
                view!!.findViewById<ScrollView>(R.id.scrollView).pageScroll(View.FOCUS_UP)
                parentDetails()
            }
            SCREEN.DIPLOMAT_DETAILS.number -> {
                wizardScreenId = 3
                title = R.string.parent_guardian_diplomat
                view!!.findViewById<View>(R.id.minorDiplomatDetails).visibility = VISIBLE
                view!!.findViewById<ScrollView>(R.id.scrollView).pageScroll(View.FOCUS_UP)
                diplomatDetails()
            }
            SCREEN.DIPLOMAT_CUSTOMER_ID_DETAILS.number -> {
                wizardScreenId = 4
                title = R.string.parent_guardian_diplomat
                view!!.findViewById<View>(R.id.minorDiplomatCustomerIdDetails).visibility = VISIBLE
                view!!.findViewById<ScrollView>(R.id.scrollView).pageScroll(View.FOCUS_UP)
                diplomatCustomerIDDetails()
            }
            SCREEN.DIPLOMAT_CUSTOMER_ADDRESS_DETAILS.number -> {
                wizardScreenId = 5
                title = R.string.parent_guardian_diplomat
                view!!.findViewById<View>(R.id.minorDiplomatAddressDetails).visibility = VISIBLE
                view!!.findViewById<ScrollView>(R.id.scrollView).pageScroll(View.FOCUS_UP)
                addressDetails()
            }
            SCREEN.DIPLOMAT_IMAGE_DETAILS.number -> {
                wizardScreenId = 6
                title = R.string.parent_guardian_diplomat
                view!!.findViewById<View>(R.id.minorDiplomatCustomerImageDetails).visibility = VISIBLE
                view!!.findViewById<ScrollView>(R.id.scrollView).pageScroll(View.FOCUS_UP)
                diplomatImageDetails()
            }
            // This step shows its panel but runs no setup method.
            SCREEN.DIPLOMAT_SIGNATURE.number -> {
                wizardScreenId = 7
                title = R.string.parent_guardian_diplomat
                view!!.findViewById<View>(R.id.minorDiplomatCustomerSignatureDetails).visibility = VISIBLE
                view!!.findViewById<ScrollView>(R.id.scrollView).pageScroll(View.FOCUS_UP)
            }
            SCREEN.MINOR_DETAILS.number -> {
                wizardScreenId = 8
                title = R.string.minor_reg_details
                view!!.findViewById<View>(R.id.minorDetails).visibility = VISIBLE
                view!!.findViewById<ScrollView>(R.id.scrollView).pageScroll(View.FOCUS_UP)
                minorDetails()
            }
        }
        inMainActivity(this@AddMinorDetailsFragment) { it.setTitle(title) }
        return wizardScreenId
    }

    /**
     * Sets up the diplomat address step: postal-code lookup plus the region, district and ward
     * spinners.
     */
    private fun addressDetails() {
        view!!.findViewById<EditText>(R.id.minor_diplomatPostalCode).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val txt = s.toString()
                // The lookup runs only when the text is exactly 5 characters, so shorter or longer
                // input never triggers it.
                if(txt.length == 5) {
                    getPostalDetails(s, 2)
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        setDiplomatRegion()
        val regionAdapter = SpinnerAdapter(context!!, R.layout.spinner_ipo, regionList)
        regionAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        view!!.findViewById<Spinner>(R.id.minor_diplomatRegionListSpinner).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        // The listener's own view parameter shadows the fragment's view, so the
                        // fragment is named explicitly.
                        this@AddMinorDetailsFragment.view!!.findViewById<TextView>(R.id.minor_diplomatRegionListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                        // A region choice refreshes the districts, and a district choice refreshes
                        // the wards, so each lower list follows the level above it.
                        setDiplomatDistrict()
                    }
                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }
        val districtAdapter = SpinnerAdapter(context!!, R.layout.spinner_ipo, districtList)
        districtAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        view!!.findViewById<Spinner>(R.id.minor_diplomatDistrictListSpinner).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        this@AddMinorDetailsFragment.view!!.findViewById<TextView>(R.id.minor_diplomatDistrictListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                        setDiplomatWard()
                    }
                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }
        val wardAdapter = SpinnerAdapter(context!!, R.layout.spinner_ipo, wardList)
        wardAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        view!!.findViewById<Spinner>(R.id.minor_diplomatWardListSpinner).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        this@AddMinorDetailsFragment.view!!.findViewById<TextView>(R.id.minor_diplomatWardListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                    }
                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }
    }

    /**
     * Sets up the diplomat ID step: expiry-date inputs with date pickers and the country spinner.
     */
    private fun diplomatCustomerIDDetails() {
        // A 10-character value counts as an already complete date, so the input mask is attached
        // only when the field holds anything else.
        if(view!!.findViewById<EditText>(R.id.minor_passportExpiryDate).text.length != 10)
            DateInputMask(view!!.findViewById(R.id.minor_passportExpiryDate)).listen()
        view!!.findViewById<ImageView>(R.id.minor_passportExpiryIcon).setOnClickListener {
            datePickerDialog(true, view!!.findViewById(R.id.minor_passportExpiryDate))
        }
        if(view!!.findViewById<EditText>(R.id.minor_diplomaticIDExpiryDate).text.length != 10)
            DateInputMask(view!!.findViewById(R.id.minor_diplomaticIDExpiryDate)).listen()
        view!!.findViewById<ImageView>(R.id.minor_diplomatIDExpiryIcon).setOnClickListener {
            datePickerDialog(true, view!!.findViewById(R.id.minor_diplomaticIDExpiryDate))
        }
        setDiplomatCountry()
        val countryAdapter = SpinnerAdapter(context!!, R.layout.spinner_ipo, countryList)
        countryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        view!!.findViewById<Spinner>(R.id.minor_diplomatCountrySpinner).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        this@AddMinorDetailsFragment.view!!.findViewById<TextView>(R.id.minor_diplomatCountrySpinnerValue).text = parent.getItemAtPosition(position).toString()
                    }
                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }
    }

    /**
     * Sets up the diplomat image step. Every upload prompt whose Base64 value is already filled is
     * hidden, so a revisited step shows which images are captured. Image picking goes through the
     * main activity.
     */
    fun diplomatImageDetails() {
        // An empty string means no image is captured yet, so the prompt stays visible.
        if(minorDiplomatPortraitBase64.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.minor_uploadPortraitText).visibility = GONE
        }
        view!!.findViewById<ImageView>(R.id.minor_diplomatPortraitPhotoIcon).setOnClickListener {
            fromMainActivity(this@AddMinorDetailsFragment) { it.pickPortraitImage() }
        }

        if(minorDiplomatPassportBase64.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.minor_uploadPassportText).visibility = GONE
        }
        view!!.findViewById<ImageView>(R.id.minor_diplomatPassportFrontIcon).setOnClickListener {
            fromMainActivity(this@AddMinorDetailsFragment) { it.pickPassportImage() }
        }

        if(minorDiplomatLetterBase64.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.minor_uploadLetterText).visibility = GONE
        }
        view!!.findViewById<ImageView>(R.id.minor_diplomatLetterIcon).setOnClickListener {
            fromMainActivity(this@AddMinorDetailsFragment) { it.pickLetterImage() }
        }

        if(minorDiplomaticIdBase64.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.minor_uploadDiplomaticIdText).visibility = GONE
        }
        view!!.findViewById<ImageView>(R.id.minor_diplomaticIdIcon).setOnClickListener {
            fromMainActivity(this@AddMinorDetailsFragment) { it.pickDiplomaticIdImage() }
        }
    }

}
