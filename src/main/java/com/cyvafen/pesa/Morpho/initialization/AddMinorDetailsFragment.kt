package com.cyvafen.pesa.Morpho.initialization

import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.MinorRegParameters
import com.cyvafen.pesa.domain.api.responses.CustomerDetails
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.retrievePureNumericVersion

/**
 * Fragment that drives the minor registration flow across its parent,
 * diplomat and minor detail screens.
 */
class AddMinorDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener{

    private lateinit var minorDetail : MinorRegParameters
    private lateinit var morphoDevice: MorphoDevice

    private var retry = 0
    private var scanInitiated = 0
    private var screenId = 0
    private var success = 0
    private var relationList: List<String> = ArrayList()
    private var idProofTypeList: List<String> = ArrayList()

    private var districtList : ArrayList<String> = ArrayList()
    private var regionList: ArrayList<String> = ArrayList()
    private var wardList: ArrayList<String> = ArrayList()
    private var countryList: ArrayList<String> = ArrayList()

    private var districtListParent : ArrayList<String> = ArrayList()
    private var regionListParent: ArrayList<String> = ArrayList()
    private var wardListParent: ArrayList<String> = ArrayList()

    /**
     * Gender defaults to M until the user chooses one.
     */
    private var selectedGender = "M"

    private var simReasonList: List<String> = ArrayList()
    var CaptureImage = ""
    var isDefectFP = false
    /**
     * R1 is the finger used until another is chosen.
     */
    var SelectedFinger= "R1"

    var fpDeviceType="8797"
    lateinit var availableFP: List<String>

    var Temppresenter: EnrollContract.Presenter? = null
    var verifyFPCountTimer: CountDownTimer? = null
    var appversion="";
    var verifyStarted = 0
    var isFirstRequestFLess = false
    var isNIDAVerified = false
    var retryCountNIDA011 = 0
    var isRequestSubmittedFLess = false
    var fLessReqCode = ""

    var fromPostalCodeUpdate = false
    var fromParentPostalCodeUpdate = false

    var pbKillSwitch = false
    var mantraKillSwitch = false

    /**
     * The number is what gets passed to navigateToScreen, so each value must stay unique.
     */
    enum class SCREEN(val number: Int) {
        PARENT_MSISDN(0),
        PARENT_DETAILS(1),
        DIPLOMAT_DETAILS(2),
        DIPLOMAT_CUSTOMER_ID_DETAILS(3),
        DIPLOMAT_CUSTOMER_ADDRESS_DETAILS(4),
        DIPLOMAT_IMAGE_DETAILS(5),
        DIPLOMAT_SIGNATURE(6),
        MINOR_DETAILS(7)
    }

    var isNIDA = false
    var isVisitor = false
    var isDiplomat = false

     lateinit var userDetails: CustomerDetails
    var simReasonMap: HashMap<String, Int> = HashMap()
    var minorRelationshipImage: Bitmap? = null
    var minorportraitImage: Bitmap? = null
    var minorPassportImage: Bitmap? = null
    var minorDiplomatPortraitImage: Bitmap? = null
    var minorDiplomatPassportImage: Bitmap? = null
    var minorDiplomatLetterImage: Bitmap? = null
    var minorDiplomaticIdImage: Bitmap? = null

    var minorRelationshipBase64 = ""
    var minorportraitBase64 = ""
    var minorPassportBase64 = ""
    var minorDiplomatPortraitBase64= ""
    var minorDiplomatPassportBase64 = ""
    var minorDiplomatLetterBase64  = ""
    var minorDiplomaticIdBase64 = ""


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.minor_parent_msisdn, container, false)
    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // orEmpty stores an empty string instead of null when no version is returned.
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96").orEmpty()
        // A missing service value leaves the switch off (false); the value is fetched again for
        // the cast, so a non-Boolean value throws here.
        pbKillSwitch = if (fromServices { it.pbKillSwitch } != null) fromServices { it.pbKillSwitch } as Boolean else false
        mantraKillSwitch = if (fromServices { it.mantraKillSwitch } != null) fromServices { it.mantraKillSwitch } as Boolean else false

        // A recreated view starts with the parent number editable and NIDA verification cleared,
        // so earlier verification never carries over.
        val parentMsisdnInput: EditText = requireView().findViewById(R.id.parent_msisdn_input)
        parentMsisdnInput.isEnabled = true
        isNIDAVerified = false
        fromPostalCodeUpdate = false

        // Each view creation starts a fresh parameter set, discarding earlier entries. It is
        // assigned before the click listeners are wired so no handler can reach an uninitialized
        // property.
        minorDetail = MinorRegParameters()
        initClick()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Navigation runs after onViewCreated, when the views are found and their listeners are
        // set.
        navigateToScreen(SCREEN.PARENT_MSISDN.number)
    }

    /**
     * Every button of every screen is looked up in the one inflated layout, so each id must
     * resolve there or the call throws.
     */
    private fun initClick() {
        requireView().findViewById<Button>(R.id.minorParentMsisdnNext).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minorParentMsisdnCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minorParentNext).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minorParentCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minor_diplomatCustomerNext).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minor_diplomatDetailsCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minor_diplomat_id_next).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minor_diplomatIdDetailsCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minor_diplomat_address_next).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minor_addressDetailsCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minor_diplomatImageCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minor_diplomat_image_next).setOnClickListener(this)
        this.requireView().findViewById<Button>(R.id.minor_diplomat_signature_next).setOnClickListener(this)
        this.requireView().findViewById<Button>(R.id.minor_diplomatSignatureCancel).setOnClickListener(this)

        requireView().findViewById<Button>(R.id.minorDetailsNext).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minorDetailsCancel).setOnClickListener(this)
    }

    companion object {
        private val TAG = "AddMinorDetailsFragment"
        const val datePattern = "dd/MM/yyyy"
        const val maxProofExpiryYear = 2037
        /**
         * The seven image codes cover 401 to 407 with no repeats; keep a new code outside that
         * set.
         */
        const val minorDiplomatLetterCode = 402
        const val minorDiplomatPassportCode = 404
        const val minorDiplomatPortraitPhotoCode = 401
        const val minorDiplomaticIdCode = 403
        const val minorPassportCode = 407
        const val minorRelationshipCode = 405
        const val minorportraitPhotoCode = 406
        const val selectCountry = "Select a country"
        const val selectDistrict = "Select District"
        const val selectReason = "Select a Reason"
        const val selectRegion = "Select Region"
        const val selectWard = "Select Ward"
    }

}
