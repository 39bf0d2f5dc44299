package com.cyvafen.pesa.Morpho.initialization

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.DiplomatSIMSWAPParameters
import com.cyvafen.pesa.domain.api.responses.CustomerDetails
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.shop.plandetail.PlanPresenter

/**
 * Runs the diplomat SIM swap steps in one layout, moving between the numbered SCREEN steps. Every
 * step's Next and Cancel buttons go to this fragment's onClick.
 */
class SIMSwapDiplomatFragment : MorphoKotlinFragment(), View.OnClickListener {

    private lateinit var diplomatSwapDetail : DiplomatSIMSWAPParameters
    private var retry = 0
    var appversion = ""
    lateinit var userDetails: CustomerDetails

    private var layout: ViewGroup? = null
    private lateinit var inflater: LayoutInflater
    private var countryList = ArrayList<String>()
    private var regionList = ArrayList<String>()
    private var districtList = ArrayList<String>()
    private var wardList = ArrayList<String>()


    private var selectedGender = "M"  // M -> Male
    private var selectedPrefLanguage = 1
    private var screenId = 0 // default screen initialization

    var swapportraitImage : Bitmap? = null
    var passportImage : Bitmap? = null
    var swapdiplomaticIdImage : Bitmap? = null
    var swapletterImage : Bitmap? = null
    var swapPolicReportImage : Bitmap? = null
    var swapportraitBase64 = ""
    var passportBase64 = ""
    var swapdiplomaticIdBase64 = ""
    var swapletterBase64 = ""
    var swapPolicReportBase64 = ""
    var Is_PRE_Question_Require  = "TRUE"
    var Is_MSISDN_NIDA_Register = "FALSE"
    private var reasonList: List<String> = ArrayList()

    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter() }

    var success = 0

    /**
     * Each number is what navigateToScreen receives, so the order here is the order the steps are
     * shown.
     */
    enum class SCREEN(val number: Int) {
        CUSTOMER_DETAILS(0), CUSTOMER_ID_DETAILS(1), CUSTOMER_ADDRESS_DETAILS(2), POLICE_REPORT_DETAILS(3), IMAGE_DETAILS(4), SIGNATURE(5)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.inflater = inflater
        this.layout = container
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        val root : View = inflater.inflate(
            R.layout.agent_sim_swap_diplomat_fragment,
            container, false
        )


        return root
    }

    /**
     * initClick uses view!!, which is only set once onCreateView has returned, so it is called
     * here and not earlier.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null version becomes an empty string, so appversion is never null.
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96").orEmpty()
        userDetails = fromServices { it.customerDetails }
        diplomatSwapDetail = DiplomatSIMSWAPParameters()
        initClick()
    }
    /**
     * This runs after onViewCreated, so diplomatSwapDetail and the button listeners are already
     * set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val nida: Boolean = fromServices { it.isNida }
        // For a NIDA customer the name, gender and birth date are taken from the detail fields as
        // they stand, and the customer details step is skipped.
        if(nida){

            var firstName: String  = view!!.findViewById<EditText>(R.id.swap_diplomatFirstName).text.toString()
            var lastName: String  = view!!.findViewById<EditText>(R.id.swap_diplomatLastName).text.toString()
            diplomatSwapDetail.firstName = firstName
            diplomatSwapDetail.lastName = lastName
            diplomatSwapDetail.gender = selectedGender
            diplomatSwapDetail.dob = view!!.findViewById<EditText>(R.id.swap_diplomatCustomerDOB).text.toString()
            navigateToScreen(SCREEN.CUSTOMER_ID_DETAILS.number)
        }else{
            navigateToScreen(SCREEN.CUSTOMER_DETAILS.number)
        }

    }
    private fun initClick() {
        view!!.findViewById<Button>(R.id.swap_diplomatCustomerNext).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_diplomatDetailsCancel).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_diplomat_id_next).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_diplomatIdDetailsCancel).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_diplomat_address_next).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_addressDetailsCancel).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_policeReport_next).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_policeReportCancel).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_diplomat_image_next).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_diplomatImageCancel).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_diplomat_signature_next).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_diplomatSignatureCancel).setOnClickListener(this)
    }

    /**
     * The error code must not be null. A code with no message falls back to ENGRAFI, and that code
     * is expected to always have a message.
     */
    private fun getErrorMessageFromServer(errorCode: String?): String {
        var errCode = errorCode!!
        if (errorMessageByCode(context, errCode) == null) {
            errCode = ErrorStatus.ENGRAFI.code
        }
        return errorMessageByCode(context, errCode)!!
    }
    companion object {
        private val TAG = "SIMSwapDiplomatFragment"
        const val channelId = "4"
        const val maxProofExpiryYear = 2037
        const val datePattern = "dd/MM/yyyy"
        /**
         * Each image type has its own request code so a returned result can be matched to the
         * image slot it fills.
         */
        const val swapportraitPhotoCode = 301
        const val swapletterCode = 302
        const val swapdiplomaticIdCode = 303
        const val swapPolicReportCode = 304
        const val passportCode = 305
        const val selectCountry = "Select Country"
        const val selectRegion = "Select Region"
        const val selectDistrict = "Select District"
        const val selectWard = "Select Ward"
    }
}
