package com.cyvafen.pesa.Morpho.initialization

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
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.common.DateInputMask
import com.cyvafen.pesa.domain.api.requests.DiplomatCustomerCheckParameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import kotlinx.android.synthetic.main.fragment_diplomat_details.*
import java.util.ArrayList

// Collects the details of a diplomat customer over a series of screens.
class AddDiplomatCustomerDetailsFragment() : MorphoKotlinFragment(), View.OnClickListener {

    private lateinit var inflater: LayoutInflater
    private var layout: ViewGroup? = null
    private lateinit var diplomatDetail: DiplomatCustomerCheckParameters;

    var portraitImage: Bitmap? = null
    var passportImage: Bitmap? = null
    var letterImage: Bitmap? = null
    var diplomaticIdImage: Bitmap? = null
    private var screenId: Int = 0
    private var retry: Int = 0
    var success: Int = 0
    var appversion = ""
    private var enteredOTP: String = ""
    var strRequestType: String = ""
    var IMSI = ""
    var KI = ""

    private var countryList = ArrayList<String>()
    private var regionList = ArrayList<String>()
    private var districtList = ArrayList<String>()
    private var wardList = ArrayList<String>()
    private var selectedGender: String = "M"
    private var selectedPrefLanguage: Int = 1


    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter() }

    var portraitBase64 = ""
    var passportBase64 = ""
    var letterBase64 = ""
    var diplomaticIdBase64 = ""
    var eventType = ""
    /**
     * errorCode must not be null, because the forced unwrap throws before any lookup happens.
     */
    private fun getErrorMessageFromServer(errorCode: String?): String{
        // Falls back to the generic error code when the server code has no known message
        return errorMessageByCode(context, if(errorMessageByCode(context, errorCode!!)!=null) errorCode.toString() else ErrorStatus.ENGRAFI.code)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.inflater = inflater
        layout = container
        return inflater.inflate(R.layout.fragment_diplomat_details, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When no numeric version can be read, the version is left empty instead of null.
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""

        // A fresh parameter object is made each time the view is created, so values from an
        // earlier view are not carried over.
        diplomatDetail = DiplomatCustomerCheckParameters()

        initClick()


    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws if the service value is not a String. Re-registration starts on the
        // separate mobile number view, and every other event type starts at the first details
        // screen.
        eventType = fromServices { it.eventType } as String
        if (eventType == EventType.RE_REGISTRATION.value) {
            navigateToScreen(SCREEN.MOBILE_NUMBER_VIEW.number)
        } else {
            navigateToScreen(SCREEN.CUSTOMER_DETAILS.number)
        }
    }

    /**
     * Every next and cancel button goes to this fragment's onClick. This runs after inflation, so
     * the synthetic views are bound.
     */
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


    private fun customerDetails () {
        // Prefill runs only when the synthetic view is present, and copies whatever diplomatDetail
        // currently holds.
        if (diplomatFirstName != null) {
            diplomatFirstName.setText(diplomatDetail!!.firstName)
            diplomatLastName.setText(diplomatDetail!!.lastName)
            diplomatCustomerDOB.setText(diplomatDetail!!.dob)

            // Any gender value other than "M" or "F" leaves the radio buttons unchanged, and
            // selectedGender keeps its current value, "M" by default.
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
        diplomatDOBIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v : View) {
                datePickerDialog(text = diplomatCustomerDOB)
            }
        })

        // The mask is attached only when the field does not already hold a full 10-character date
        // in the dd/MM/yyyy pattern, so a prefilled date is left as it is.
        if(diplomatCustomerDOB.text.length != 10){
            DateInputMask(diplomatCustomerDOB).listen()
        }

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
     * Numbers 0 to 4 follow the order of the registration screens. MOBILE_NUMBER_VIEW uses 99 so
     * it stays outside that sequence.
     */
    enum class SCREEN(val number: Int) {
        CUSTOMER_DETAILS(0),
        CUSTOMER_ID_DETAILS(1),
        CONTACT_DETAILS(2),
        IMAGE_DETAILS(3),
        SIGNATURE(4),
        MOBILE_NUMBER_VIEW(99),
    }

    companion object {
        private val TAG = "AddDiplomatCustomerDetailsFragment"
        const val selectCountry = "Select Country"
        const val selectRegion = "Select Region"
        const val selectDistrict = "Select District"
        const val selectWard = "Select Ward"
        const val maxProofExpiryYear = 2037
        const val datePattern = "dd/MM/yyyy"
        const val entity = "Diplomat"
        const val portraitPhotoCode = 101
        const val passportCode = 102
        const val letterCode = 103
        const val diplomaticIdCode = 104
        const val channelId = "4"
        const val chargeType = "Pre-paid"

    }


}
