/*
 * Gathers a diplomat customer's personal, passport, address, contact, image and signature details
 * into one DiplomatCustomerCheckParameters object and submits it with callApi. navigateToScreen
 * shows one panel at a time and records it in screenId; onClick validates each panel and copies it
 * into diplomatDetail, while back and cancel step screenId down. Re-registration starts at the
 * number panel and runs send OTP, verify OTP and a NIDA lookup that pre-fills the first panel;
 * registration with a reservation code reserves a number and creates a subscriber after contacts,
 * cancelling the reservation with strRequestType, which must be set first. Requests are RxJava
 * Observables observed on the main thread.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.hideKeyboard
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.EventType
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.ParserProvider
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.common.DateInputMask
import com.cyvafen.pesa.domain.api.requests.DiplomatCustomerCheckParameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import kotlinx.android.synthetic.main.fragment_diplomat_details.*
import java.util.ArrayList
import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.fromMainActivity
import java.util.Calendar
import java.util.GregorianCalendar
import android.util.Base64
import android.widget.AutoCompleteTextView
import android.widget.RadioGroup
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.checkDateFormat
import com.cyvafen.pesa.codes.SignatureView
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import io.fabric.sdk.android.services.common.CommonUtils
import java.io.ByteArrayOutputStream
import android.annotation.SuppressLint
import android.support.v7.widget.CardView
import android.util.Log
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.checkAgeLimit
import com.cyvafen.pesa.domain.api.requests.SIMNidaCheckParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale
import retrofit2.HttpException
import java.io.IOException
import android.os.Build
import com.cyvafen.pesa.GAType
import com.cyvafen.pesa.domain.api.requests.CancelNNIMReservedNumberParameters
import com.cyvafen.pesa.domain.api.requests.ReserverNNIMRequestParameters
import com.cyvafen.pesa.domain.api.responses.ReserveNumberResponse
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDiplomatCheck
import android.app.AlertDialog
import android.widget.Button
import androidx.navigation.fragment.findNavController
import com.cyvafen.pesa.domain.api.requests.CreateSubscriberNumberParameters
import com.cyvafen.pesa.domain.api.responses.CancelReserveResponse
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator
import java.text.ParseException
import android.graphics.Typeface
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.readJSONFromAsset
import java.util.Collections
import com.cyvafen.pesa.domain.api.requests.SendResendOffersRequestParameters
import com.cyvafen.pesa.domain.api.responses.AddModifyEmailResponse
import java.util.HashSet
import android.view.WindowManager
import com.cyvafen.pesa.domain.api.requests.VerifyOffersRequestParameters
import java.util.Date
import android.content.Context
import android.support.annotation.LayoutRes
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import com.cyvafen.pesa.preferences.MsisdnEvent

// Collects the details of a diplomat customer over a series of screens.
class AddDiplomatCustomerDetailsFragment() : MorphoKotlinFragment(), View.OnClickListener {
    private lateinit var inflater: LayoutInflater

    private var layout: ViewGroup? = null

    /**
     * Single request object that every step writes into and callApi finally sends; it is created
     * in onViewCreated, and customerDetails reads it when the first panel is shown, so it must
     * exist before onActivityCreated navigates.
     */
    lateinit var diplomatDetail: DiplomatCustomerCheckParameters

    var portraitImage: Bitmap? = null

    var passportImage: Bitmap? = null

    var letterImage: Bitmap? = null

    var diplomaticIdImage: Bitmap? = null

    /**
     * Number of the visible panel, set by navigateToScreen; back and cancel decrement it, so
     * SCREEN numbers 0 to 4 must stay consecutive, while 99 marks the mobile-number panel.
     */
    private var screenId: Int = 0

    /**
     * Counts asset reloads done by getAllSpinnerData; the spinner builders reload only while it is
     * below 2.
     */
    private var retry: Int = 0

    /**
     * Set to 1 when the diplomat check answers with the success status.
     */
    private var success:Int = 0

    /**
     * Numeric app version from retrievePureNumericVersion, or an empty string when that gives
     * null; an empty value drops the AV/MC suffix from showErrorDialog messages.
     */
    var appversion: String = ""

    /**
     * Last code typed in the OTP dialog, kept so a verification retried after re-authentication
     * can send the same code again.
     */
    var enteredOTP = ""

    /**
     * Cancellation type for callCancelReserveNumber, read when that call builds its parameters:
     * BEFORECREATE after a failed reservation, AFTERCREATE after a failed subscriber creation.
     */
    private var strRequestType:String = ""

    /**
     * IMSI and KI come from a successful number reservation in handleResponse and are passed on
     * unchanged to callCreateSubscriber.
     */
    private var IMSI = ""

    private var KI = ""

    /**
     * Backing lists for the four address spinners; after each rebuild they are de-duplicated,
     * sorted and start with their placeholder entry.
     */
    private var countryList: ArrayList<String> = arrayListOf()

    private var regionList: ArrayList<String> = arrayListOf()

    private var districtList: ArrayList<String> = arrayListOf()

    private var wardList: ArrayList<String> = arrayListOf()

    /**
     * Gender code stored into diplomatDetail; starts as M and changes when a gender button is
     * clicked or customerDetails finds M or F in the pre-filled data.
     */
    private var selectedGender: String = "M"

    /**
     * Preferred language id: 1 for the English button, 2 for the Swahili one; callCreateSubscriber
     * maps 2 to Swahili and anything else to English.
     */
    private var selectedPrefLanguage: Int = 1

    /**
     * Created on first use and returned by createPresenter, so every call gets the same presenter
     * instance.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter()
    }

    // MainActivity hands each captured document here; any of them counts as captured for the submit step.
    var portraitBase64: String = ""
        set(value) {
            field = value
            // The flag is raised on any assignment, even an empty string, and onBackPressed reads
            // it on the image panel to decide whether to ask before going back.
            fromServices { diplomatImagesCaptured = true }
        }

    var passportBase64: String = ""
        set(value) {
            field = value
            fromServices { diplomatImagesCaptured = true }
        }

    var letterBase64: String = ""
        set(value) {
            field = value
            fromServices { diplomatImagesCaptured = true }
        }

    var diplomaticIdBase64: String = ""
        set(value) {
            field = value
            fromServices { diplomatImagesCaptured = true }
        }

    /**
     * Event type read from the services in onActivityCreated; it decides the starting panel.
     */
    var eventType = ""

    /**
     * errorCode is asserted non-null with !!; callers usually append the raw code, so an unknown
     * code Z gives the ENGRAFI message followed by a space and Z.
     */
    private fun getErrorMessageFromServer(errorCode: String?): String{
        // Falls back to the generic error code when the server code has no known message
        return errorMessageByCode(context, if(errorMessageByCode(context, errorCode!!)!=null) errorCode.toString() else ErrorStatus.ENGRAFI.code)!!
    }

    /**
     * Only inflates the layout; the synthetic view properties used by the other methods resolve
     * against this view once it exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.inflater = inflater
        layout = container
        return inflater.inflate(R.layout.fragment_diplomat_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""

        // A fresh object on every view creation, so data entered before the view was destroyed is
        // not carried over.
        diplomatDetail = DiplomatCustomerCheckParameters()

        // Every Next and Cancel button, plus the re-registration button, is routed to this
        // fragment's onClick.
        initClick()


    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast to String requires the services to hold a non-null event type.
        eventType = fromServices { it.diplomatEventType } as String
        // Re-registration first asks for the customer's number (panel 99); any other event type
        // opens the personal-details panel.
        if (eventType == EventType.RE_REGISTRATION.value) {
            navigateToScreen(SCREEN.MOBILE_NUMBER_VIEW.number)
        } else {
            navigateToScreen(SCREEN.CUSTOMER_DETAILS.number)
        }
    }

    private fun initClick() {
        diplomatCustomerNext.setOnClickListener(this)
        diplomat_id_next.setOnClickListener(this)
        diplomat_contacts_next.setOnClickListener(this)
        diplomat_image_next.setOnClickListener(this)
        diplomat_signature_next.setOnClickListener(this)


        diplomatDetailsCancel.setOnClickListener(this)
        diplomatIdDetailsCancel.setOnClickListener(this)
        diplomatContactCancel.setOnClickListener(this)
        diplomatImageCancel.setOnClickListener(this)
        diplomatSignatureCancel.setOnClickListener(this)

        // re-registration views
        reRegNext.setOnClickListener(this)


    }

    /**
     * Fills the personal panel from diplomatDetail, which holds NIDA lookup data or values from an
     * earlier pass, and wires the date and gender controls; runs each time panel 0 is shown.
     */
    private fun customerDetails () {
        // The synthetic view is null when the layout is not attached, so pre-filling is skipped
        // then.
        if (diplomatFirstName != null) {
            diplomatFirstName.setText(diplomatDetail!!.firstName)
            diplomatLastName.setText(diplomatDetail!!.lastName)
            diplomatCustomerDOB.setText(diplomatDetail!!.dob)

            // Any gender other than M or F leaves both buttons and selectedGender as they were.
            if(diplomatDetail!!.gender == "M"){
                selectedGender = "M"
                genderMale.isChecked = true
                genderFemale.isChecked = false
            } else if(diplomatDetail!!.gender == "F"){
                selectedGender = "F"
                genderMale.isChecked = false
                genderFemale.isChecked = true
            }
        }
        // The date-of-birth picker allows only today and earlier dates.
        diplomatDOBIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v : View) {
                datePickerDialog(view = diplomatCustomerDOB)
            }
        })

        // The input mask is attached only when the text is not already a full ten-character date;
        // a pre-filled value such as 05/03/1980 gets no mask.
        if(diplomatCustomerDOB.text.length != 10){
            DateInputMask(diplomatCustomerDOB).listen()
        }

        // The click handlers only set selectedGender and the selected state; the Next check in
        // onClick looks at the RadioGroup's checked id, while the stored value comes from
        // selectedGender.
        genderMale.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v : View) {
                selectedGender = "M"
                genderMale.isSelected = true
                genderFemale.isSelected = false
            }
        })
        genderFemale.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v : View) {
                selectedGender = "F"
                genderMale.isSelected = false
                genderFemale.isSelected = true
            }
        })

    }

    /**
     * Panel numbers in step order; onBackPressed and the cancel buttons subtract one to reach the
     * previous panel, and navigateToScreen(5) submits instead of showing a panel.
     */
    enum class SCREEN(val number: Int) {
        CUSTOMER_DETAILS(0),
        CUSTOMER_ID_DETAILS(1),
        CONTACT_DETAILS(2),
        IMAGE_DETAILS(3),
        SIGNATURE(4),
        MOBILE_NUMBER_VIEW(99)
    }

    companion object {
        /**
         * Log tag for the validateDateField and convertDate errors.
         */
        private val TAG: String = AddDiplomatCustomerDetailsFragment::class.java.simpleName

        /**
         * Placeholder entries put at index 0 of the spinner lists; onClick, getPostalDetails and
         * the spinner builders compare with the same literal text, so a change here must be
         * matched there.
         */
        const val selectCountry = "Select Country"

        const val selectRegion = "Select Region"

        const val selectDistrict = "Select District"

        const val selectWard = "Select Ward"

        /**
         * Latest year the expiry pickers allow; datePickerDialog caps the date at 31 December of
         * this year.
         */
        const val maxProofExpiryYear = 2037

        /**
         * The day/month/year shape that the date pickers write and that validateDateField and
         * callCreateSubscriber parse.
         */
        const val datePattern = "dd/MM/yyyy"

        const val entity = "Diplomat"

        /**
         * Request codes passed to openCamera for the four documents, one per document.
         */
        const val portraitPhotoCode = 101

        const val passportCode = 102

        const val letterCode = 103

        const val diplomaticIdCode = 104

        /**
         * The same values that callApi writes as literals into channelId and chargeType.
         */
        const val channelId = "4"

        const val chargeType = "Pre-paid"
    }

    /**
     * Wires the passport and address panel each time it is shown: postal-code lookup, the country
     * and region spinners, the cascading district and ward spinners and the two expiry date
     * fields.
     */
    private fun customerDetailsId() {
        // A five-character postal code fills region, district and ward from the cached list; a
        // code written by setWard fires this watcher too.
        view!!.findViewById<EditText>(R.id.diplomatPostalCode)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    if (s.toString().length == 5) {
                        getPostalDetails(s)
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }
            })

        // Both builders install their own item listeners, which the listeners set below then
        // replace.
        setCountry()
        setRegion()

        val adapter1 = SpinnerAdapter(
            context,
            R.layout.spinner_ipo, countryList
        )
        adapter1.setDropDownViewResource(R.layout.spinner_dropdown_item)
        val countrySpinner = view!!.findViewById<Spinner>(R.id.diplomatCountrySpinner)
        // The chosen country is mirrored into a label; onClick validates that label and
        // getCountryCode maps its text to an ISO code.
        countrySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, i: Int, l: Long) {
                this@AddDiplomatCustomerDetailsFragment.view!!.findViewById<TextView>(R.id.diplomatCountrySpinnerValue)
                    .text = parent.getItemAtPosition(i).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        val adapter2 = SpinnerAdapter(
            context,
            R.layout.spinner_ipo, regionList
        )
        adapter2.setDropDownViewResource(R.layout.spinner_dropdown_item)
        val regionSpinner = view!!.findViewById<Spinner>(R.id.diplomatRegionListSpinner)
        // Picking a region rebuilds the district list for that region through setDistrict.
        regionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, i: Int, l: Long) {
                this@AddDiplomatCustomerDetailsFragment.view!!.findViewById<TextView>(R.id.diplomatRegionListSpinnerValue).text =
                    parent.getItemAtPosition(i).toString()
                setDistrict()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        val adapter3 = SpinnerAdapter(
            context,
            R.layout.spinner_ipo, districtList
        )
        adapter3.setDropDownViewResource(R.layout.spinner_dropdown_item)
        val districtSpinner = view!!.findViewById<Spinner>(R.id.diplomatDistrictListSpinner)
        // Picking a district rebuilds the ward list through setWard; setDistrict later replaces
        // this listener with its own.
        districtSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, i: Int, l: Long) {
                this@AddDiplomatCustomerDetailsFragment.view!!.findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue).text =
                    parent.getItemAtPosition(i).toString()
                setWard()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        val adapter4 = SpinnerAdapter(
            context,
            R.layout.spinner_ipo, wardList
        )
        adapter4.setDropDownViewResource(R.layout.spinner_dropdown_item)
        val wardSpinner = view!!.findViewById<Spinner>(R.id.diplomatWardListSpinner)
        // Replaced as soon as setWard rebuilds the ward spinner with a listener that also fills
        // the postal code.
        wardSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, i: Int, l: Long) {

                // ward
                this@AddDiplomatCustomerDetailsFragment.view!!.findViewById<TextView>(R.id.diplomatWardListSpinnerValue).text =
                    parent.getItemAtPosition(i).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        // The masks are attached only to fields that do not already hold a full ten-character
        // date.
        view!!.findViewById<EditText>(R.id.passportExpiryValue).apply {
            if (text.length != 10) DateInputMask(view!!.findViewById<EditText>(R.id.passportExpiryValue)).listen()
        }

        view!!.findViewById<EditText>(R.id.diplomaticIDExpiryDate).apply {
            if (text.length != 10) DateInputMask(view!!.findViewById<EditText>(R.id.diplomaticIDExpiryDate)).listen()
        }

        // Expiry pickers allow dates from tomorrow up to the last day of maxProofExpiryYear.
        view!!.findViewById<ImageView>(R.id.passportExpiryIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    datePickerDialog(
                        true,
                        view!!.findViewById<EditText>(R.id.passportExpiryValue)
                    )
                }
            })

        // The visa icon fills the diplomatic ID expiry field.
        view!!.findViewById<ImageView>(R.id.visaExpiryIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    datePickerDialog(
                        true,
                        view!!.findViewById<EditText>(R.id.diplomaticIDExpiryDate)
                    )
                }
            })


    }

    /**
     * Language buttons set selectedPrefLanguage, which the contacts Next step stores as
     * prefLanguageId.
     */
    private fun customerContactDetails() {
        view!!.findViewById<RadioButton>(R.id.prefLanguageEN)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    selectedPrefLanguage = 1
                    view!!.findViewById<RadioButton>(R.id.prefLanguageEN).isSelected = true
                    view!!.findViewById<RadioButton>(R.id.prefLanguageSW).isSelected = false
                }
            })

        view!!.findViewById<RadioButton>(R.id.prefLanguageSW)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    selectedPrefLanguage = 2
                    view!!.findViewById<RadioButton>(R.id.prefLanguageEN).isSelected = false
                    view!!.findViewById<RadioButton>(R.id.prefLanguageSW).isSelected = true

                }
            })
    }

    /**
     * Hides the upload hint of each document already captured and makes each icon open the camera
     * with that document's request code; the captured result comes back through the Base64
     * properties.
     */
    fun customerContactImageDetails() {
        if (portraitBase64.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.uploadPortraitText).visibility = View.GONE
        }
        if (passportBase64.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.uploadPassportText).visibility = View.GONE
        }
        if (letterBase64.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.uploadLetterText).visibility = View.GONE
        }
        if (diplomaticIdBase64.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.uploadDiplomaticIdText).visibility =
                View.GONE
        }

        // fromMainActivity hands the hosting activity to the lambda, which starts the camera with
        // portraitPhotoCode.
        view!!.findViewById<ImageView>(R.id.diplomatPortraitPhotoIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    fromMainActivity(
                        this@AddDiplomatCustomerDetailsFragment
                    ) { it.openCamera(portraitPhotoCode) }
                }

            })

        view!!.findViewById<ImageView>(R.id.diplomatPassportFrontIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    fromMainActivity(
                        this@AddDiplomatCustomerDetailsFragment
                    ) { it.openCamera(passportCode) }
                }

            })

        view!!.findViewById<ImageView>(R.id.diplomatLetterIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    fromMainActivity(
                        this@AddDiplomatCustomerDetailsFragment
                    ) { it.openCamera(letterCode) }
                }

            })

        view!!.findViewById<ImageView>(R.id.diplomaticIdIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    fromMainActivity(
                        this@AddDiplomatCustomerDetailsFragment
                    ) { it.openCamera(diplomaticIdCode) }
                }

            })
    }

    /**
     * Shows a date picker that writes the chosen date into view as dd/MM/yyyy, limited either to
     * past dates or to a future window.
     */
    private fun datePickerDialog(
        isFutureDatesRequired: Boolean = false,
        view: EditText
    ) {
        // The picker opens on today's date.
        val reminderDate = Calendar.getInstance()
        val year = reminderDate[Calendar.YEAR]
        val month = reminderDate[Calendar.MONTH]
        val day = reminderDate[Calendar.DAY_OF_MONTH]
        // monthOfYear is zero-based, so 1 is added: year 2024, monthOfYear 2, day 5 gives
        // 05/03/2024.
        val datePickerDialog =
            DatePickerDialog(
                context,
                R.style.SpinnerDatePickerDialog,
                DatePickerDialog.OnDateSetListener { _, selectedYear, monthOfYear, dayOfMonth ->
                    view.setText("%02d/%02d/%04d".format(dayOfMonth, monthOfYear + 1, selectedYear))
                }, year, month, day
            )
        with(datePickerDialog){
            setTitle(getString(R.string.select_date))
            window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            // With both flags off, only a choice inside the dialog closes it.
            setCanceledOnTouchOutside(false)
            setCancelable(false)

            if(isFutureDatesRequired == false){
                // Dates after now are blocked, which suits the date of birth.
                datePicker.maxDate = System.currentTimeMillis()
            } else {
                // 1000 * 60 * 60 * 24 is 86,400,000 ms, so the earliest date is one day ahead;
                // month 11 in GregorianCalendar is December, giving 31 December of
                // maxProofExpiryYear as the last date.
                datePicker.minDate = System.currentTimeMillis() + 1000 * 60 * 60 * 24
                val maxDate = GregorianCalendar(maxProofExpiryYear, 11, 31).time
                datePicker.maxDate = maxDate.time
            }

            show()
        }
    }

    /**
     * Handles every Next, Cancel and re-registration button by view id; each Next validates its
     * panel, copies the values into diplomatDetail and moves on or shows an error dialog.
     */
    override fun onClick(v: View) {
        // Closes the soft keyboard before any dialog or panel change.
        CommonUtils.hideKeyboard(context, view)

        when (v.id) {

             // First name, last name, a checked gender and a well-formed date of birth are
             // required; checkDateFormat runs before the age check, so validateDateField only sees
             // parseable text.
             R.id.diplomatCustomerNext -> {
                 if (requireView().findViewById<EditText>(R.id.diplomatFirstName).text.isNotEmpty() && requireView().findViewById<EditText>(
                        R.id.diplomatLastName
                    ).text.isNotEmpty() && requireView().findViewById<RadioGroup>(R.id.gender).checkedRadioButtonId != -1 && requireView().findViewById<EditText>(
                        R.id.diplomatCustomerDOB
                    ).text.isNotEmpty() && checkDateFormat(requireView().findViewById<EditText>(R.id.diplomatCustomerDOB).text.toString())
                ) {

                     diplomatDetail.firstName =
                         requireView().findViewById<EditText>(R.id.diplomatFirstName).text.toString()
                     // An empty middle name is stored as null rather than as an empty string.
                     diplomatDetail.middleName =
                         checkEmptyField(
                             requireView().findViewById<EditText>(R.id.diplomatMiddleName)
                                 .text.toString()
                         )
                     diplomatDetail.lastName =
                         requireView().findViewById<EditText>(R.id.diplomatLastName).text.toString()
                     diplomatDetail.gender = selectedGender

                     // The panel advances only when validateDateField returns false; with an age
                     // limit of 18 that result comes from checkAgeLimit.
                     if (!validateDateField(
                             requireView().findViewById<EditText>(R.id.diplomatCustomerDOB).text.toString(),
                             false,
                             18
                         ) && requireView().findViewById<EditText>(R.id.diplomatCustomerDOB).text.isNotEmpty()
                     ) {

                        diplomatDetail.dob =
                            requireView().findViewById<EditText>(R.id.diplomatCustomerDOB).text.toString()

                         navigateToScreen(SCREEN.CUSTOMER_ID_DETAILS.number)

                     } else {
                         showErrorDialog(getString(R.string.you_should_be_atleast_18_years))
                     }

                 } else {

                     showErrorDialog(getString(R.string.enter_valid_details))
                 }
             }//customer details next

             // Passport and address panel: all listed fields must be filled, placeholders must be
             // replaced and the postal code must exist in the cached list before anything is
             // stored.
             R.id.diplomat_id_next -> {
                 var zip = requireView().findViewById<EditText>(R.id.diplomatPostalCode).text.toString()

                // validateDateField(date, true) returns true for today or earlier, so its negation
                // requires a passport expiry after today; the postal code must be exactly five
                // characters and found by checkPostalCode.
                if (                     requireView().findViewById<TextView>(R.id.diplomatCountrySpinnerValue).text.isNotEmpty()
                    && requireView().findViewById<TextView>(R.id.diplomatCountrySpinnerValue).text.toString() != "Select Country"
                    && requireView().findViewById<EditText>(R.id.diplomat_passport_number).text.isNotEmpty()
                    && requireView().findViewById<EditText>(R.id.passportExpiryValue).text.isNotEmpty()
                    && checkDateFormat(requireView().findViewById<EditText>(R.id.passportExpiryValue).text.toString())
                    && !validateDateField(requireView().findViewById<EditText>(R.id.passportExpiryValue).text.toString(), true)

                    && requireView().findViewById<EditText>(R.id.diplomatCustomerPhysicalAddress).text.isNotEmpty()
                    && requireView().findViewById<TextView>(R.id.diplomatRegionListSpinnerValue).text.isNotEmpty()
                    && requireView().findViewById<TextView>(R.id.diplomatRegionListSpinnerValue).text.toString() != "Select Region"
                    && requireView().findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue).text.isNotEmpty()
                    && requireView().findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue).text.toString() != "Select District"
                    && requireView().findViewById<TextView>(R.id.diplomatWardListSpinnerValue).text.isNotEmpty()
                    && requireView().findViewById<TextView>(R.id.diplomatWardListSpinnerValue).text.toString() != "Select Ward"

                    && zip.isNotEmpty() && zip.length==5 && checkPostalCode(zip)
                ) {

                    // The diplomatic ID expiry is optional: an empty or badly formatted field
                    // passes, but a well-formed date of today or earlier is rejected.
                    if (requireView().findViewById<EditText>(R.id.diplomaticIDExpiryDate).text.isNotEmpty()
                        && checkDateFormat(requireView().findViewById<EditText>(R.id.diplomaticIDExpiryDate).text.toString())
                        && validateDateField(requireView().findViewById<EditText>(R.id.diplomaticIDExpiryDate).text.toString(), true)) {
                        showErrorDialog(getString(R.string.enter_valid_details))
                    } else {

                        // Empty when the label text matches no cached country name.
                        diplomatDetail.country = getCountryCode()
                        // The ID type is always 1 on this path.
                        diplomatDetail.idType = "1"

                        diplomatDetail.passportNumber =
                            requireView().findViewById<EditText>(R.id.diplomat_passport_number)
                                .text.toString()
                        diplomatDetail.passportExpiry =
                            requireView().findViewById<EditText>(R.id.passportExpiryValue)
                                .text.toString()
                        // Blank diplomatic ID number and expiry fields become null.
                        diplomatDetail.diplomaticID =
                            checkEmptyField(requireView().findViewById<EditText>(R.id.diplomaticIDNumber).text.toString())
                        diplomatDetail.diplomaticIDExpiry =
                            checkEmptyField(requireView().findViewById<EditText>(R.id.diplomaticIDExpiryDate).text.toString())

                        diplomatDetail.physicalAddress =
                            requireView().findViewById<EditText>(R.id.diplomatCustomerPhysicalAddress)
                                .text.toString()

                        // The validation above already excluded the placeholders, so region,
                        // district and ward are stored as their label text here.
                        diplomatDetail.region = if (
                            requireView().findViewById<TextView>(R.id.diplomatRegionListSpinnerValue).text.toString()
                            != "Select Region"
                        ) requireView().findViewById<TextView>(R.id.diplomatRegionListSpinnerValue).text.toString() else null
                        diplomatDetail.district = if (
                            requireView().findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue).text.toString()
                            != "Select District"
                        ) requireView().findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue).text.toString() else null
                        diplomatDetail.ward = if (
                            requireView().findViewById<TextView>(R.id.diplomatWardListSpinnerValue).text.toString()
                            != "Select Ward"
                        ) requireView().findViewById<TextView>(R.id.diplomatWardListSpinnerValue).text.toString() else null

                        diplomatDetail.postalCode =
                            requireView().findViewById<EditText>(R.id.diplomatPostalCode)
                                .text.toString()

                        navigateToScreen(SCREEN.CONTACT_DETAILS.number)
                    }//valid ID validation

                } else {
                    showErrorDialog(getString(R.string.enter_valid_details))
                }
            }//ID next end

             // Contacts panel: stores the optional contact fields, validates the email and then
             // chooses between reserving a number and going to the image panel.
             R.id.diplomat_contacts_next -> {
                // These are written before the email check, so a failed check leaves them in
                // diplomatDetail until the next attempt overwrites them.
                diplomatDetail.alternateNumber =
                    checkEmptyField(requireView().findViewById<EditText>(R.id.diplomatCustomerAlternativeNumber).text.toString())
                diplomatDetail.email =
                    checkEmptyField(requireView().findViewById<EditText>(R.id.diplomatCustomerEmail).text.toString())
                diplomatDetail.prefLanguageId = selectedPrefLanguage.toString()

                // An empty email is accepted; a filled one must pass EmailValidator, whose valid
                // flag is asserted non-null.
                val emailResult: Boolean =
                    if (requireView().findViewById<EditText>(R.id.diplomatCustomerEmail).text.isNotEmpty()) {
                        EmailValidator().validate(requireView().findViewById<EditText>(R.id.diplomatCustomerEmail).text.toString()).valid!!
                    } else { //if the field is empty, then no need to validate
                        true
                    }

                // Registration with a reservation code goes through callReserveNNIM,
                // handleResponse, callCreateSubscriber and handleCreateSubscriberResponse, which
                // opens panel 3; without a code, and for re-registration, panel 3 opens at once.
                // Any other event type gets the error dialog even with a valid email.
                if (emailResult && fromServices(this) { it.diplomatEventType } == EventType.REGISTRATION.value) {

                    if (fromServices(this) { it.getReservCode }.isNotEmpty())  {
                        callReserveNNIM()
                    } else {
                        navigateToScreen(SCREEN.IMAGE_DETAILS.number)
                    }

                } else if (emailResult && fromServices(this) { it.diplomatEventType } == EventType.RE_REGISTRATION.value) {
                    navigateToScreen(SCREEN.IMAGE_DETAILS.number)
                } else {
                    showErrorDialog(getString(R.string.enter_valid_details))
                }
            }

            // Copies the four captured documents without checking that any exists; each empty one
            // becomes null. Slot 4 is filled by the signature step.
            R.id.diplomat_image_next -> {

                // Platform line separators are removed so each document travels as one unbroken
                // Base64 string, like the signature encoded with NO_WRAP.
                diplomatDetail.proofDocument1 =
                    checkEmptyField(
                        portraitBase64.replace(
                            System.getProperty("line.separator"),
                            ""
                        )
                    )
                diplomatDetail.proofDocument2 =
                    checkEmptyField(
                        passportBase64.replace(
                            System.getProperty("line.separator"),
                            ""
                        )
                    )
                diplomatDetail.proofDocument3 =
                    checkEmptyField(
                        letterBase64.replace(
                            System.getProperty("line.separator"),
                            ""
                        )
                    )
                diplomatDetail.proofDocument5 =
                    checkEmptyField(
                        diplomaticIdBase64.replace(
                            System.getProperty("line.separator"),
                            ""
                        )
                    )

                navigateToScreen(SCREEN.SIGNATURE.number)

            }

            // Signature panel: needs a drawn image and both recorded times, then encodes the
            // drawing and submits the whole request.
            R.id.diplomat_signature_next -> {

                if (requireView().findViewById<SignatureView>(R.id.diplomatSignature).getImage() != null && requireView().findViewById<SignatureView>(
                        R.id.diplomatSignature
                    ).startDate != "" && requireView().findViewById<SignatureView>(
                        R.id.diplomatSignature
                    ).endDate != "") {

                    val starTime: String = requireView().findViewById<SignatureView>(R.id.diplomatSignature).startDate
                    val endTime: String = requireView().findViewById<SignatureView>(R.id.diplomatSignature).endDate
                    // The signature is accepted only when CompareDates on its start and end times
                    // returns at least 1.
                    if (CompareDates(starTime, endTime) >= 1) {
                        // The drawing is compressed to JPEG at quality 100 and Base64-encoded
                        // without line breaks into proofDocument4 before callApi sends everything.
                        val bos = ByteArrayOutputStream()
                        requireView().findViewById<SignatureView>(R.id.diplomatSignature).getImage()!!.compress(
                            Bitmap.CompressFormat.JPEG, 100, bos)
                        val data: ByteArray = bos.toByteArray()
                        val proofDoc = Base64.encodeToString(data, Base64.NO_WRAP)

                        diplomatDetail.proofDocument4 = proofDoc
                        callApi()
                    } else {
                        showErrorDialog("Please capture the valid signature.")
                    }
                } else {
                    // This variant adds the app version and App as the AV/MC suffix of the
                    // message.
                    showErrorDialog("Please capture the valid signature.",
                        appversion,
                        "App"
                    )
                }
            }

                //cancel code
            R.id.diplomatDetailsCancel -> {

                // Leaves the flow for the diplomat home screen.
                fromMainActivity(this) {
                    it.navigator.goTo(context!!.getString(R.string.api_name_diplomat_home), false, true)
                }
            }

            R.id.diplomatImageCancel -> {
                // screenFlag decides whether leaving the image panel needs confirmation through
                // goBackConfirmDialog.
                if (fromServices(this) { it.screenFlag }) {
                    goBackConfirmDialog()
                } else {
                    screenId--
                    navigateToScreen(screenId)
                }
            }

            // These step back by one panel, for example from the signature panel (4) to the image
            // panel (3).
            R.id.diplomatSignatureCancel,
            R.id.diplomatIdDetailsCancel,
            R.id.diplomatContactCancel-> {
                screenId--
                navigateToScreen(screenId)
            }

            // Re-registration panel: a valid, non-empty number triggers the OTP request.
            R.id.reRegNext -> {
                // The validator is built from the services' parameters; its valid flag is asserted
                // non-null.
                val phoneNumberResult = PhoneNumberValidator(fromServices(this) { it.parameters }).validate(requireView().findViewById<AutoCompleteTextView>(R.id.msisdnInput).text.toString()).valid!!
                if (!phoneNumberResult || requireView().findViewById<AutoCompleteTextView>(R.id.msisdnInput).text.toString().length == 0)
                    showErrorDialog(getString(R.string.invalid_msisdn))
                else {
                    sendOTP()
                }

            }
        }
    }

    /**
     * Turns null or empty text into null so optional fields are sent as absent; any other text,
     * including spaces only, is kept.
     */
    private fun checkEmptyField(fieldText: String?): String? {
        if (fieldText.isNullOrEmpty()) {
            return null
        }
        return fieldText
    }

    /**
     * True when any entry of the cached All_Region array has this POSTALCODE, ignoring case; false
     * when the array is absent.
     */
    private fun checkPostalCode(postalCode: String): Boolean {
        var array =
            fromServices { cachedAllRegionObject?.optJSONArray("All_Region") }
        if (array != null) {
            for (i in 0 until array.length()) {
                val value = array.get(i) as JSONObject
                if (value.getString("POSTALCODE").equals(postalCode, true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns the POSTALCODE of the last entry matching both ward and district, ignoring case, or
     * an empty string when none matches.
     */
    private fun getPostalCode(wardCode: String, districtCode: String): String {
        var postalCode = ""
        var array =
            fromServices { cachedAllRegionObject?.optJSONArray("All_Region") }
        if (array != null) {
            for (i in 0 until array.length()) {
                val value = array.get(i) as JSONObject
                if (
                    value.getString("WARD")
                        .equals(wardCode, true) && value.getString("DISTRICT")
                        .equals(districtCode, true)
                ) {
                    postalCode = value.getString("POSTALCODE")
                }
            }
        }

        return postalCode
    }

    /**
     * Sets the region, district and ward labels from the cached entry whose POSTALCODE equals the
     * text, or resets them to placeholders when none does; with no cached array the labels are
     * left alone.
     */
    fun getPostalDetails(s: CharSequence) {
        var postalCode: String = s.toString()
        var array =
            fromServices { cachedAllRegionObject?.optJSONArray("All_Region") }
        if (array != null) {
            for (i in 0 until array.length()) {
                val value = array.get(i) as JSONObject
                if (value.getString("POSTALCODE").equals(postalCode, true)) {
                    requireView().findViewById<TextView>(R.id.diplomatRegionListSpinnerValue)
                        .setText(value.getString("REGION"))
                    requireView().findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue)
                        .setText(value.getString("DISTRICT"))
                    requireView().findViewById<TextView>(R.id.diplomatWardListSpinnerValue)
                        .setText(value.getString("WARD"))
                    break
                } else {
                    // Each non-matching entry resets the labels, so only a later match restores
                    // them: with entries 11111 and 22222 and input 22222, the first pass writes
                    // placeholders, the second writes its values and stops.
                    requireView().findViewById<TextView>(R.id.diplomatRegionListSpinnerValue)
                        .setText("Select Region")
                    requireView().findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue)
                        .setText("Select District")
                    requireView().findViewById<TextView>(R.id.diplomatWardListSpinnerValue)
                        .setText("Select Ward")
                }
            }
        }
    }

    /**
     * Parses a dd/MM/yyyy date and compares it with today; any parse error makes the result false.
     */
    private fun validateDateField(
        srcDate: String,
        isFutureDatesRequired: Boolean = false,
        minimumAgeLimit: Int = -1
    ): Boolean {
        var isValid = false
        try {
            val format = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
            val strDate = format.parse(srcDate)
            val date = Calendar.getInstance()
            // Formatting and re-parsing today drops the time, so currentDate is today at midnight
            // and equal to a parsed date of today.
            val currentDate = format.parse(format.format(date.time))
            if (isFutureDatesRequired) {
                // With isFutureDatesRequired the result is true for today or earlier, which is why
                // callers negate it to demand a date after today.
                isValid = (strDate == currentDate) || strDate.before(currentDate)
            } else {
                isValid = (strDate.after(currentDate))
                // A given age limit replaces the after-today result with checkAgeLimit's answer.
                if (minimumAgeLimit != -1) {
                    isValid = checkAgeLimit(strDate, minimumAgeLimit)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString())
        }
        return isValid
    }

    // Shows the requested screen and returns its step number (0 after submitting or for an unknown id)
    private fun navigateToScreen(fromScreenId: Int): Int {
        // screenId is stored before anything else so back navigation works from the new panel.
        screenId = fromScreenId
        // All six panels are hidden first, so exactly one is visible afterwards, or none for 5 and
        // unknown ids.
        requireView().findViewById<View>(R.id.customerDetails).visibility = View.GONE
        requireView().findViewById<View>(R.id.customerIdDetails).visibility = View.GONE
        requireView().findViewById<View>(R.id.customerContactDetails).visibility = View.GONE
        requireView().findViewById<View>(R.id.customerImageDetails).visibility = View.GONE
        requireView().findViewById<View>(R.id.customerSignatureDetails).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.mobilNumberView).visibility = View.GONE
        var stringRes = R.string.diplomat_customer_details
        // The returned value is the next panel's number, e.g. navigateToScreen(2) shows the
        // contact panel and returns 3; 99 returns 99, and 5 or an unknown id returns 0.
        var nextScreenId = 0
        if (fromScreenId == SCREEN.CUSTOMER_DETAILS.number) {
            nextScreenId = 1
            stringRes = R.string.diplomat_customer_details
            requireView().findViewById<View>(R.id.customerDetails).visibility = View.VISIBLE
            customerDetails()
        } else if (fromScreenId == SCREEN.CUSTOMER_ID_DETAILS.number) {
            nextScreenId = 2
            stringRes = R.string.diplomat_customer_ID_details
            requireView().findViewById<View>(R.id.customerIdDetails).visibility = View.VISIBLE
            customerDetailsId()
        } else if (fromScreenId == SCREEN.CONTACT_DETAILS.number) {
            nextScreenId = 3
            stringRes = R.string.diplomat_customer_Contact_details
            requireView().findViewById<View>(R.id.customerContactDetails).visibility = View.VISIBLE
            customerContactDetails()
        } else if (fromScreenId == SCREEN.IMAGE_DETAILS.number) {
            nextScreenId = 4
            stringRes = R.string.diplomat_customer_Images
            requireView().findViewById<View>(R.id.customerImageDetails).visibility = View.VISIBLE
            customerContactImageDetails()
        } else if (fromScreenId == SCREEN.SIGNATURE.number) {
            nextScreenId = 5
            stringRes = R.string.diplomat_customer_Signature
            requireView().findViewById<View>(R.id.customerSignatureDetails).visibility = View.VISIBLE
            customerSignatureDetails()
        } else if (fromScreenId == SCREEN.MOBILE_NUMBER_VIEW.number) {
            nextScreenId = 99
            stringRes = R.string.re_registeration
            requireView().findViewById<CardView>(R.id.mobilNumberView).visibility = View.VISIBLE

        } else if (fromScreenId == 5) {
            // Step 5 lies past the signature panel and submits the request instead of showing a
            // panel.
            callApi()

        }



        // For 5 and unknown ids the title stays at the personal-details text.
        inMainActivity { setTitle(stringRes) }

        return nextScreenId
    }

    /**
     * On the first panel or the number panel a back press leaves the flow, except that
     * re-registration goes from panel 0 back to the number panel; elsewhere it steps back, asking
     * first on the image panel once documents were captured. Always returns true, so the press is
     * consumed here.
     */
    override fun onBackPressed(): Boolean {

        if (screenId == 99 || screenId == 0) {
            if (fromServices { eventType } == EventType.RE_REGISTRATION.value && screenId == 0) {
                navigateToScreen(SCREEN.MOBILE_NUMBER_VIEW.number)
            } else {
                fromMainActivity {
                    navigator.goTo(
                        requireContext().getString(R.string.api_name_diplomat_home),
                        false,
                        true
                    )
                }

            }
        } else {
            Log.d("test", "Screentag === $screenId")
            if (screenId == 3 && fromServices { diplomatImagesCaptured }) {
                goBackConfirmDialog()
            } else {
                screenId -= 1
                navigateToScreen(screenId)
            }

        }
        return true

    }

    /**
     * Validates the entered number, clears earlier diplomat data and images, stores the normalized
     * number in the services and starts the NIDA check whose result fills the first panel.
     */
    @SuppressLint("CheckResult")
    internal fun callFetchDiplomatDetailsApi() {
        val validator =
            PhoneNumberValidator(fromServices { parameters })
        val validationResult =
            validator.validate(requireView().findViewById<AutoCompleteTextView>(R.id.msisdnInput).text.toString())

        val isMobileValid: Boolean = validationResult.valid!!
        if (!(isMobileValid) || requireView().findViewById<AutoCompleteTextView>(R.id.msisdnInput).text.toString().isEmpty()) {
            showErrorDialog(getString(R.string.invalid_msisdn))
        } else {

            fromServices { clearDiplomatDetails() }
            fromServices { clearCustomerImages() }
            // The loading view is hidden again by handleResultNIDA or handleResultsNIDAError.
            requireView().findViewById<View>(R.id.mobileNumberViewLoading).visibility = View.VISIBLE
            var outletMsisdn = ""
            var outletTrimmedMsisdn: String
            var temp = requireView().findViewById<AutoCompleteTextView>(R.id.msisdnInput).text
            // For example 0123456789 becomes 123456789, while a nine-digit 123456789 is kept
            // whole.
            if (temp.isNotEmpty()) {
                // Drop a leading zero from numbers longer than nine digits
                if (requireView().findViewById<AutoCompleteTextView>(R.id.msisdnInput).text.subSequence(
                        0,
                        1
                    ).toString() == "0" && requireView().findViewById<AutoCompleteTextView>(
                        R.id.msisdnInput
                    ).text.length > 9
                ) {
                    outletMsisdn =
                        requireView().findViewById<AutoCompleteTextView>(R.id.msisdnInput).text.subSequence(
                            1,
                            requireView().findViewById<AutoCompleteTextView>(R.id.msisdnInput).text.length
                        ).toString()

                } else {
                    outletMsisdn =
                        requireView().findViewById<AutoCompleteTextView>(R.id.msisdnInput).text.toString()
                }
            }

            fromServices { customerMsisdn = outletMsisdn }
            fromServices(this, FetchDiplomatDetailsStoreScannedSim(kotlin.jvm.internal.Ref.ObjectRef<String>().also { it.element = outletMsisdn }))


            // getTrimmedMSISDN shapes the stored number for the check request.
            outletTrimmedMsisdn = getTrimmedMSISDN(outletMsisdn)
            var parameter = SIMNidaCheckParameters(outletTrimmedMsisdn)
            Log.e("Parameters", parameter.toString())
            val result: Observable<ResponseStatusSIMNidaCheck?> =
                fromServices { fingerPrintInteractor }.SIMNidaCheck(
                    parameter
                )
                    .observeOn(AndroidSchedulers.mainThread())
            // The response is asserted non-null before handleResultNIDA; stream errors go to
            // handleResultsNIDAError.
            result.subscribe({ response ->
                handleResultNIDA(
                    response!!
                )
            }, { t -> handleResultsNIDAError(t) })

        }
    }

    /**
     * Functions run against the Services object through fromServices(this, action), mostly by
     * callApi to read agent, device and session data.
     */
    private val customerMsisdnAction = CustomerMsisdnGetter

    private val retailerMobileNumberAction = { s: Services -> s.preferences.retrieveMsisdn() }

    private val accountResponseAction = { s: Services -> s.fingerPrintInterator }

    /**
     * A missing event type counts as a registration.
     */
    private val eventTypeAction = { s: Services -> s.diplomatEventType ?: EventType.REGISTRATION.value }

    private val eventAction = { _: Services -> getString(R.string.OPEN_ACCOUNT_KEY) }

    /**
     * callApi turns this locale into language id 1 for English and 2 otherwise.
     */
    private val languageIdAction = { _: Services -> getResources().getConfiguration().locale }

    private val latitudeAction = { s: Services -> s.preferences.retrieveLatitude() }

    private val longitudeAction = { s: Services -> s.preferences.retrieveLongitude() }

    private val imeiAction = { s: Services -> s.preferences.retrieveIMEI() }

    private val iccidAction = { s: Services -> s.getSMSICCID }

    private val remoteIpAction = { s: Services -> s.preferences.retrieveIPAddress() }

    // Service hooks run around the NIDA lookup and the diplomat check.
    private val handleResultNidaAction = { _: Services -> }

    private val callApiAction = { _: Services -> }

    private val nidaErrorAction1 = { _: Services -> }

    private val nidaErrorAction2 = { _: Services -> }

    private val nidaErrorAction4 = { _: Services -> }

    private val nidaErrorAction5 = { _: Services -> }

    private fun nidaSessionAction(fragment: AddDiplomatCustomerDetailsFragment) = { _: Services -> }

    /**
     * Hides the loading view and, on the success status with data, copies the first record's name,
     * date of birth and gender into diplomatDetail before opening the first panel.
     */
    private fun handleResultNIDA(responseStatusSub: ResponseStatusSIMNidaCheck) {
        View.GONE.also { view!!.findViewById<View>(R.id.mobileNumberViewLoading).visibility = it }
        fromServices(this@AddDiplomatCustomerDetailsFragment, handleResultNidaAction)
        if (responseStatusSub.status != null) {
            val status = responseStatusSub.status!!
            if (status.equals("SC0000", true)) {
                if (responseStatusSub.respData != null &&
                        !responseStatusSub.respData!!.isEmpty()) {
                    // Only the first record is used; its customerDetails is asserted non-null.
                    diplomatDetail.firstName = responseStatusSub.respData!![0].customerDetails!!.firstName

                    diplomatDetail.lastName = responseStatusSub.respData!![0].customerDetails!!.lastName

                    val dobFromApi = responseStatusSub.respData!![0].customerDetails!!.dob!!
                    // An unparseable date becomes an empty string, and customerDetails then
                    // attaches the input mask.
                    val convertedDate = convertDate(dobFromApi)
                    diplomatDetail.dob = convertedDate

                    diplomatDetail.gender = responseStatusSub.respData!![0].customerDetails!!.gender

                    // Panel 0's customerDetails writes these values into the form.
                    navigateToScreen(0)
                } else {
                    val s = getString(R.string.no_data_for_number)
                    showErrorDialog(s, appversion, "En")
                }
            } else {
                // errorCode 2 makes the dialog's button also press back.
                showErrorDialog(getErrorMessageFromServer(status) + " " + status,appversion, "En",2)
            }
        } else {
            // With a null status, toString yields null as text, which is looked up first and falls
            // back to the ENGRAFI message; when the suffix is shown its MC part reads null.
            val s = errorMessageByCode(context!!, errorMessageByCode(context!!, responseStatusSub.status.toString())?.let { responseStatusSub.status.toString() } ?: ErrorStatus.ENGRAFI.code)!!
            showErrorDialog(s,appversion,responseStatusSub.status.toString())
        }
    }

    /**
     * Converts a server date such as Mar 05, 1980 00:00:00 to 05/03/1980; any parse error returns
     * an empty string.
     */
    private fun convertDate(dobFromApi: String, currentFormat: String = "MMM dd, yyyy HH:mm:ss", desiredFormat: String = "dd/MM/yyyy"): String {
        try {
            val currentSimpleDateFormat = SimpleDateFormat(currentFormat, Locale.ENGLISH)
            val oldDate = currentSimpleDateFormat.parse(dobFromApi)

            val formattingSimpleDateFormat = SimpleDateFormat(desiredFormat, Locale.ENGLISH)
            return formattingSimpleDateFormat.format(oldDate)
        } catch (e: Exception) {
            Log.e(AddDiplomatCustomerDetailsFragment.TAG, " Exception : " + e.message)
            return ""
        }
    }

    /**
     * Handles a failed NIDA check: non-HTTP errors mentioning session run the session action,
     * other errors with or without a message hide the loading view and show the ENGRAFI message if
     * the activity is not finishing.
     */
    private fun handleResultsNIDAError(t: Throwable) {
        if (t !is HttpException) {
            if (t.message != null) {
                if (!activity!!.isFinishing) {
                    val s1 = t.message.toString()
                    if (s1.contains("session", true)) {
                        fromServices(this, nidaSessionAction(this))
                    } else {
                        fromServices(this, nidaErrorAction4)
                        View.GONE.also { view!!.findViewById<View>(R.id.mobileNumberViewLoading).visibility = it }

                        if (!activity!!.isFinishing) {
                            val s2 = errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!
                            showErrorDialog(s2, appversion, "En")
                        }
                    }
                }
            } else {
                fromServices(this, nidaErrorAction5)
                View.GONE.also { view!!.findViewById<View>(R.id.mobileNumberViewLoading).visibility = it }

                if (!activity!!.isFinishing) {
                    val s2 = errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!
                    showErrorDialog(s2, appversion, "En")
                }
            }
        } else {
            // An HTTP error only hides the loading view and logs; no dialog appears and the number
            // panel stays open.
            try {
                fromServices(this, nidaErrorAction1)
                View.GONE.also { view!!.findViewById<View>(R.id.mobileNumberViewLoading).visibility = it }

                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                fromServices(this, nidaErrorAction2)
                View.GONE.also { view!!.findViewById<View>(R.id.mobileNumberViewLoading).visibility = it }

                e.printStackTrace()
            }

        }
    }

    /**
     * Fills the agent, device, location and channel fields of diplomatDetail, shows the loading
     * view and sends the request; handleResultDiplomat or handleResultsDiplomatError hides the
     * loading view again.
     */
    @SuppressLint("CheckResult")
    internal fun callApi() {
        fromServices(this, callApiAction)

        val retailerMobNo = fromServices(this, retailerMobileNumberAction)
        // Drops the first three characters of the stored number, e.g. 123456789012 becomes
        // 456789012; a number shorter than three characters makes substring throw.
        val retailerMSISDN = retailerMobNo.substring(3, retailerMobNo.length)


        val locale = fromServices(this, languageIdAction) as Locale
        // Language id 1 for English, 2 for any other locale language.
        val languageId = if (locale.language == "en") "1" else "2"


        diplomatDetail.appVersion = appversion

        // Empty location, IP and IMEI values become null.
        diplomatDetail.latitude = checkEmptyField(fromServices(this, latitudeAction))

        diplomatDetail.longitude = checkEmptyField(fromServices(this, longitudeAction))

        diplomatDetail.remoteIP = checkEmptyField(fromServices(this, remoteIpAction))

        diplomatDetail.channelId = "4"

        diplomatDetail.imei = checkEmptyField(fromServices(this, imeiAction))

        diplomatDetail.chargeType = "Pre-paid"

        // The ICCID is sent only for registrations, including when no event type is stored.
        if (fromServices(this, eventTypeAction) != EventType.RE_REGISTRATION.value) {
            diplomatDetail.iccid = checkEmptyField(fromServices(this, iccidAction))
        }

        diplomatDetail.entity = "Diplomat"

        diplomatDetail.event =  fromServices(this, eventAction) as String

        diplomatDetail.languageId = languageId

        diplomatDetail.agentMsisdn = retailerMSISDN

        // An empty customer number is sent as null.
        diplomatDetail.customerMsisdn = checkEmptyField(fromServices(this, customerMsisdnAction))

        Log.e("Parameters", diplomatDetail.toString())

        View.VISIBLE.also { view!!.findViewById<View>(R.id.diplomatLoading).visibility = it }

        val servicesObservable = fromServices(this, accountResponseAction).DiplomatDetails(diplomatDetail).observeOn(AndroidSchedulers.mainThread())
        // The response is asserted non-null before handleResultDiplomat; stream errors go to
        // handleResultsDiplomatError.
        servicesObservable.subscribe({ handleResultDiplomat(it!!) }, this::handleResultsDiplomatError)
    }

    /**
     * Handles the result of the diplomat check.
     */
    private fun handleResultDiplomat(responseStatus: ResponseStatusDiplomatCheck) {
        // The loading view is hidden before the outcome is shown.
        val view = this.view.findViewById<View>(R.id.diplomatLoading)
        view.visibility = View.GONE
        fromServices {
            tigoAnalytics.sendEventDetail("Diplomat check response","Diplomat check Step 1", false)
        }
        // On the success status the customer number is asserted non-null for the analytics event,
        // then the success text is shown with errorCode 1, so closing it also presses back.
        if(responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
            success = 1
            fromServices {
                gaConfig.logEventTrigger(GAType.DIPLOMAT.gaName, Build.SERIAL, this@AddDiplomatCustomerDetailsFragment.context, "",
                    GAType.DIPLOMAT.gaName, GAType.DIPLOMAT_SUCCESS.gaName,getTrimmedMSISDN(diplomatDetail.customerMsisdn!!))
            }
            val diplomatSuccessMessage = getString(R.string.diplomat_success)
            showErrorDialog(diplomatSuccessMessage, errorCode = 1)
        } else {
            // Failures show the server message and code with no AV/MC suffix, because av and mc
            // are empty.
            showErrorDialog(getErrorMessageFromServer(responseStatus.statusCode) + " " + responseStatus.statusCode, "", "", 2)
        }

    }

    /**
     * If diplomat check gives a error
     * Then handle it here
     */
    private fun handleResultsDiplomatError(t: Throwable) {
        // HTTP errors only send an analytics event, hide the loading view and log; no dialog is
        // shown.
        if (t is HttpException) {
            try {
                fromServices {
                    tigoAnalytics.sendEventDetail("RE: DiplomatService",
                        "Could not connect to the server :(", true)
                }
                val view = this.view.findViewById<View>(R.id.diplomatLoading)
                view.visibility = View.GONE
                Log.e("Error","HTTP Exception")
            } catch (e: IOException) {
                fromServices {
                    tigoAnalytics.sendEventDetail("RE: DiplomatService",
                        "Could not connect to the server :(", true)
                }
                val view = this.view.findViewById<View>(R.id.diplomatLoading)
                view.visibility = View.GONE
                e.printStackTrace()
            }
        } else {
            if(t.message != null){
                // A session message while the activity is alive logs the user out and posts
                // SESSION_EXPIRED.
                if(!activity.isFinishing && t.message.toString().contains("session", ignoreCase = true)) {
                    fromServices {
                        preferences.logUserOut()
                        msisdnEvents.postEvent(MsisdnEvent.SESSION_EXPIRED, this@AddDiplomatCustomerDetailsFragment)
                    }
                } else {
                    val view = this.view.findViewById<View>(R.id.diplomatLoading)
                    view.visibility = View.GONE
                    if(!activity.isFinishing) {
                        val diplomatError = errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!
                        showErrorDialog(diplomatError, appversion, "En", 2)
                    }
                }
            } else {
                // A null message, like a non-session message, reaches the generic ENGRAFI error
                // dialog.
                fromServices {
                    tigoAnalytics.sendEventDetail("RE: DiplomatService",
                        "Server problem! Please try later :(", true)
                }
                val view = this.view.findViewById<View>(R.id.diplomatLoading)
                view.visibility = View.GONE
                if(!activity.isFinishing) {
                    val diplomatError = errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!
                    showErrorDialog(diplomatError, appversion, "En", 2)
                }
            }
        }
    }

    /**
     * Starts the number reservation only when the fragment has a context and the contacts loading
     * view exists; otherwise nothing happens.
     */
    @SuppressLint("CheckResult")
    internal fun callReserveNNIM(){
        if(context != null) {
            if(this.view.findViewById<View>(R.id.customerContactsLoading) != null) {
                val view = this.view.findViewById<View>(R.id.customerContactsLoading)
                view.visibility = View.VISIBLE
                fromServices {
                    tigoAnalytics.sendEventDetail("Reserving NNIM number", "Reserving NNIM number Step 1", false)
                }
                val msisdn = fromServices(this, ReserveNNIMMsisdn)
                val sessionToken = fromServices(this, ReserveNNIMSessionToken)
                // The request is built from the values of the ReserveNNIMMsisdn,
                // ReserveNNIMRegisterReservCode, ReserveNNIMRegisterScannedSimNumber and
                // ReserveNNIMSessionToken actions, in that order.
                val parameters = ReserverNNIMRequestParameters(msisdn, fromServices(this, ReserveNNIMRegisterReservCode), fromServices(this, ReserveNNIMRegisterScannedSimNumber), sessionToken)
                fromServices { addModifyEmailInterator }.ReserveNNIMNumber(parameters).observeOn(AndroidSchedulers.mainThread()).subscribe({ r -> handleResponse(r) }, { t -> handleError(t) })
            }
        }
    }

    /**
     * Response from reserve number response
     */
    private fun handleResponse(offersResponse: ReserveNumberResponse) {
        // Handles the reservation result: Ok stores IMSI and KI and continues with
        // callCreateSubscriber, a session error posts SESSION_EXPIRED, other failures cancel the
        // reservation with BEFORECREATE and show the error.
        if(context != null) {
            if(this.view.findViewById<View>(R.id.customerContactsLoading) != null) {
                val view = this.view.findViewById<View>(R.id.customerContactsLoading)
                view.visibility = View.GONE
            }
        }
        if (offersResponse != null) {
            if (offersResponse.Status.equals("Ok", ignoreCase = true)) {
                IMSI = offersResponse.IMSI!!
                KI = offersResponse.KI!!
                callCreateSubscriber()
            } else {
                // A session message ends handling here, so no cancellation is sent.
                if (offersResponse.Message != null) {
                    if (offersResponse.Message!!.contains("session", ignoreCase = true)) {
                        fromServices {
                            tigoAnalytics.sendEventDetail("RE: NNIM number reserver response", "Session expired login again!", true)
                        }
                        fromServices {
                            msisdnEvents.postEvent(MsisdnEvent.SESSION_EXPIRED, this@AddDiplomatCustomerDetailsFragment)
                        }
                        return
                    }
                }
                // The same session check applies to errorData.
                if (offersResponse.errorData?.contains("session", ignoreCase = true) == true) {
                    fromServices {
                        tigoAnalytics.sendEventDetail("RE: NNIM number reserver response", "Session expired login again!", true)
                    }
                    fromServices {
                        msisdnEvents.postEvent(MsisdnEvent.SESSION_EXPIRED, this@AddDiplomatCustomerDetailsFragment)
                    }
                } else if (offersResponse.errorData != null) {
                    // strRequestType must be set before callCancelReserveNumber, which reads it to
                    // build its request.
                    strRequestType = "BEFORECREATE"
                    callCancelReserveNumber()
                    // errorData is shown as the text and errorCode, asserted non-null, fills the
                    // MC part.
                    showErrorDialog(offersResponse.errorData!!, appversion, offersResponse.errorCode!!, 2)
                } else {
                    strRequestType = "BEFORECREATE"
                    callCancelReserveNumber()
                    showErrorDialog(getErrorMessageFromServer(offersResponse.errorCode), appversion, "App", 2)
                }
            }
        } else {
            strRequestType = "BEFORECREATE"
            callCancelReserveNumber()
            showErrorDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!, appversion, "App", 2)
        }
    }

    /**
     * If number reserve problem occur from the server
     */
    private fun handleError(t: Throwable) {
        // Runs only when the fragment has a context and the loading view exists. HTTP errors,
        // messages without session and errors without a message all cancel the reservation with
        // BEFORECREATE and show the server error; a session message posts SESSION_EXPIRED instead.
        if(context != null) {
            if(this.view.findViewById<View>(R.id.customerContactsLoading) != null) {
                val view = this.view.findViewById<View>(R.id.customerContactsLoading)
                view.visibility = View.GONE
                if (t is HttpException){
                    try {
                        if (context != null) {
                            strRequestType = "BEFORECREATE"
                            callCancelReserveNumber()
                            showErrorDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!, appversion, "App", 2)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                } else {
                    if(t.message != null){
                        if (context != null) {
                            if(t.message.toString().contains("session", ignoreCase = true)){
                                fromServices {
                                    tigoAnalytics.sendEventDetail("RE: NNIM number reserver response: ERROR", "Session expired login again!", true)
                                }
                                fromServices {
                                    msisdnEvents.postEvent(MsisdnEvent.SESSION_EXPIRED, this@AddDiplomatCustomerDetailsFragment)
                                }
                            } else if (context != null) {
                                strRequestType = "BEFORECREATE"
                                callCancelReserveNumber()
                                showErrorDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!, appversion, "App", 2)
                            }
                        }
                    } else {
                        if (context != null) {
                            strRequestType = "BEFORECREATE"
                            callCancelReserveNumber()
                            showErrorDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!, appversion, "App", 2)
                        }
                    }
                }
            }
        }
    }

    /**
     * In this function user will try to cancel the reserved number if something went wrong
     *
     */
    @SuppressLint("CheckResult")
    internal fun callCancelReserveNumber(){
        // Cancels the reserved number with the type currently in strRequestType and the
        // ReserveNNIMMsisdn and ReserveNNIMSessionToken values; it does nothing without a context
        // or the contacts loading view.
        if(context != null) {
            if(this.view.findViewById<View>(R.id.customerContactsLoading) != null) {
                val view = this.view.findViewById<View>(R.id.customerContactsLoading)
                view.visibility = View.VISIBLE
                fromServices {
                    tigoAnalytics.sendEventDetail("Canceling reserved NNIM number", "Canceling reserved NNIM number Step 1", false)
                }
                val msisdn = fromServices(this, ReserveNNIMMsisdn)
                val sessionToken = fromServices(this, ReserveNNIMSessionToken)
                val parameters = CancelNNIMReservedNumberParameters(strRequestType, msisdn, sessionToken)
                fromServices { addModifyEmailInterator }.CancelNNIMReservedNumber(parameters).observeOn(AndroidSchedulers.mainThread()).subscribe({ offers -> cancelHandleResponse(offers) }, { t -> cancelHandleError(t) })
            }
        }
    }

    /**
     * Hides the loading view; a failed cancellation whose message or errorData mentions session
     * clears the session and opens login, any other result is silent.
     */
    private fun cancelHandleResponse(offersResponse: CancelReserveResponse?) {
        if ( context != null   && view?.findViewById<View>(R.id.customerContactsLoading) != null    ) {
            val layoutLoading = view!!.findViewById<View>(R.id.customerContactsLoading)
            layoutLoading.visibility = View.GONE
            if (offersResponse != null && !offersResponse.status.equals("Ok", ignoreCase = true)) {
                if (offersResponse.message != null
                    && offersResponse.message!!.contains(
                        "session",
                        ignoreCase = true
                    )
                ) {
                    // session expired
                    fromServices(this) { it.preferences.clearSession() }
                    fromServices(this) { it.navigator.openLogin(this) }

                } else if ( offersResponse.errorData?.toString()?.contains("session", ignoreCase = true) ?: false) {
                    fromServices(this) { it.preferences.clearSession() }
                    fromServices(this) { it.navigator.openLogin(this) }
                }
            }
        }
    }

    /**
     * Hides the loading view; only a non-HTTP error mentioning session clears the session and
     * opens login.
     */
    private fun cancelHandleError(t: Throwable) {
        if ( context != null   && view?.findViewById<View>(R.id.customerContactsLoading) != null    ) {
            val layoutLoading = view!!.findViewById<View>(R.id.customerContactsLoading)
            layoutLoading.visibility = View.GONE
            if (t !is HttpException && t.message != null && context != null) {

                if (t.message.toString().contains("session", ignoreCase = true)) {
                    // session expired
                    fromServices(this) { it.preferences.clearSession() }
                    fromServices(this) { it.navigator.openLogin(this) }
                }

            }
        }
    }

    /**
     * Asks before leaving the image panel; OK sets strRequestType to BEFORECREATE and pops this
     * fragment off the navigation back stack, Cancel only closes the dialog.
     */
    private fun goBackConfirmDialog() {
        var builder: AlertDialog? = null
        val dialogLayout = LayoutInflater.from(context)
            .inflate(R.layout.back_confirm_dialog, null)

        builder = AlertDialog.Builder(context).setView(dialogLayout).setTitle("").show()

        // set dialog background color transparent
        builder!!.window!!.setBackgroundDrawable(ColorDrawable(0))

        // keep the dialog open when touched outside
        builder.setCanceledOnTouchOutside(false)

        val titleTv: TextView = dialogLayout.findViewById(R.id.description_text)
        titleTv.text = getString(R.string.diplomat_go_back_dialog)

        val btnOk: Button = dialogLayout.findViewById(R.id.ok_dialog)
        btnOk.setOnClickListener {
            builder!!.dismiss()
            strRequestType = "BEFORECREATE"
            findNavController().popBackStack()
        }
        val btnCancel: Button = dialogLayout.findViewById(R.id.cancle_dialog)
        btnCancel.setOnClickListener {
            builder!!.dismiss()

        }
    }

    /**
     * Null or empty becomes an empty string; anything else is returned as is.
     */
    private fun nullCheckForName(element: String? = null): String {
        element.let {
            return if (it == null || it!!.isEmpty()) ""
            else it
        }

    }

    /**
     * Null or empty becomes an empty string; anything else gets a trailing comma, e.g. Ward1
     * becomes Ward1 followed by a comma.
     */
    private fun nullCheckForNameWithComma(element: String? = null): String {
        element.let {
            return if (it == null || it!!.isEmpty()) ""
            else it.plus(",")
        }

    }

    /**
     * Creates the subscriber for the reserved IMSI and KI from the collected personal and address
     * data; runs only with a context and the contacts loading view.
     */
    @SuppressLint("CheckResult")
    internal fun callCreateSubscriber() {
        if ( context != null   && view?.findViewById<View>(R.id.customerContactsLoading) != null    ) {
            val layoutLoading = view!!.findViewById<View>(R.id.customerContactsLoading)
            layoutLoading.visibility = View.VISIBLE
            val FirstName = nullCheckForName(diplomatDetail.firstName)
            val LastName = nullCheckForName(diplomatDetail.lastName)
            val MiddleName = nullCheckForName(diplomatDetail.middleName)

            // The stored dd/MM/yyyy date is rewritten as yyyy-MM-dd, e.g. 05/03/1980 becomes
            // 1980-03-05; a ParseException leaves it empty.
            val inputFormat: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
            val outputFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            var date: String = ""
            try {
                date = nullCheckForName(outputFormat.format(inputFormat.parse(diplomatDetail.dob)))
            } catch (e: ParseException) {
            }
            // Only M maps to Male; F, any other value and null map to Female.
            val Gender = nullCheckForName(if (diplomatDetail.gender == "M") "Male" else "Female")
            val EmailAddress = nullCheckForName(diplomatDetail.email)
            val PreferredLanguage =
                nullCheckForName(if (diplomatDetail.prefLanguageId == "2") "Swahili" else "English")

            // Town holds the ward, Region holds the district and Address holds the region.
            val Town = nullCheckForNameWithComma(diplomatDetail.ward)
            val PostalCode = nullCheckForNameWithComma(diplomatDetail.postalCode)
            val PhysicalAddress = nullCheckForNameWithComma(diplomatDetail.physicalAddress)
            val Region = nullCheckForNameWithComma(diplomatDetail.district)
            val Address = nullCheckForNameWithComma(diplomatDetail.region)

            // The order is ward, region, district, physical address, postal code, each followed by
            // a comma, e.g. W,R,D,A,12345, with empty parts skipped.
            val Location = Town + Address + Region + PhysicalAddress + PostalCode
            Log.e("Final Address", "=====$Location")

            // The session is refreshed before the number and token are read for the request.
            fromServices(this) { it.preferences.refreshSession() }

            // The number stored in preferences, the same one callApi sends as the agent number.
            val msisdn =  fromServices(this) { it.preferences.retrieveMsisdn() }

            val sesionId =  fromServices(this) { it.preferences.retrieveToken() }

            val details = CreateSubscriberNumberParameters(
                msisdn,
                IMSI,
                KI,
                FirstName,
                MiddleName,
                LastName,
                date,
                Gender,
                Location,
                PreferredLanguage,
                "",
                EmailAddress,
                sesionId
            )
            val bindData = fromServices(this) { it.addModifyEmailInterator }
            val observableData =
                bindData.CreateNewSubscriber(details).observeOn(AndroidSchedulers.mainThread())

            observableData.subscribe({ result -> handleCreateSubscriberResponse(result) },
                { error -> handleCreateSubscriberError(error) }
            )
        }
    }

    /**
     * Hides the loading view: Ok opens the image panel, session errors clear the session and open
     * login, other failures and a null response cancel the reservation with AFTERCREATE and show
     * the error.
     */
    private fun handleCreateSubscriberResponse(offersResponse: CancelReserveResponse?) {
        if ( context != null   && view?.findViewById<View>(R.id.customerContactsLoading) != null    ) {
            val layoutLoading = view!!.findViewById<View>(R.id.customerContactsLoading)
            layoutLoading.visibility = View.GONE
        }
        if (offersResponse != null) {
            if (offersResponse.status.equals("Ok", ignoreCase = true)) {
                navigateToScreen(3)
            } else {
                if (offersResponse.message != null
                    && offersResponse.message!!.contains(
                        "session",
                        ignoreCase = true
                    )
                ) {
                    // session expired
                    fromServices(this) { it.preferences.clearSession() }
                    fromServices(this) { it.navigator.openLogin(this) }

                } else if ( offersResponse.errorData?.toString()?.contains("session", ignoreCase = true) ?: false) {
                    fromServices(this) { it.preferences.clearSession() }
                    fromServices(this) { it.navigator.openLogin(this) }
                } else {
                    if (offersResponse.errorData != null) {
                        // AFTERCREATE marks a cancellation after the subscriber step, unlike
                        // BEFORECREATE after the reservation step.
                        strRequestType = "AFTERCREATE"
                        callCancelReserveNumber()
                        showErrorDialog(
                            offersResponse.errorData!!,
                            appversion,
                            offersResponse.errorCode!!, 2
                        )
                    } else {
                        strRequestType = "AFTERCREATE"
                        callCancelReserveNumber()
                        val status = errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)
                        showErrorDialog(status!!, appversion, "App", 2)
                    }
                }
            }
        } else {
            strRequestType = "AFTERCREATE"
            callCancelReserveNumber()
            val status = errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)
            showErrorDialog(status!!, appversion, "App", 2)

        }
    }

    /**
     * Same outcomes as the response handler for thrown errors: a session message clears the
     * session and opens login, every other error cancels with AFTERCREATE and shows the server
     * error; nothing runs without a context or loading view.
     */
    private fun handleCreateSubscriberError(t: Throwable) {
        if ( context != null   && view?.findViewById<View>(R.id.customerContactsLoading) != null    ) {
            val layoutLoading = view!!.findViewById<View>(R.id.customerContactsLoading)
            layoutLoading.visibility = View.GONE
            if (t is HttpException) {
                try {
                    if (context != null) {
                        strRequestType = "AFTERCREATE"
                        callCancelReserveNumber()
                        val status =
                            errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)
                        showErrorDialog(status!!, appversion, "App", 2)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } else if (t.message != null && context != null) {

                if (t.message.toString().contains("session", ignoreCase = true)) {
                    // session expired
                    fromServices(this) { it.preferences.clearSession() }
                    fromServices(this) { it.navigator.openLogin(this) }
                } else {
                    if (context != null) {
                        strRequestType = "AFTERCREATE"
                        callCancelReserveNumber()
                        val status =
                            errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)
                        showErrorDialog(status!!, appversion, "App", 2)
                    }
                }

            } else {
                if (context != null) {
                    strRequestType = "AFTERCREATE"
                    callCancelReserveNumber()
                    val status = errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)

                    showErrorDialog(status!!, appversion, "App", 2)
                }
            }
        }
    }

    /**
     * Parses a saved state JSON string into ChapChapViewState with the shared Jackson reader.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { inJson -> ParserProvider.getInstance().readValue<ChapChapViewState>(inJson, object : TypeReference<ChapChapViewState>() {}) }

    /**
     * Always returns the single lazily created tiledPresenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    /**
     * Shows a non-cancelable dialog with the message; av and mc add a suffix, and a non-zero
     * errorCode makes the button also trigger the activity's back press.
     */
    @SuppressLint("InflateParams")
    fun showErrorDialog(message: String, av: String = "", mc: String = "", errorCode: Int = 0) {

        var errorMessage = message
        // Both parts must be non-empty: message Failed, av 1.2 and mc App give Failed [AV: 1.2 MC:
        // App].
        if (av.isNotEmpty() && mc.isNotEmpty()) errorMessage = "$errorMessage [AV: ${av} MC: ${mc}]"

        val mDialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mBuilder = AlertDialog.Builder(context).setView(mDialogView).setTitle("")
        val dialog = mBuilder.show()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        // The dialog can only be closed with its button.
        dialog.setCancelable(false)

        dialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        dialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        dialog.findViewById<TextView>(R.id.dsedescription).text = errorMessage
        dialog.findViewById<TextView>(R.id.dsetitle).setTypeface(dialog.findViewById<TextView>(R.id.dsetitle).typeface,
                Typeface.BOLD)
        dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        mDialogView.findViewById<Button>(R.id.dse_cancleprmotp)
                .setOnClickListener {
                    dialog.dismiss()
                    // Callers pass 1 after success and 2 after failures to leave the screen once
                    // the dialog closes.
                    if (errorCode != 0) activity?.onBackPressed()
                }

    }

    /**
     * Re-reads the region and country JSON from the app assets into the services cache and
     * rebuilds the country spinner on the UI thread; run through doAsync when a spinner builder
     * fails.
     */
    private fun getAllSpinnerData() {
        val region = requireContext().readJSONFromAsset("Region_District.json")
        val jsonObjectRegion = JSONObject(region)
        val country = requireContext().readJSONFromAsset("Country.json")
        val jsonObject = JSONObject(country)
        fromServices { it.cachedRegionObject = jsonObjectRegion }
        fromServices { it.cachedCountryObject = jsonObject }

        // Each reload raises retry, so the builders stop reloading after two attempts.
        retry = retry + 1
        activity?.runOnUiThread { setCountry() }
    }

    /**
     * Rebuilds the country spinner from the cached country names; a missing cached object only
     * leaves the placeholder, while an exception such as a missing key or a non-object entry
     * triggers a reload or, after two reloads, an error dialog.
     */
    private fun setCountry() {
        try {
            countryList.clear()
            // getJSONArray throws when the Country key is missing, which reaches the catch below.
            val tempList = fromServices { it.cachedCountryObject?.getJSONArray("Country") }
            if (tempList != null) {
                for (i in 0 until tempList.length()) {
                    val jsonObjectRegion = tempList.get(i) as JSONObject
                    val districtName = jsonObjectRegion.getString("Name")
                    countryList.add(districtName)
                }
            }

            // Remove duplicates, then sort alphabetically
            val hs = HashSet<String>()
            // A HashSet removes exact duplicates, then the list is sorted ignoring case: b, A, b
            // becomes A, b with Select Country in front.
            hs.addAll(countryList)
            countryList.clear()
            countryList.addAll(hs)
            Collections.sort(countryList, String.CASE_INSENSITIVE_ORDER)
            countryList.add(0, "Select Country")
            val spinnerAdapterState = SpinnerAdapter(context, R.layout.spinner_ipo, countryList)
            spinnerAdapterState.setDropDownViewResource(R.layout.spinner_dropdown_item)
            diplomatCountrySpinner.adapter = spinnerAdapterState

            // Make the spinner's internal popup field accessible
            try {
                // Reflection failures are ignored so the spinner is still set up.
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }

            // The spinner takes the width of its value label.
            val linearParams = diplomatCountrySpinnerValue.layoutParams
            diplomatCountrySpinner.layoutParams.width = linearParams.width
            diplomatCountrySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

                    diplomatCountrySpinnerValue.text = parent.getItemAtPosition(position).toString()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
        }catch (e: Exception){
            // Reload the asset data, at most a limited number of times
            if (retry < 2) {
                // With retry at 0 or 1 the assets are read again on a background thread; from 2 on
                // the user gets the no-data dialog.
                doAsync { getAllSpinnerData() }.execute()
            } else {
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }

    /**
     * Returns the ISOCode of the cached country whose Name equals the country label ignoring case,
     * the last match if several; empty on no match or any exception.
     */
    private fun getCountryCode(): String {
        var countryCode = ""
        try {
        val tempList = fromServices { it.cachedCountryObject?.getJSONArray("Country") }
        if (tempList != null) {
            for (i in 0 until tempList.length()) {
                val jsonObjectRegion = tempList.get(i) as JSONObject
                if (jsonObjectRegion.getString("Name").equals(diplomatCountrySpinnerValue.text.toString(), ignoreCase = true)) {
                    countryCode = jsonObjectRegion.getString("ISOCode")
                }

            }
        }
        }catch (e:Exception){

        }
        return countryCode
    }

    @SuppressLint("DefaultLocale")
    private fun setRegion() {
        try {
        regionList.clear()
        val tempRegion = fromServices { it.cachedRegionObject?.getJSONArray("CollectionCentersList") }
        if (tempRegion != null) {
            for (i in 0 until tempRegion.length()) {
                val jsonObjectRegion = tempRegion.get(i) as JSONObject
                regionList.add(jsonObjectRegion.getString("REGION"))
            }
        }
        // Remove duplicates, then sort alphabetically
        val hs = HashSet<String>()
        hs.addAll(regionList)
        regionList.clear()
        regionList.addAll(hs)
        Collections.sort(regionList, String.CASE_INSENSITIVE_ORDER)
        regionList.add(0, "Select Region")
        val spinnerAdapterState = SpinnerAdapter(context, R.layout.spinner_ipo, regionList)
        spinnerAdapterState.setDropDownViewResource(R.layout.spinner_dropdown_item)
        diplomatRegionListSpinner.adapter = spinnerAdapterState

        // A preset region is selected and locked; otherwise the user picks one
        if (fromServices { it.preferences.retrieveRegionName() }.isNotEmpty()) {
            // A region stored in preferences is pre-selected and the spinner is disabled so it
            // cannot be changed.
            diplomatRegionListSpinner.setSelection(regionList.indexOf(fromServices { it.preferences.retrieveRegionName() }))
            diplomatRegionListSpinner.isEnabled = false
        } else {
            diplomatRegionListSpinner.setSelection(0)
            diplomatRegionListSpinner.isEnabled = true
        }

        // Make the spinner's internal popup field accessible
        try {
            val popup = Spinner::class.java.getDeclaredField("mPopup")
            popup.isAccessible = true
        } catch (e: NoClassDefFoundError) {
        } catch (e: ClassCastException) {
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalAccessException) {
        }

        val linearParams = diplomatRegionListSpinnerValue.layoutParams
        diplomatRegionListSpinner.layoutParams.width = linearParams.width
        // Replaced by the listener customerDetailsId installs right after this method returns.
        diplomatRegionListSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                diplomatRegionListSpinnerValue.text = parent.getItemAtPosition(position).toString()
                setDistrict()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        }catch (e: Exception){
            // Reload the asset data, at most a limited number of times
            if (retry < 2) {
                doAsync { getAllSpinnerData() }.execute()
            } else {
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }

    /**
     * Fills the district spinner with the districts whose REGION equals the region label ignoring
     * case, de-duplicated and sorted behind the placeholder; errors trigger the same reload
     * handling.
     */
    private fun setDistrict() {
        try {
            districtList?.clear()
            val Jarray = fromServices(this, DistrictArray) as JSONArray?
            if (Jarray != null) {
                for (i in 0..Jarray.length() - 1) {
                    val jobj = Jarray.get(i) as JSONObject
                    val region_name = jobj.getString("REGION")
                    if (region_name.equals(requireView().findViewById<TextView>(R.id.diplomatRegionListSpinnerValue)
                            .text.toString(), true)) {
                        districtList?.add(jobj.getString("DISTRICT"))
                    }
                }
            }
            val hashSet = HashSet(districtList)
            districtList?.clear()
            districtList?.addAll(hashSet)
            Collections.sort(districtList, String.CASE_INSENSITIVE_ORDER)
            districtList?.add(0, "Select District")

            // The list is shown through OnboardRegionFragment.SpinnerAdaoter rather than this
            // class's SpinnerAdapter.
            val customAdapter = OnboardRegionFragment.SpinnerAdaoter(requireContext(), R.layout.spinner_ipo, districtList)
            customAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

            requireView().findViewById<Spinner>(R.id.diplomatDistrictListSpinner).adapter = customAdapter

            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }
            val lp = requireView().findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue)?.layoutParams
            // The spinner width follows the district label; the label's layout params are asserted
            // non-null.
            requireView().findViewById<Spinner>(R.id.diplomatDistrictListSpinner).layoutParams.width = lp?.width!!

            requireView().findViewById<Spinner>(R.id.diplomatDistrictListSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                // A district pick updates the label and rebuilds the wards.
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    requireView().findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                    setWard()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }

            }
        } catch (e: Exception) {
            if (retry < 2) {
                doAsync { getAllSpinnerData() }.execute()
            } else {
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }


    }

    /**
     * Fills the ward spinner with the wards whose DISTRICT equals the district label ignoring
     * case, with the same sorting, placeholder and reload handling as setDistrict.
     */
    private fun setWard() {
        try {
            wardList?.clear()
            val Jarray = fromServices(this, AllRegionArrayGetter) as JSONArray?
            if (Jarray != null) {
                for (i in 0..Jarray.length() - 1) {
                    val jobj = Jarray.get(i) as JSONObject
                    val district_id = jobj.getString("DISTRICT")
                    if (district_id.equals(requireView().findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue)
                            .text.toString(), true)) {
                        wardList?.add(jobj.getString("WARD"))
                    }
                }
            }
            val hashSet = HashSet(wardList)
            wardList?.clear()
            wardList?.addAll(hashSet)
            Collections.sort(wardList, String.CASE_INSENSITIVE_ORDER)
            wardList?.add(0, "Select Ward")

            val customAdapter = OnboardRegionFragment.SpinnerAdaoter(requireContext(), R.layout.spinner_ipo, wardList)
            customAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

            requireView().findViewById<Spinner>(R.id.diplomatWardListSpinner).adapter = customAdapter

            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }
            val lp = requireView().findViewById<TextView>(R.id.diplomatWardListSpinnerValue)?.layoutParams
            requireView().findViewById<Spinner>(R.id.diplomatWardListSpinner).layoutParams.width = lp?.width!!

            requireView().findViewById<Spinner>(R.id.diplomatWardListSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    requireView().findViewById<TextView>(R.id.diplomatWardListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                    // The postal code for the ward and district goes into the postal field; a
                    // five-character result fires the postal watcher, which rewrites the three
                    // labels from that entry.
                    requireView().findViewById<EditText>(R.id.diplomatPostalCode).setText(getPostalCode(parent.getItemAtPosition(position).toString(),
                        requireView().findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue).text.toString()
                    ))
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }

            }
        } catch (e: Exception) {
            if (retry < 2) {
                doAsync { getAllSpinnerData() }.execute()
            } else {
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }

    /**
     * Requests an OTP for the entered number, which is first normalized; the result goes to
     * handlesendOTPResponse or handlesendOTPError.
     */
    internal fun sendOTP() {
        if (getContext() != null)
            requireView().findViewById<View>(R.id.mobileNumberViewLoading).visibility = View.VISIBLE
        var phoneNo = ""
        val num = requireView().findViewById<AutoCompleteTextView>(R.id.msisdnInput).text.toString()
        // Strip a leading 0 or a three-digit country prefix from longer numbers
        if (num.isNotEmpty()) {
            // Numbers longer than nine characters lose a leading 0 or else their first three
            // characters: 0123456789 gives 123456789, 123456789012 gives 456789012, and a
            // nine-digit number is sent whole; an empty input sends an empty string.
            var firstDigits = num.substring(0, 1)
            if (num.length > 9 && firstDigits == "0")
                phoneNo = num.substring(1, num.length)
            else if (num.length > 9)
                phoneNo = num.substring(3, num.length)
            else
                phoneNo = num.toString()
        }

        // ResendOTP reads its token through the same action.
        val sessionToken = fromServices(this, ResendOtpSessionToken)

        val req = SendResendOffersRequestParameters(phoneNo, sessionToken)
        fromServices(this,
            ReserveNNIMAccountInteractor).
            TLsendotp(req).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handlesendOTPResponse(it) }, { handlesendOTPError(it) })
    }

    /**
     * Hides the loading view; Ok opens the OTP dialog, other results go through the session and
     * error handling below while the activity is alive.
     */
    private fun handlesendOTPResponse(offersResponse: AddModifyEmailResponse) {
        if (getContext() != null && requireView().findViewById<View>(R.id.mobileNumberViewLoading) != null) {
            requireView().findViewById<View>(R.id.mobileNumberViewLoading).visibility = View.GONE
            if (offersResponse != null) {
                if (offersResponse.Status.equals("Ok", true)) {
                    ShowOTPDialog()
                } else {

                    val activity = requireActivity()
                    if (!activity.isFinishing) {
                        // A session-related error clears the session and then retries it, in that
                        // order. Any other error text is shown as is; a missing one as the
                        // server error.
                        if (offersResponse.errorData?.contains("session", true) == true) {
                            fromServices(this) { preferences.saveToken("") }
                            reauthenticateThen { sendOTP() }
                        } else {
                            showErrorDialog(offersResponse.errorData ?: errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!)
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the loading view when possible; HTTP errors and messages without session show the
     * server error with errorCode 2, and a session message clears the token, re-authenticates and
     * sends the OTP again.
     */
    private fun handlesendOTPError(t: Throwable) {
        if (getContext() != null) {
            if (requireView().findViewById<View>(R.id.mobileNumberViewLoading) != null)
                requireView().findViewById<View>(R.id.mobileNumberViewLoading).visibility = View.GONE
        }

        if (t is HttpException) {
            try {
                val activity = requireActivity()
                if (!activity.isFinishing) {
                    val error_message = (errorMessageByCode(requireContext(), ErrorStatus.SERVER.code))!!

                    showErrorDialog(error_message, appversion, "App", 2)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (t.message != null) {
                if (getContext() != null) {
                    if (t.message.toString().contains("session", true)) {
                        fromServices(this) { preferences.saveToken("") }
                        reauthenticateThen { sendOTP() }
                    } else {

                        val activity = requireActivity()
                        if (!activity.isFinishing) {
                            val error_message = (errorMessageByCode(requireContext(), ErrorStatus.SERVER.code))!!
                            showErrorDialog(error_message, appversion, "App", 2)
                        }
                    }
                }
            } else {
                val activity = requireActivity()
                if (!activity.isFinishing) {
                    val error_message = (errorMessageByCode(requireContext(), ErrorStatus.SERVER.code))!!
                    showErrorDialog(error_message, appversion, "App", 2)
                }
            }
        }
    }

    /**
     * Builds the OTP entry dialog: Confirm checks that a code was entered and verifies it, Resend
     * closes the dialog and requests a new code, Cancel only closes it.
     */
    private fun ShowOTPDialog() {
        try {
            var c: Calendar = Calendar.getInstance()
            var date: Date = c.getTime()
            var df: SimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            var formattedDateSuccess: String = df.format(date)


            val li = LayoutInflater.from(this.context)
            val promptsView = li.inflate(R.layout.launch_pin_input_dialog, null)
            val alertDialog = AlertDialog.Builder(this.context)
                .setView(promptsView)
                .setTitle("")
                .show()

            alertDialog.window!!.setBackgroundDrawable(ColorDrawable(0))

            var msisdn = fromServices { customerMsisdn }

            alertDialog.findViewById<TextView>(R.id.txtotpmessage).visibility = View.GONE

            alertDialog.findViewById<TextView>(R.id.txtotpmessage).text =
                "${resources.getString(R.string.enter_your_received_code)}"


            alertDialog.findViewById<TextView>(R.id.txttitle).text =
                "${getString(R.string.kyc_otp_title)}"


            alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).hint =
                "${resources.getString(R.string.enter_your_received_code)}"
            alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).isFocusable = true
            // ShowOtpFocusChangeListener receives this fragment and the dialog for the hidden code
            // field.
            alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).onFocusChangeListener =
                ShowOtpFocusChangeListener(this, alertDialog)


            val confirmOTP = promptsView.findViewById<Button>(R.id.confirmotp)

            alertDialog.setCanceledOnTouchOutside(false)
            confirmOTP.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Any non-empty code is accepted here; its checking is left to VerifyOTP's
                    // request.
                    if (alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).text.length > 0) {
                        // hide the error message
                        alertDialog.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        alertDialog.dismiss()
                        // verify the entered code

                        if (context != null) {
                            VerifyOTP(
                                alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).text
                                    .toString()
                            )
                        }

                    } else {
                        // show error if no code was entered
                        alertDialog.findViewById<TextView>(R.id.error_otp).visibility = View.VISIBLE
                        alertDialog.findViewById<TextView>(R.id.error_otp).text =
                            "${resources.getString(R.string.valid_code)}"
                    }
                }
            })

            // The resend link is labelled and made visible before its handler is attached.
            promptsView.findViewById<TextView>(R.id.resendotp).text =
                "${getString(R.string.kyc_resend_otp)}"
            promptsView.findViewById<TextView>(R.id.resendotp).visibility = View.VISIBLE
            val cancleOTP = promptsView.findViewById<Button>(R.id.cancleotp)
            cancleOTP.setOnClickListener { alertDialog.dismiss() }

            val resendOTP = promptsView.findViewById<TextView>(R.id.resendotp)
            resendOTP.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    alertDialog.dismiss()
                    // request a new code
                    ResendOTP()
                }
            })

        } catch (e: WindowManager.BadTokenException) {
            // Showing a dialog over a window that is gone throws BadTokenException, which is
            // caught so the fragment keeps running.
            e.printStackTrace()
        }
    }

    /**
     * Sends the entered code with the normalized number and session token; the result goes to
     * handleverifyOTPResponse or handleverifyOTPError.
     */
    internal fun VerifyOTP(otp: String) {
        if (context != null) {
            // show progress icon
            val progressCommunicationIconVisibilityWithMessage = view!!.findViewById<View>(R.id.mobileNumberViewLoading)
            progressCommunicationIconVisibilityWithMessage.visibility = View.VISIBLE

        }

        var msisdnInput = view!!.findViewById<AutoCompleteTextView>(R.id.msisdnInput)
        var msisdn = msisdnInput.text.toString()
        var substringMsisdn = ""
        if (msisdn.length > 0) {
            // Same normalization as sendOTP, so the verified number matches the one the OTP was
            // sent to.
            var checkZero = msisdn.substring(0, 1)
            if (msisdn.length > 9 && checkZero == "0") {
                var lengthMsisdn = msisdn.length
                substringMsisdn = msisdn.substring(1, lengthMsisdn)
            } else {
                if (msisdn.length > 9) {
                    var lengthMsisdn = msisdn.length
                    substringMsisdn = msisdn.substring(3, lengthMsisdn)
                } else {
                    substringMsisdn = msisdn.toString()
                }
            }
        }

        // Kept so a retry after re-authentication reuses the same code.
        enteredOTP = otp
        // call OTP verification API
        var token = fromServices(this, VerifyOtpSessionToken)
        val verifyOTP = VerifyOffersRequestParameters(otp, substringMsisdn, token)

        val offers = fromServices(this, ReserveNNIMAccountInteractor)
        val offersObservable =
            offers.TLverifyotp(verifyOTP!!)
        offersObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleverifyOTPResponse, this::handleverifyOTPError)


    }

    /**
     * Hides the loading view: Ok runs callFetchDiplomatDetailsApi, which reads the number field
     * again; a session error clears the token, re-authenticates and verifies again; any other
     * failure shows errorData or the server message.
     */
    private fun handleverifyOTPResponse(offersResponse: AddModifyEmailResponse?) {

        if (context != null) {
            val progressCommunicationIconVisibilityWithMessage =
                view!!.findViewById<View>(R.id.mobileNumberViewLoading)

            progressCommunicationIconVisibilityWithMessage.visibility = View.GONE
        }

        if (offersResponse != null) {
            if (offersResponse.Status.equals("Ok",true)) {
                callFetchDiplomatDetailsApi()
            } else {
                if (offersResponse.errorData?.toString()?.contains("session", true) == true){
                    // session expired
                    fromServices(this) { preferences.saveToken("") }

                    reauthenticateThen { VerifyOTP(enteredOTP) }

                } else {
                    showErrorDialog(offersResponse.errorData ?: errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!)
                }
            }
        }
    }

    /**
     * Returns without a dialog when the loading view is absent. HTTP errors show the status
     * message from HttpException.message(); a session message re-authenticates and verifies again;
     * other messages are shown as they are, and a null one as the server error.
     */
    private fun handleverifyOTPError(t: Throwable) {
        if (this.context != null) {
            if (view!!.findViewById<View>(R.id.mobileNumberViewLoading) != null) {
                // progress icon
                var progressBar: View? = null
                progressBar = view!!.findViewById(
                    R.id.mobileNumberViewLoading
                )
                progressBar!!.visibility = View.GONE
            } else {
                return
            }

            if (t is HttpException) {
                try {
                    val httpException = t as HttpException?
                    if (!activity!!.isFinishing) {
                        showErrorDialog(httpException!!.message())
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } else if (t.message != null) {
                if (this.context != null) {
                    if (t.message.toString().contains("session", true)){
                        // session expired
                        fromServices(this) { preferences.saveToken("") }

                        reauthenticateThen { VerifyOTP(enteredOTP) }
                    } else {
                        if (!activity!!.isFinishing) {
                            showErrorDialog(t.message!!)
                        }
                    }
                }
            } else {
                if (!activity!!.isFinishing) {
                    showErrorDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!)
                }
            }
        }


    }

    /**
     * Requests a new OTP for the normalized number; it returns early without a context or loading
     * view, and its results reopen the OTP dialog or show an error.
     */
    internal fun ResendOTP() {
        if (this.context != null) {
            if (view!!.findViewById<View>(R.id.mobileNumberViewLoading) != null) {
                // progress icon
                val progressBar = view!!.findViewById<View>(
                    R.id.mobileNumberViewLoading
                )
                progressBar.visibility = View.VISIBLE
            } else {
                return
            }
        } else {
            return
        }

        var msisdnInput = view!!.findViewById<AutoCompleteTextView>(R.id.msisdnInput)
        var msisdn = msisdnInput.text.toString()
        var substringMsisdn = ""
        if (msisdn.length > 0) {
            var checkZero = msisdn.substring(0, 1)
            if (msisdn.length > 9 && checkZero == "0") {
                var lengthMsisdn = msisdn.length
                substringMsisdn = msisdn.substring(1, lengthMsisdn)
            } else {
                if (msisdn.length > 9) {
                    var lengthMsisdn = msisdn.length
                    substringMsisdn = msisdn.substring(3, lengthMsisdn)
                } else {
                    substringMsisdn = msisdn.toString()
                }
            }
        }
        // call OTP resend API
        var resendtoken = fromServices(this, ResendOtpSessionToken)
        val resendOTP = SendResendOffersRequestParameters(substringMsisdn, resendtoken)

        val offers = fromServices(this, ReserveNNIMAccountInteractor)
        val offersObservable =
            offers.TLresendotp(resendOTP!!)
        offersObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleresendOTPResponse, this::handleresendOTPError)


    }

    /**
     * Hides the loading view; Ok reopens the OTP dialog, otherwise errorData or the server message
     * is shown, unless it mentions session.
     */
    private fun handleresendOTPResponse(offersResponse: AddModifyEmailResponse?) {
        if (context == null || view!!.findViewById<View>(R.id.mobileNumberViewLoading) == null)
            return
        val mobileNumberViewLoading = view!!.findViewById<View>(R.id.mobileNumberViewLoading)
        mobileNumberViewLoading.visibility = View.GONE
        if (null != offersResponse) {
            if (offersResponse.Status.equals("Ok", ignoreCase = true)) {
                ShowOTPDialog()
            } else {
                val errorData = offersResponse.errorData ?: errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!
                if (errorData.toString().contains("session", ignoreCase = true)) {
                    // Session problems are handed over to the services layer
                    fromServices(this) { }
                    // The hosting activity is finished, so the user leaves the flow rather than
                    // re-authenticating as in the send and verify paths.
                    fromServices(this) { activity?.finish() }
                } else {
                    showErrorDialog(errorData)
                }
            }
        }
    }

    /**
     * Hides the loading view; HTTP errors and messages without session show the server error with
     * errorCode 2, while a session message finishes the activity.
     */
    private fun handleresendOTPError(t: Throwable) {
        if (context == null || view!!.findViewById<View>(R.id.mobileNumberViewLoading) == null)
            return
        val mobileNumberViewLoading = view!!.findViewById<View>(R.id.mobileNumberViewLoading)
        mobileNumberViewLoading.visibility = View.GONE
        if (t is HttpException) {
            try {
                if (!requireActivity().isFinishing) {
                    showErrorDialog(
                        errorMessageByCode(
                            requireContext(),
                            ErrorStatus.SERVER.code
                        )!!, appversion, "App", 2
                    )
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else if (t.message != null) {
            if (null != context) {
                if (t.message.toString().contains("session", ignoreCase = true)) {
                    // Session problems are handed over to the services layer
                    fromServices(this) { }
                    fromServices(this) { activity?.finish() }
                } else {
                    if (!requireActivity().isFinishing) {
                        showErrorDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!, appversion, "App", 2)
                    }
                }
            }
        } else {
            if (!requireActivity().isFinishing) {
                showErrorDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!, appversion, "App", 2)
            }
        }
    }

    private fun customerSignatureDetails() {


    }

    /**
     * Spinner adapter over a list of strings: the closed spinner shows the item in the given
     * layout, the drop-down list shows text views built in code.
     */
    class SpinnerAdapter(
        context: Context,
        @LayoutRes private val layoutResource: Int,
        private val brokers: ArrayList<String>
    ) :
        ArrayAdapter<String>(context, layoutResource, brokers) {
        override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
            // Reuses a recycled view when one is given.
            return createViewFromResource(i, view, viewGroup)


        }

        /**
         * Drop-down rows are TextViews with four spaces in front of the text and a white
         * background; recycled views must also be TextViews, or the cast throws.
         */
        override fun getDropDownView(i: Int, convertView: View?, parent: ViewGroup?): View {

            var view: TextView? = convertView as TextView?
            if (null == view) {
                view = TextView(context)
            }
            view.text = "    " + this.brokers[i]
            view.setBackgroundColor(Color.WHITE)

            // From API 23 on, rows get a fixed color, 16 sp text and a 52-pixel height; older
            // versions only change the font and use black.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setTypeface(Typeface.createFromAsset(context.assets, "fonts/cronos.ttf"))
                view.setTextColor(Color.parseColor("#003366"))
                view.textSize = 16f
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                layoutParams.height = 52
                view.layoutParams = layoutParams
            } else {
                view.setTypeface(Typeface.createFromAsset(context.assets, "fonts/cronos.ttf"))
                view.setTextColor(Color.BLACK)
            }

            // Let long entries wrap once the view has been laid out
            view.post { view.setSingleLine(false) }
            return view
        }

        private fun createViewFromResource(position: Int, views: View?, viewGroup: ViewGroup?): View {
            var view: TextView? = views as TextView?
            if (null == view) {
                // The layout's root view must be a TextView, or the cast throws.
                view = LayoutInflater.from(context).inflate(layoutResource, viewGroup, false) as TextView
            }
            view.text = this.brokers[position]

            return view
        }
    }
}

/** Re-authenticates the agent after the session ran out, then runs [retry] with the new token. */
private fun AddDiplomatCustomerDetailsFragment.reauthenticateThen(retry: () -> Unit) {
    // Authenticates again with the number in preferences; on success the new token is saved before
    // retry runs, and a failure shows the generic error dialog instead.
    fromServices {
        AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The token is asserted non-null, then saved first so a retried request that reads
                // the saved token gets the new one.
                preferences.saveToken(it.sessionToken!!)
                retry()
            }, {
                showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
            })
    }
}
