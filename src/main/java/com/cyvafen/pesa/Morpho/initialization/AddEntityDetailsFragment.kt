/*
 * Runs a multi-step Android form that registers a business entity. The owner is checked first: a
 * SIM lookup, then a VerifyNIDA call with a captured finger image. When the server asks for it, a
 * question-and-answer FLess exchange follows. The later steps collect addresses, document images,
 * notification contacts and a QR number. Each step is a view in one layout: navigateToScreen hides
 * them all, shows one, records it in screenId and runs that step's setup method, while onClick
 * checks a step before moving on. The collected lists go into entityDetailsObject, which is sent
 * to LinkQRwithEAN and then, after an Ok, to createEntityDetails; a failed create leads to a
 * lookup that may deactivate the new account.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.CountDownTimer
import android.view.View
import com.cyvafen.pesa.fromservices.*
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.EntityDocumentDetails
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import java.util.ArrayList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.checkDateFormat
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import io.fabric.sdk.android.services.common.CommonUtils
import kotlinx.android.synthetic.main.fragment_add_entity_details.*
import android.util.Log
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.domain.api.requests.LinkQREANParameters
import com.cyvafen.pesa.domain.api.responses.LinkQREANResponse
import com.cyvafen.pesa.domain.api.responses.ResponseCreateEntityDetails
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.util.Locale
import retrofit2.HttpException
import android.support.v7.widget.CardView
import android.widget.ScrollView
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.domain.api.requests.GetEntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.UpdateQREANParameters
import com.cyvafen.pesa.domain.api.responses.ResponseGETEntityDetails
import com.cyvafen.pesa.domain.api.responses.UpdateQREANResponse
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.integration.android.IntentIntegrator
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.cyvafen.pesa.codes.CaptureActivityNidaPortrait
import android.content.Intent
import android.widget.LinearLayout
import android.graphics.Color
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.Spinner
import com.cyvafen.pesa.domain.api.responses.Parameters
import java.util.Arrays
import com.cyvafen.pesa.common.DateInputMask
import android.text.Editable
import android.text.TextWatcher
import kotlinx.android.synthetic.main.fragment_add_entity_details.view.*
import android.widget.ListPopupWindow
import java.lang.reflect.Field
import org.json.JSONArray
import org.json.JSONObject
import android.annotation.SuppressLint
import java.util.Collections
import java.util.HashSet
import android.app.DatePickerDialog
import android.graphics.drawable.ColorDrawable
import android.view.Window
import com.cyvafen.pesa.checkAgeLimit
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.readJSONFromAsset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import android.support.constraint.ConstraintLayout
import android.util.Base64
import android.widget.ProgressBar
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.OperationType
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.domain.api.requests.SIMNidaCheckParameters
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.is64Bit
import io.reactivex.functions.Consumer
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import android.app.AlertDialog
import android.graphics.Typeface
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.app.ProgressDialog
import android.net.Uri
import android.os.Build
import android.support.annotation.LayoutRes
import android.support.annotation.RequiresApi
import com.cyvafen.pesa.BuildConfig
import java.util.Date

/**
 * Implements EnrollContract.View so the fingerprint presenters can call back through alert,
 * updateImage and onCaptureCompleted. It also implements View.OnClickListener so that initClick
 * can route every step's Next and Cancel button to the single onClick method, which tells them
 * apart by view id.
 */
class AddEntityDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {
    /**
     * Counts automatic resends after a NIDA011 status in handleResultNIDA. It resends while the
     * count is 3 or less and raises the count each time. Once the count is above 3, it resets to 0
     * and shows the try_again dialog, so four resends happen before the user sees a message.
     */
    private var retryCountNIDA011: Int = 0

    private val PERMISSION_REQUEST_CODE = 1

    private var Temppresenter: EnrollContract.Presenter? = null

    private var mTempPbPresenter: EnrollContract.Presenter? = null

    /**
     * Capture state shared by the device code and the lifecycle methods. It is 1 once a Morpho
     * presenter is created and its USB connection opened, 10 after a successful NIDA verification
     * and 15 after a NIDA010 status. onDestroy and ShowFingerSelection stop the presenter and
     * close the connection only when it is 1 and morphoDevice is set.
     */
    internal var scanInitiated: Int = 0

    /**
     * When this equals 2, ShowErroDialog labels its button with the try_again string instead of
     * the layout's own text; any other value leaves the button text as inflated.
     */
    var success: Int = 0

    /**
     * Request body rebuilt from entityDetails and the four lists at several points:
     * attachmentsDetails, associateQRDetails, callGetEntityDetails and handleLinkResponse. It is
     * lateinit, so onViewCreated must assign it before any of those run; otherwise reading it
     * throws.
     */
    internal lateinit var entityDetailsObject: EntityDetailsParameters

    /**
     * Number of times getAllSpinnerData has reloaded the region asset. When setDistrict or setWard
     * fail, they start another reload only while this is below 2, and show the no-data dialog
     * after that. So at most two reloads are attempted per fragment instance.
     */
    private var retry: Int = 0

    /**
     * When true, the district and ward spinner listeners choose the shown item by a lookup rather
     * than by the picked position, and the ward listener stops writing a postal code back into the
     * form. onViewCreated resets it to false each time the view is built.
     */
    private var fromPostalCodeUpdate: Boolean = false

    /**
     * The *Base64 strings are only read in this class to hide a document's prompt text.
     * attachmentsDetails and ownerDetails hide the matching text view once the string is
     * non-empty, so setting one from outside is what marks that document as captured on screen.
     */
    var merchantLicenseBase64:String = ""

    var tinCertificateBase64:String = ""

    var machingaLicenseBase64:String = ""

    var certIncorporationBase64:String = ""

    var certRegistrationBase64:String = ""

    var letterAuthorizationBase64: String = ""

    var vatCertificateBase64:String = ""

    /**
     * Read from services in onViewCreated; a missing value counts as false. When false, a detected
     * Mantra device is not used and the capture code falls through to the Morpho check or the
     * no-device dialog. pbKillSwitch gates PB devices the same way.
     */
    private var mantraKillSwitch: Boolean = false

    private var pbKillSwitch: Boolean = false

    /**
     * Finger codes the server still accepts, split from fingerIndexes after a NIDA006 status. It
     * is lateinit and only set in that branch, so getAvailableFP and disableFingersNotAvailable
     * may only run while isDefectFP is true, which the same branch sets.
     */
    private lateinit var availableFP: List<String>

    /**
     * The JvmName overrides rename this property's generated getter and setter on the JVM. Without
     * them they would clash with the explicit getSelectedFinger and setSelectedFinger functions
     * declared below, which have the same JVM signatures. Codes run R1 to R5 and L1 to L5;
     * ShowFingerSelection sets the value and verifyNida sends it as index_Finger.
     */
    @get:JvmName("selectedFingerValue") @set:JvmName("putSelectedFingerValue")
    var SelectedFinger: String = "R1"

    /**
     * Base64 text of the captured finger image, set in callVerify from the presenter's imageArray.
     * verifyNida strips line separators from it before sending, because Base64.DEFAULT breaks its
     * output into lines.
     */
    private var CaptureImage: String = ""

    /**
     * PRE_PRINTED_QR when the typed or scanned QR number is submitted with Next, ON_DEMAND_QR when
     * the on-demand button is used. callGetEntityDetails reads it into LinkQREANParameters, so it
     * must be set before that call.
     */
    private var qrType: String = ""

    /**
     * rqCode taken from the last FLess question response in nidaFingerLess. nidaVevificationFPless
     * sends it back together with the user's answer so the server can pair the two.
     */
    private var fLessReqCode: String = ""

    /**
     * Set by merchantBusinessDetails from the entity type and copied into
     * entityDetails.csisRepresentationType on Business Next. The Wakala and plain merchant
     * branches do not assign it, so for them it keeps its previous value, which starts as an empty
     * string, unless the individual or machinga override applies.
     */
    private var csisRepType: String = ""

    /**
     * Number of the step on show, always one of the SCREEN numbers because navigateToScreen is the
     * only place that assigns it. onBackPressed steps back by decrementing it, which relies on the
     * enum numbers being consecutive from 0.
     */
    private var screenId = SCREEN.VERIFY_OWNER.number

    /**
     * 1 while a VerifyNIDA request started by verifyNida is in flight; handleResultNIDA and
     * handleResultsNIDAError both reset it to 0.
     */
    private var verifyStarted: Int = 0

    /**
     * True only after a NIDA006 response; the finger dialog then preselects and allows only
     * fingers in availableFP. Any other non-success response resets it to false before its own
     * handling.
     */
    private var isDefectFP: Boolean = false

    //firstRequest maintain while doing the FLess request
    private var isFirstRequestFLess: Boolean = false

    /**
     * Tells nidaFingerLess how to show a response. When true, the response is the result of a
     * submitted answer: input is locked, pass or fail is shown and confirm asks for the next
     * question. When false, it is a new question: the answer field is opened and confirm submits
     * the answer.
     */
    private var isRequestSubmittedFLess: Boolean = false

    /**
     * Set true only on an SC0000 VerifyNIDA response. The owner step's Next refuses to continue
     * while it is false, whatever else is valid.
     */
    private var isNIDAVerified:Boolean = false

    /**
     * Set by the create-till dialog's OK. While true, Back on the notification step shows a toast
     * instead of moving to the previous step.
     */
    private var isComingForNewTill:Boolean = false

    /**
     * Officer model filled in stages: identity fields from the SIM and NIDA responses, then
     * number, email and role on the first owner Next. The same instance is added to officerList,
     * so later changes to it also change the list entry.
     */
    private lateinit var entityVerifyingOfficer: EntityVerifyingOfficer

    /**
     * Holds the most recently created address. callGetEntityDetails reads its region, district,
     * ward, street and postal code for the QR link request, and merchantBusinessDetails uses it to
     * refill the address form. setAddressType reads its addressType to preselect the spinner.
     */
    private lateinit var entityAddressDetails: EntityAddressDetails

    /**
     * Last contact created. Every add builds a new instance before filling it, so the entries
     * already in contactList are never overwritten through this field.
     */
    private lateinit var entityContactDetails: EntityContactDetails

    /**
     * Last document built on Attachments Next. Each document type gets a fresh instance, so the
     * entries in documentList stay independent.
     */
    private lateinit var entityDocumentDetails: EntityDocumentDetails

    /**
     * Last image record built by saveDocument. It is replaced on every call, so each entry in the
     * per-type url lists is a separate object.
     */
    private lateinit var entityDocumentUrls: EntityDocumentUrls

    /**
     * Top-level entity fields. The business step fills name, type and category. handleLinkResponse
     * adds the account number, QR code, QR id and shortened msisdn before the create call, and
     * merchantQR and tillDetails read them back.
     */
    private lateinit var entityDetails: EntityDetails

    /**
     * Holds the single owner officer. The owner step appends only when the list is empty, so
     * pressing Next again after going back does not add a second entry.
     */
    var officerList:ArrayList<EntityVerifyingOfficer> = ArrayList()

    /**
     * Saved addresses. Entries come from the add-address button, which also draws a row in
     * dynamicLayoutAddressDetails, and from updateAddressListData on Next, which draws none.
     * merchantBusinessDetails compares the list size with the row count to spot that row-less
     * entry.
     */
    var addressList:ArrayList<EntityAddressDetails> = ArrayList()

    /**
     * Saved contacts, kept in the same two ways as addresses: with a row in dynamicLayoutContact
     * from the add button, or without one from updateContactListData. notificationDetails compares
     * the size with the row count to find the row-less entry.
     */
    private var contactList: ArrayList<EntityContactDetails> = ArrayList()

    /**
     * Rebuilt from scratch on every successful Attachments Next, so moving back and forward
     * through the steps replaces the documents instead of appending duplicates.
     */
    private var documentList: ArrayList<EntityDocumentDetails> = ArrayList()

    /**
     * Images per document type, appended by saveDocument and attached by reference to the matching
     * EntityDocumentDetails on Attachments Next. That step requires the lists for the shown
     * documents to hold at least one image each.
     */
    var documentUrlListBL:ArrayList<EntityDocumentUrls> = ArrayList()

    private var documentUrlListTIN: ArrayList<EntityDocumentUrls> = ArrayList()

    private var documentUrlListMACHINGA: ArrayList<EntityDocumentUrls> = ArrayList()

    private var documentUrlListCERTINCORPORATION: ArrayList<EntityDocumentUrls> = ArrayList()

    private var documentUrlListCERTREGISTRATION: ArrayList<EntityDocumentUrls> = ArrayList()

    private var documentUrlListLETTERAUTHHORIZATION: ArrayList<EntityDocumentUrls> = ArrayList()

    private var documentUrlListVAT: ArrayList<EntityDocumentUrls> = ArrayList()

    /**
     * Next number for BL image names. It starts at 1 and rises after each save, so images are
     * named BL_1, BL_2 and so on, and count − 1 is the number saved. attachmentsDetails shows that
     * as " +n". The other document counters below work the same way.
     */
    private var documentCountBL: Int = 1

    private var documentCountTIN: Int = 1

    private var documentCountMACHINGA: Int = 1

    private var documentCountCERTINCORPORATION: Int = 1

    private var documentCountCERTREGISTRATION: Int = 1

    private var documentCountLETTERAUTHHORIZATION: Int = 1

    private var documentCountVAT: Int = 1

    /**
     * Device handle taken from ProcessInfo in openConnection. closeConnection dereferences it with
     * !!, so it is only meaningful after a connection has been opened.
     */
    private var morphoDevice: MorphoDevice? = null

    /**
     * Countdown started with the loader in getUserDetails and nidaVevificationFPless. It is kept
     * here so hideLoader can pass the same timer back to displayCircularProgressBar when hiding
     * the overlay.
     */
    private var verifyFPCountTimer: CountDownTimer? = null

    var merchantLicenseImage: Bitmap ? = null

    var tinCertificateImage: Bitmap ? = null

    var machingaLicenseImage: Bitmap ? = null

    var certIncorporationImage: Bitmap ? = null

    var certRegistrationImage: Bitmap ? = null

    var letterAuthorizationImage: Bitmap ? = null

    var vatCertificateImage: Bitmap ? = null

    /**
     * Row texts kept alongside the dynamic row layouts: the street text for addresses and the
     * trimmed number for contacts. The addNewView and addContactView methods add to them, and
     * their remove buttons take the text out again.
     */
    val itemListAddressDetailsHeader: ArrayList<CharSequence>? = ArrayList()

    val itemListContactDetailsHeader: ArrayList<CharSequence>? = ArrayList()

    /**
     * Till numbers and emails added on the till step, capped at five each by the add buttons.
     * tillDetailsNext requires at least one of each before returning to the QR step.
     */
    val itemListTillNumber: ArrayList<CharSequence>? = ArrayList()

    private val itemListTillEmail: ArrayList<CharSequence>? = ArrayList()

    /**
     * Role names for the owner step spinner, loaded from the role array by setRole each time the
     * owner step opens.
     */
    private var roleList: MutableList<String> = mutableListOf()

    /**
     * Business types for the current entity type, chosen by setTypeOfBusiness. If no entity flag
     * matches, the previous list stays in place.
     */
    private var businessTypeList: List<String> = ArrayList()

    private var addressTypeList: List<String> = ArrayList()

    private var contactTypeList : List<String> = ArrayList()

    /**
     * District names for the chosen region, deduplicated, sorted ignoring case and led by the
     * "Select District" prompt at index 0; setDistrict rebuilds it on every region pick.
     */
    private var districtList: ArrayList<String> = arrayListOf()

    /**
     * Region names for the region spinner: either the cached list from services or a list built
     * from the JSON array with the "Select Region" prompt at index 0.
     */
    private var regionList: java.util.ArrayList<String> = java.util.ArrayList()

    /**
     * Ward names for the chosen district, built by setWard in the same way as districtList and led
     * by the "Select Ward" prompt.
     */
    private var wardList: ArrayList<String> = arrayListOf()

    /**
     * Device type compared with the DeviceType values. setFingerprintDevice overwrites it with
     * getDeviceDetail's result before using it. recheckMorphoandcapture compares it ignoring case
     * with whatever value it holds at that moment.
     */
    var fpDeviceType: String = "8797"

    /**
     * Numeric form of the version string, or empty when retrievePureNumericVersion returns null.
     * It is passed as the av argument to error dialogs, and an empty value makes ShowErroDialog
     * drop the bracketed suffix.
     */
    internal var appversion: String = ""

    /**
     * Contact language id. The radio buttons set "1" or "2", and ShowContactDetails shows English
     * for "1" and Swahili for anything else. It starts at "2" and is copied into each new contact.
     */
    private var selectedPrefLanguage: String? = "2"

    // Falls back to the generic error code when the server code has no known message
    private fun getErrorMessageFromServer(errorCode: String?): String {
        // errorMessageByCode is called twice: once to test whether the server code has a message
        // and once to fetch the text for the chosen code. A null errorCode throws at errorCode!!,
        // and the outer !! throws if even the generic ENGRAFI code has no message.
        return errorMessageByCode(
            requireContext(),
            if (errorMessageByCode(
                    requireContext(),
                    errorCode!!
                ) != null
            ) errorCode.toString() else ErrorStatus.ENGRAFI.code
        )!!
    }

    companion object {
        /**
         * Log tag used by the device connection methods, onCaptureCompleted and convertDate.
         */
        const val TAG = "AddEntityDetailsFragment"

        /**
         * Request codes per document type, numbered from 201 in the same order as saveDocument's
         * slots 1 to 7: license, TIN, machinga, incorporation, registration, letter of
         * authorization, VAT.
         */
        const val merchantLicenseCode = 201

        const val tinCertificateCode = 202

        const val machingaLicenseCode = 203

        const val certIncorporationCode = 204

        const val certRegistrationCode = 205

        const val letterAuthorizationCode = 206

        const val vatCertificateCode = 207

        /**
         * Prompt labels for the three location spinners. The form checks and resets compare
         * against the same literal text, so changing the wording means changing every comparison
         * as well.
         */
        const val selectRegion = "Select Region"

        const val selectDistrict = "Select District"

        const val selectWard = "Select Ward"

        /**
         * Same pattern validateDateField parses with: two-digit day and month and a four-digit
         * year, ten characters in all. attachmentsDetails and ownerDetails attach a DateInputMask
         * only while a date field's text is not already ten characters long.
         */
        const val datePattern = "dd/MM/yyyy"

        /**
         * Latest year the expiry date picker offers; datePickerDialog sets the picker's maximum to
         * the last day of this year when future dates are required.
         */
        const val maxProofExpiryYear = 2037
    }

    /**
     * Steps of the form. number is what navigateToScreen and screenId use, and onBackPressed goes
     * back by subtracting one, so the numbers must stay consecutive and in step order.
     */
    enum class SCREEN(val number: Int) {
        VERIFY_OWNER(0),
        BUSINESS_DETAILS(1),
        ATTACHMENTS(2),
        NOTIFICATION_DETAILS(3),
        ASSOCIATE_QR(4),
        MERCHANT_QR(5),
        REVERIFY_OWNER_FP(6),
        ADD_TILL(7)
}

    /**
     * Inflates one layout that contains every step's views; navigateToScreen only switches their
     * visibility, so field contents survive moving between steps.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.merchant_details_fragment, container, false)
    }

    /**
     * Resets per-view state each time the view is created: reads the version and the two device
     * switches, re-enables the owner number field, clears the verification flags and creates fresh
     * models before wiring the buttons.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tag = Tag(Layer.INTERACTOR, this)


        // The version is a literal here and in the request bodies. retrievePureNumericVersion's
        // null result becomes an empty string, which makes ShowErroDialog skip its bracketed
        // suffix, since that needs both parts.
        appversion = retrievePureNumericVersion(tag, "1.5.96") ?: ""
        // fromServices is called twice, once to test for null and once to read the value; a
        // missing value leaves the switch off.
        pbKillSwitch = if (fromServices(this) { it.pbKillSwitch } != null) fromServices(this) { it.pbKillSwitch } as Boolean else false
        mantraKillSwitch = if (fromServices(this) { it.mantraKillSwitch } != null) fromServices(this) { it.mantraKillSwitch } as Boolean else false


        // Re-enabled here because a successful NIDA verification disables it, and a new view must
        // let the user type a number again.
        val mobile_number_input: EditText = requireView().findViewById(R.id.owner_msisdn_input)
        mobile_number_input.setEnabled(true)


        // Reset on every view creation, so a user who comes back to this fragment must verify the
        // owner again before the owner step lets them continue.
        isNIDAVerified = false
        fromPostalCodeUpdate = false
        isComingForNewTill = false


        // Every lateinit model is created here. They must exist before initClick wires buttons
        // whose handlers read them, and before onActivityCreated opens the first step.
        entityDetailsObject = EntityDetailsParameters()
        entityVerifyingOfficer = EntityVerifyingOfficer()
        entityDetails = EntityDetails()
        entityAddressDetails = EntityAddressDetails()
        entityContactDetails = EntityContactDetails()
        entityDocumentDetails = EntityDocumentDetails()
        entityDocumentUrls = EntityDocumentUrls()


        initClick()
    }

    /**
     * Opens the first step and wires the help links. The call and SMS links build intents from the
     * helpline string resource, and the FAQ link opens a child fragment.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The form opens on its first step, as AddMinorDetailsFragment's does.
        navigateToScreen(SCREEN.VERIFY_OWNER.number)

        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        add_entity_call_tv.setOnClickListener(View.OnClickListener {
            val i = Intent(Intent.ACTION_DIAL)
            i.data = Uri.parse("tel:+${resources.getString(R.string.tigo_pesa_helpline_number)}")
            startActivity(i)
        })
        // The SMS body carries a fixed "Unknown" location and empty IMEI and IMSI labels.
        // ACTION_SENDTO with an sms: URI lets the user choose the messaging app, and sms_body
        // prefills the text.
        add_entity_sms_tv.setOnClickListener(View.OnClickListener {
            val helplinePhoneNo = resources.getString(R.string.tigo_pesa_helpline_number)
            val customer_location = "Unknown"
            val helpMessage = resources.getString(R.string.helpmsg) +
                    "\r\n" + resources.getString(R.string.location) + " : " + customer_location +
                    "\r\nIMEI : " + "\r\nIMSI :"
            val uri = Uri.parse("sms:$helplinePhoneNo")
            val intent = Intent(Intent.ACTION_SENDTO, uri)
            intent.putExtra("sms_body", helpMessage)
            startActivity(intent)
        })
        // The FAQ fragment replaces the content of fmReg through the child manager and is added to
        // the back stack, so Back returns to the form. commitAllowingStateLoss avoids the
        // exception a normal commit throws after state has been saved.
        add_entity_faq_tv.setOnClickListener(View.OnClickListener {
            val navEnroll = resources.getString(R.string.enroll) + "/" + resources.getString(R.string.agentname)
            val faqFragment = FaqFragment.getInstance(navEnroll)
            childFragmentManager
                .beginTransaction()
                .replace(R.id.fmReg, faqFragment, faqFragment.javaClass.simpleName)
                .addToBackStack(faqFragment.tag)
                .commitAllowingStateLoss()
        })
    }

    /**
     * Always consumes Back and returns true. While the verification overlay is visible nothing
     * happens. When none of the update, add-till, reverify, QR-association or QR-view flags is
     * set, the first step pops the fragment and two steps differ: the notification step stays put
     * during a new-till run, and the merchant QR step only asks the user to press OK.
     */
    override fun onBackPressed(): Boolean {
        if (!(fromServices(this) { it.isUpdatingEntity }) && !(fromServices(this) { it.isAddingTill }) && !(fromServices(this) { it.isReverifyingOwner }) && !(fromServices(this) { it.isAssociatingQr }) && !(fromServices(this) { it.isViewingMerchantQr })) {
            val loaderView = requireView().findViewById<View>(R.id.loading_nidaverify)
            if (loaderView.visibility == View.VISIBLE) return true
            // Example: on ATTACHMENTS (2), Back sets screenId to 1 and shows BUSINESS_DETAILS,
            // whose setup method runs again and re-wires its listeners.
            when (screenId) {
                0 -> fromMainActivity(this) { it.supportFragmentManager.popBackStack() }
                3 -> {
                    if (isComingForNewTill) {
                        Toast.makeText(context, "Please add Till details.", Toast.LENGTH_SHORT).show()
                    } else {
                        screenId--
                        navigateToScreen(screenId)
                    }
                }
                5 -> Toast.makeText(context, "Please click ok to exit.", Toast.LENGTH_SHORT).show()
                else -> {
                    screenId--
                    navigateToScreen(screenId)
                }
            }
        } else {
            // With one of the flags set, every step simply moves down one, and only the first step
            // pops the fragment.
            val loaderView = requireView().findViewById<View>(R.id.loading_nidaverify)
            if (loaderView.visibility == View.VISIBLE) return true
            if (screenId == 0) {
                fromMainActivity(this) { it.supportFragmentManager.popBackStack() }
            } else {
                screenId--
                navigateToScreen(screenId)
            }
        }
        return true
    }

    /**
     * Every step's Next and Cancel button shares this fragment as listener, and onClick tells them
     * apart by view id; the buttons must exist in the inflated layout or findViewById returns
     * null.
     */
    private fun initClick() {
        requireView().findViewById<Button>(R.id.merchantOwnerNext).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.merchantOwnerCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.merchantBusinessNext).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.merchantBusinessCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.businessAttachmentsNext).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.businessAttachmentsCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.notificationDetailsNext).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.notificationDetailsCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.associateQRNext).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.associateQRCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.merchantQROk).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.merchantReVerifyCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.merchantReVerifyNext).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.tillDetailsCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.tillDetailsNext).setOnClickListener(this)
    }

    /**
     * Handles each step's buttons. Every Next checks its step's fields in a fixed order and shows
     * the first failing message in ShowErroDialog, staying on the step. Otherwise it stores that
     * step's data and calls navigateToScreen with the next step. Every Cancel and the final OK
     * defer to the activity's back handling.
     */
    override fun onClick(clicked: View?) {
        CommonUtils.hideKeyboard(context, view)

        // clicked!! throws if a null view is passed. The synthetic view properties supply the ids
        // to compare, so these names must match the inflated layout.
        when (clicked!!.id) {
            merchantOwnerNext.id -> {

                //Verifying User
                val result = PhoneNumberValidator(fromServices(this@AddEntityDetailsFragment) { it.parameters }).validate(owner_msisdn_input.text.toString())
                // Both validators run up front. The email result is only consulted when the email
                // field has text, which keeps the owner email optional.
                val resultEmail = EmailValidator().validate(merchant_email.text.toString())

                // Any of these entity types also requires a Letter Of Authorization
                if (!fromServices(this@AddEntityDetailsFragment) { it.isLimitedCompany } &&
                        !fromServices(this@AddEntityDetailsFragment) { it.isPartnership } &&
                        !fromServices(this@AddEntityDetailsFragment) { it.isNgo } &&
                        !fromServices(this@AddEntityDetailsFragment) { it.isGovernmentEntity } &&
                        !fromServices(this@AddEntityDetailsFragment) { it.isTrust }) {
                    // For entity types outside the named group the checks are, in order: a valid
                    // number, a verified owner, then a valid email if one was typed.
                    if (!result.valid!!) {
                        val msg = getString(R.string.invalid_msisdn)
                        ShowErroDialog(msg, "", "")
                    } else if (!isNIDAVerified) {
                        ShowErroDialog("Please verify the user.", "", "")
                    } else {
                        if (merchant_email.text.toString().length > 0) {
                            if (!resultEmail.valid!!) {
                                val msg = getString(R.string.email_is_invalid)
                                ShowErroDialog(msg, "", "")
                                return
                            }
                        }

                        // The officer is added only once; on later visits Next just moves on,
                        // keeping the values stored the first time.
                        if (officerList.size > 0) {
                            navigateToScreen(SCREEN.BUSINESS_DETAILS.number)
                        } else {
                            // The officer gets the owner's number in trimmed form, the email as
                            // typed and the role text shown in the spinner label.
                            entityVerifyingOfficer.officerMobileNumber = getTrimmedMSISDN(owner_msisdn_input.text.toString())
                            entityVerifyingOfficer.officerEmailAddress = merchant_email.text.toString()
                            entityVerifyingOfficer.officerType = merchantRoleListSpinnerValue.text.toString()
                            officerList.add(entityVerifyingOfficer)
                            navigateToScreen(SCREEN.BUSINESS_DETAILS.number)
                        }
                    }
                } else {
                    // For the named entity types the number, verification and email checks are the
                    // same, and a letter of authorization must also be present.
                    if (!result.valid!!) {
                        val msg = getString(R.string.invalid_msisdn)
                        ShowErroDialog(msg, "", "")
                    } else if (!isNIDAVerified) {
                        ShowErroDialog("Please verify the user.", "", "")
                    } else {
                        if (merchant_email.text.toString().length > 0) {
                            if (!resultEmail.valid!!) {
                                val msg = getString(R.string.email_is_invalid)
                                ShowErroDialog(msg, "", "")
                                return
                            }
                        }

                        // validateDateField returns true for a date to reject, so the negation
                        // accepts a date on or before today. checkDateFormat runs before it
                        // because an unparseable string makes validateDateField return false,
                        // which would otherwise pass.
                        if (withEffectLetterAuthorization.text.toString().length != 0
                                && checkDateFormat(withEffectLetterAuthorization.text.toString())
                                && !validateDateField(withEffectLetterAuthorization.text.toString())) {
                            // At least one letter image must be captured. The date must already be
                            // valid, since the camera buttons in ownerDetails check the same date
                            // before capturing.
                            if (documentUrlListLETTERAUTHHORIZATION.size >= 1) {
                                if (officerList.size > 0) {
                                    navigateToScreen(SCREEN.BUSINESS_DETAILS.number)
                                } else {
                                    entityVerifyingOfficer.officerMobileNumber = getTrimmedMSISDN(owner_msisdn_input.text.toString())
                                    entityVerifyingOfficer.officerEmailAddress = merchant_email.text.toString()
                                    entityVerifyingOfficer.officerType = merchantRoleListSpinnerValue.text.toString()
                                    officerList.add(entityVerifyingOfficer)
                                    navigateToScreen(SCREEN.BUSINESS_DETAILS.number)
                                }
                            } else {
                                ShowErroDialog("Please capture Letter Of Authorization image.", "", "")
                                return
                            }
                        } else {
                            ShowErroDialog("Please enter a valid Letter Of Authorization expiry date.", "", "")
                        }
                    }
                }
            }
            // Cancel defers to the activity's back handling instead of changing screenId itself.
            merchantOwnerCancel.id -> {
                fromMainActivity(this@AddEntityDetailsFragment) { it.onBackPressed() }
            }

            // Business name and entity name must both be non-blank, and either failure shows the
            // same message. The rest depends on whether an address is already saved: with one, an
            // untouched address form may be left as is; with none, the address fields are
            // required.
            merchantBusinessNext.id -> {
                if (merchantBusinessName.text.toString().trim().length != 0) {
                    if (merchantEntityName.text.toString().trim().length != 0) {
                        // With saved addresses, the address form may be empty, or filled in as one
                        // more address to be checked and stored.
                        if (addressList.size > 0) {

                            // Both phone results are computed even for empty fields. result1 must
                            // pass whenever the address form is in use; result2 only matters when
                            // the alternate field has text.
                            val result1 = PhoneNumberValidator(fromServices(this@AddEntityDetailsFragment) { it.parameters }).validate(businessPhoneNum.text.toString())
                            val result2 = PhoneNumberValidator(fromServices(this@AddEntityDetailsFragment) { it.parameters }).validate(altBusinessPhoneNum.text.toString())

                            // Duplicate check against the saved addresses on region, district,
                            // ward, postal code and upper-cased street. Every entry is visited, so
                            // the flag ends true if any entry matches.
                            var isAddressAlreadyAdded = false
                            for (addressDetails in addressList) {
                                val index = addressList.indexOf(addressDetails)

                                if (addressList[index].region == merchantRegionListSpinnerValue.text.toString() &&
                                        addressList[index].district == merchantDistrictListSpinnerValue.text.toString() &&
                                        addressList[index].ward == merchantWardListSpinnerValue.text.toString() &&
                                        addressList[index].tzaPostalCode == merchantPostalCode.text.toString() &&
                                        addressList[index].streetNoPlotNo == street_plot_number.text.toString().toUpperCase()
                                ) {
                                    isAddressAlreadyAdded = true
                                }
                            }

                            // Address form left untouched after an address was saved: continue with the saved ones
                            if (merchantRegionListSpinnerValue.text.toString() == "Select Region"
                                    && merchantDistrictListSpinnerValue.text.toString() == "Select District"
                                    && merchantWardListSpinnerValue.text.toString() == "Select Ward"
                                    && merchantPostalCode.text.toString().trim().length == 0
                                    && street_plot_number.text.toString().trim().length == 0
                                    && businessPhoneNum.text.toString().trim().length == 0
                                    && altBusinessPhoneNum.text.toString().trim().length == 0
                            ) {
                                // In this branch updateAddressListData adds nothing, because it
                                // skips a blank street field, so only the addresses already saved
                                // go forward.
                                entityDetails.csisRepresentationType = csisRepType
                                entityDetails.entityOwnerType = entityOwnershipType.text.toString()
                                entityDetails.entityCategory = categoryEntity.text.toString()
                                entityDetails.entityType = entityLevel.text.toString()
                                entityDetails.businessCategoryCode = businessTypeListSpinnerValue.text.toString()
                                entityDetails.entityName = merchantEntityName.text.toString().trim().toUpperCase()
                                entityDetails.tradedAs = merchantBusinessName.text.toString().trim().toUpperCase()
                                // Fixed request values: parentEan and channelId are literals, and
                                // appVersion uses the literal version string rather than the
                                // numeric appversion.
                                entityDetails.parentEan = "1"
                                // The retailer number is trimmed, and the IP address and
                                // coordinates are read from services when Next is pressed, not
                                // when the step opened.
                                entityDetails.retailerMsisdn = getTrimmedMSISDN(fromServices(this@AddEntityDetailsFragment) { it.msisdn })
                                entityDetails.channelId = "4"
                                entityDetails.appVersion = "1.5.96"
                                entityDetails.remoteIp = fromServices(this@AddEntityDetailsFragment) { it.ipAddress }
                                entityDetails.latitude = fromServices(this@AddEntityDetailsFragment) { it.latitude }
                                entityDetails.longitude = fromServices(this@AddEntityDetailsFragment) { it.longitude }


                                // Called even though the form is empty; it adds nothing here and
                                // is kept so both success paths end the same way.
                                updateAddressListData()
                                navigateToScreen(SCREEN.ATTACHMENTS.number)

                            } else if (merchantRegionListSpinnerValue.text.isEmpty() || merchantRegionListSpinnerValue.text.toString() == "Select Region") {
                                // Checks run in order: region, district, ward, postal code,
                                // street, business phone, alternate phone, then duplicate. An
                                // empty label or its "Select …" prompt both count as not chosen.
                                ShowErroDialog("Please select the Region.", "", "")

                            } else if (merchantDistrictListSpinnerValue.text.isEmpty() || merchantDistrictListSpinnerValue.text.toString() == "Select District") {
                                ShowErroDialog("Please select the District.", "", "")

                            } else if (merchantWardListSpinnerValue.text.isEmpty() || merchantWardListSpinnerValue.text.toString() == "Select Ward") {
                                ShowErroDialog("Please select the Ward.", "", "")

                            } else if (merchantPostalCode.text.toString().length == 0) {
                                // The postal code must be exactly five characters. The check below
                                // catches lengths such as 4 or 6 once the field is not empty.
                                ShowErroDialog("Please enter a valid Postal code.", "", "")

                            } else if (merchantPostalCode.text.toString().length > 0 && merchantPostalCode.text.length != 5) {
                                ShowErroDialog("Please enter a valid Postal code.", "", "")

                            } else if (street_plot_number.text.toString().trim().length == 0) {
                                ShowErroDialog("Please enter a valid Street name.", "", "")

                            } else if (!result1.valid!!) {
                                ShowErroDialog("Please enter a valid business phone number.", "", "")
                                return

                            } else if (altBusinessPhoneNum.text.toString().length > 0 && !result2.valid!!) {
                                ShowErroDialog("Please enter a valid alternate business phone number.", "", "")
                                return
                            } else if (isAddressAlreadyAdded) {
                                // A duplicate is only reported after every field check passes, so
                                // the user sees field errors first.
                                ShowErroDialog("Address is already added.", "", "")
                            } else {

                                // The filled form becomes one more address through
                                // updateAddressListData. The same entityDetails fields are set in
                                // all three success paths of this step.
                                entityDetails.csisRepresentationType = csisRepType
                                entityDetails.entityOwnerType = entityOwnershipType.text.toString()
                                entityDetails.entityCategory = categoryEntity.text.toString()
                                entityDetails.entityType = entityLevel.text.toString()
                                entityDetails.businessCategoryCode = businessTypeListSpinnerValue.text.toString()
                                entityDetails.entityName = merchantEntityName.text.toString().trim().toUpperCase()
                                entityDetails.tradedAs = merchantBusinessName.text.toString().trim().toUpperCase()
                                entityDetails.parentEan = "1"
                                entityDetails.retailerMsisdn = getTrimmedMSISDN(fromServices(this@AddEntityDetailsFragment) { it.msisdn })
                                entityDetails.channelId = "4"
                                entityDetails.appVersion = "1.5.96"
                                entityDetails.remoteIp = fromServices(this@AddEntityDetailsFragment) { it.ipAddress }
                                entityDetails.latitude = fromServices(this@AddEntityDetailsFragment) { it.latitude }
                                entityDetails.longitude = fromServices(this@AddEntityDetailsFragment) { it.longitude }


                                // The new address is stored without a visible row;
                                // merchantBusinessDetails restores it into the form if the user
                                // comes back.
                                updateAddressListData()
                                navigateToScreen(SCREEN.ATTACHMENTS.number)
                            }
                        } else {

                            // With no saved address the form must be complete; each failed check
                            // shows its message and returns at once.
                            val result1 = PhoneNumberValidator(fromServices(this@AddEntityDetailsFragment) { it.parameters }).validate(businessPhoneNum.text.toString())
                            val result2 = PhoneNumberValidator(fromServices(this@AddEntityDetailsFragment) { it.parameters }).validate(altBusinessPhoneNum.text.toString())

                            // A region label showing only its prompt means the location spinners
                            // were never used, and the postal lookup did not fill them either.
                            if (merchantRegionListSpinnerValue.text.isEmpty() || merchantRegionListSpinnerValue.text.toString() == "Select Region") {
                                ShowErroDialog("Please select the Region.", "", "")
                                return

                            } else if (merchantDistrictListSpinnerValue.text.isEmpty() || merchantDistrictListSpinnerValue.text.toString() == "Select District") {
                                ShowErroDialog("Please select the District.", "", "")
                                return

                            } else if (merchantWardListSpinnerValue.text.isEmpty() || merchantWardListSpinnerValue.text.toString() == "Select Ward") {
                                ShowErroDialog("Please select the Ward.", "", "")
                                return

                            } else if (merchantPostalCode.text.toString().length == 0) {
                                ShowErroDialog("Please enter a valid Postal code.", "", "")
                                return

                            } else if (merchantPostalCode.text.toString().length > 0 && merchantPostalCode.text.length != 5) {
                                ShowErroDialog("Please enter a valid Postal code.", "", "")
                                return

                            } else if (street_plot_number.text.toString().trim().length == 0) {
                                ShowErroDialog("Please enter a valid Street name.", "", "")
                                return

                            } else if (!result1.valid!!) {
                                ShowErroDialog("Please enter a valid business phone number.", "", "")
                                return

                            } else if (altBusinessPhoneNum.text.toString().length > 0 && !result2.valid!!) {
                                ShowErroDialog("Please enter a valid alternate business phone number.", "", "")
                                return
                            } else {

                                entityDetails.csisRepresentationType = csisRepType
                                entityDetails.entityOwnerType = entityOwnershipType.text.toString()
                                entityDetails.entityCategory = categoryEntity.text.toString()
                                entityDetails.entityType = entityLevel.text.toString()
                                entityDetails.businessCategoryCode = businessTypeListSpinnerValue.text.toString()
                                entityDetails.entityName = merchantEntityName.text.toString().trim().toUpperCase()
                                entityDetails.tradedAs = merchantBusinessName.text.toString().trim().toUpperCase()
                                entityDetails.parentEan = "1"
                                entityDetails.retailerMsisdn = getTrimmedMSISDN(fromServices(this@AddEntityDetailsFragment) { it.msisdn })
                                entityDetails.channelId = "4"
                                entityDetails.appVersion = "1.5.96"
                                entityDetails.remoteIp = fromServices(this@AddEntityDetailsFragment) { it.ipAddress }
                                entityDetails.latitude = fromServices(this@AddEntityDetailsFragment) { it.latitude }
                                entityDetails.longitude = fromServices(this@AddEntityDetailsFragment) { it.longitude }

                                updateAddressListData()
                                navigateToScreen(SCREEN.ATTACHMENTS.number)
                            }
                        }
                    } else {
                        ShowErroDialog("Please enter a valid Business name.", "", "")
                    }
                } else {
                    ShowErroDialog("Please enter a valid Business name.", "", "")
                }
            }

            merchantBusinessCancel.id -> {
                fromMainActivity(this@AddEntityDetailsFragment) { it.onBackPressed() }
            }

            // Types outside the named group go to the sole-proprietor or machinga checks; if
            // neither flag is set, Next does nothing. The named group needs business license, TIN,
            // incorporation and registration documents with images, and its list also carries the
            // letter of authorization from the owner step.
            businessAttachmentsNext.id -> {
                // Entity types not listed here need the certificates and the Letter Of Authorization as well
                if (!fromServices(this@AddEntityDetailsFragment) { it.isLimitedCompany } &&
                        !fromServices(this@AddEntityDetailsFragment) { it.isPartnership } &&
                        !fromServices(this@AddEntityDetailsFragment) { it.isNgo } &&
                        !fromServices(this@AddEntityDetailsFragment) { it.isGovernmentEntity } &&
                        !fromServices(this@AddEntityDetailsFragment) { it.isTrust }) {
                    // Sole proprietor needs, in order: a license number and expiry date, a TIN
                    // number and effective date, and at least one image each. Passing true to
                    // validateDateField flags today and earlier, so only a future expiry passes.
                    if (fromServices(this@AddEntityDetailsFragment) { it.isSoleProprietor }) {
                        if (businessLicenseNumber.text.toString().length != 0) {

                            // Example: an expiry of today makes validateDateField return true and
                            // is rejected; tomorrow returns false and passes. Tomorrow is also the
                            // earliest day the picker offers in future mode.
                            if (licenseExpiryDate.text.toString().length != 0
                                    && checkDateFormat(licenseExpiryDate.text.toString())
                                    && !validateDateField(licenseExpiryDate.text.toString(), true)) {

                                // The TIN effective date uses the default mode, which rejects
                                // dates after today.
                                if (tinNumber.text.length != 0) {

                                    if (withEffectFromDate.text.toString().length != 0
                                            && checkDateFormat(withEffectFromDate.text.toString())
                                            && !validateDateField(withEffectFromDate.text.toString())) {

                                        // Image checks come after all field checks, so a missing
                                        // image is reported only once the numbers and dates are
                                        // valid.
                                        if (documentUrlListBL.size >= 1) {

                                            if (documentUrlListTIN.size >= 1) {

                                                // documentList is cleared and each entry gets a
                                                // fresh object, so pressing Next again replaces the
                                                // documents instead of adding duplicates.
                                                documentList.clear()
                                                entityDocumentDetails = EntityDocumentDetails()
                                                entityDocumentDetails.entityDocumentType = "BUSINESS_LICENSE"
                                                entityDocumentDetails.entityDocumentNumber = businessLicenseNumber.text.toString()
                                                entityDocumentDetails.entityDocumentEndDate = licenseExpiryDate.text.toString()
                                                entityDocumentDetails.verificationStatus = "Submitted"
                                                entityDocumentDetails.status = "Inactive"
                                                entityDocumentDetails.entityDocumentUrls = documentUrlListBL
                                                documentList.add(entityDocumentDetails)

                                                entityDocumentDetails = EntityDocumentDetails()
                                                entityDocumentDetails.entityDocumentType = "TIN"
                                                entityDocumentDetails.entityDocumentNumber = tinNumber.text.toString()
                                                entityDocumentDetails.entityDocumentStartDate = withEffectFromDate.text.toString()
                                                entityDocumentDetails.verificationStatus = "Submitted"
                                                entityDocumentDetails.status = "Inactive"
                                                entityDocumentDetails.entityDocumentUrls = documentUrlListTIN
                                                documentList.add(entityDocumentDetails)

                                                // VAT is optional. It is added only when a number is
                                                // typed and at least one VAT image exists; a number
                                                // without an image adds no VAT entry and raises no
                                                // message.
                                                if (vatNumber.text.length > 0) {

                                                    if (documentUrlListVAT.size >= 1) {
                                                        entityDocumentDetails = EntityDocumentDetails()
                                                        entityDocumentDetails.entityDocumentType = "VAT"
                                                        entityDocumentDetails.entityDocumentNumber = vatNumber.text.toString()
                                                        entityDocumentDetails.entityDocumentStartDate = withEffectFromDateVat.text.toString()
                                                        entityDocumentDetails.verificationStatus = "Submitted"
                                                        entityDocumentDetails.status = "Inactive"
                                                        entityDocumentDetails.entityDocumentUrls = documentUrlListVAT
                                                        documentList.add(entityDocumentDetails)
                                                    }
                                                }
                                                navigateToScreen(SCREEN.NOTIFICATION_DETAILS.number)

                                            } else {
                                                ShowErroDialog("Please capture TIN image.", "", "")
                                            }
                                        } else {
                                            ShowErroDialog("Please capture Business License image.", "", "")
                                        }
                                    } else {
                                        ShowErroDialog("Please enter a valid tin effective date.", "", "")
                                    }
                                } else {
                                    ShowErroDialog("Please enter a valid tin number.", "", "")
                                }
                            } else {
                                ShowErroDialog("Please enter a valid license expiry date.", "", "")
                            }
                        } else {
                            ShowErroDialog("Please enter a valid business license number.", "", "")
                        }
                    } else if (fromServices(this@AddEntityDetailsFragment) { it.isMachinga }) {
                        if (machingaNumber.text.toString().length != 0) {
                            if (machingaLicenseExpiryDate.text.toString().length != 0
                                    && checkDateFormat(machingaLicenseExpiryDate.text.toString())
                                    && !validateDateField(machingaLicenseExpiryDate.text.toString(), true)) {

                                if (documentUrlListMACHINGA.size >= 1) {
                                    documentList.clear()
                                    entityDocumentDetails = EntityDocumentDetails()
                                    entityDocumentDetails.entityDocumentType = "MACHINGA_ID"
                                    entityDocumentDetails.entityDocumentNumber = machingaNumber.text.toString()
                                    entityDocumentDetails.entityDocumentEndDate = machingaLicenseExpiryDate.text.toString()
                                    entityDocumentDetails.verificationStatus = "Submitted"
                                    entityDocumentDetails.status = "Inactive"
                                    entityDocumentDetails.entityDocumentUrls = documentUrlListMACHINGA
                                    documentList.add(entityDocumentDetails)

                                    if (vatNumber.text.length > 0) {

                                        if (documentUrlListVAT.size >= 1) {
                                            entityDocumentDetails = EntityDocumentDetails()
                                            entityDocumentDetails.entityDocumentType = "VAT"
                                            entityDocumentDetails.entityDocumentNumber = vatNumber.text.toString()
                                            entityDocumentDetails.entityDocumentStartDate = withEffectFromDateVat.text.toString()
                                            entityDocumentDetails.verificationStatus = "Submitted"
                                            entityDocumentDetails.status = "Inactive"
                                            entityDocumentDetails.entityDocumentUrls = documentUrlListVAT
                                            documentList.add(entityDocumentDetails)
                                        }
                                    }

                                    navigateToScreen(SCREEN.NOTIFICATION_DETAILS.number)
                                } else {
                                    ShowErroDialog("Please capture Machinga ID image.", "", "")
                                }

                            } else {
                                ShowErroDialog("Please enter a valid machinga ID expiry date.", "", "")
                            }
                        } else {
                            ShowErroDialog("Please enter a valid machinga ID number.", "", "")
                        }
                    }
                } else {
                    // Named group order: license number and expiry, TIN number and date, license
                    // and TIN images, then incorporation and registration numbers, dates not after
                    // today, and their images. The first missing item decides the message.
                    if (businessLicenseNumber.text.toString().length != 0) {
                        if (licenseExpiryDate.text.toString().length != 0
                                && checkDateFormat(licenseExpiryDate.text.toString())
                                && !validateDateField(licenseExpiryDate.text.toString(), true)) {
                            if (tinNumber.text.length != 0) {
                                if (withEffectFromDate.text.toString().length != 0
                                        && checkDateFormat(withEffectFromDate.text.toString())
                                        && !validateDateField(withEffectFromDate.text.toString())) {
                                    if (documentUrlListBL.size >= 1) {
                                        if (documentUrlListTIN.size >= 1) {
                                            if (incorporationCertificateNumber.text.toString().length != 0) {
                                                if (withEffectIncorporationCertificate.text.toString().length != 0
                                                        && checkDateFormat(withEffectIncorporationCertificate.text.toString())
                                                        && !validateDateField(withEffectIncorporationCertificate.text.toString())) {
                                                    if (documentUrlListCERTINCORPORATION.size >= 1) {
                                                        if (registrationCertificateNumber.text.toString().length != 0) {
                                                            if (withEffectRegistrationCertificate.text.toString().length != 0
                                                                    && checkDateFormat(withEffectRegistrationCertificate.text.toString())
                                                                    && !validateDateField(withEffectRegistrationCertificate.text.toString())) {
                                                                if (documentUrlListCERTREGISTRATION.size >= 1) {
                                                                    // The letter of authorization is listed first. Its
                                                                    // number and date are read from the owner step's
                                                                    // fields, which stay filled because all steps share
                                                                    // one layout.
                                                                    documentList.clear()

                                                                    // Each document carries the url list object itself,
                                                                    // so images added later through saveDocument also
                                                                    // appear in this entry.
                                                                    entityDocumentDetails = EntityDocumentDetails()
                                                                    entityDocumentDetails.entityDocumentType = "LETTER_OF_AUTHORIZATION"
                                                                    entityDocumentDetails.entityDocumentNumber = letterAuthorizationNumber.text.toString()
                                                                    entityDocumentDetails.entityDocumentStartDate = withEffectLetterAuthorization.text.toString()
                                                                    entityDocumentDetails.verificationStatus = "Submitted"
                                                                    entityDocumentDetails.status = "Inactive"
                                                                    entityDocumentDetails.entityDocumentUrls = documentUrlListLETTERAUTHHORIZATION
                                                                    documentList.add(entityDocumentDetails)

                                                                    entityDocumentDetails = EntityDocumentDetails()
                                                                    entityDocumentDetails.entityDocumentType = "BUSINESS_LICENSE"
                                                                    entityDocumentDetails.entityDocumentNumber = businessLicenseNumber.text.toString()
                                                                    entityDocumentDetails.entityDocumentEndDate = licenseExpiryDate.text.toString()
                                                                    entityDocumentDetails.verificationStatus = "Submitted"
                                                                    entityDocumentDetails.status = "Inactive"
                                                                    entityDocumentDetails.entityDocumentUrls = documentUrlListBL
                                                                    documentList.add(entityDocumentDetails)

                                                                    entityDocumentDetails = EntityDocumentDetails()
                                                                    entityDocumentDetails.entityDocumentType = "TIN"
                                                                    entityDocumentDetails.entityDocumentNumber = tinNumber.text.toString()
                                                                    entityDocumentDetails.entityDocumentStartDate = withEffectFromDate.text.toString()
                                                                    entityDocumentDetails.verificationStatus = "Submitted"
                                                                    entityDocumentDetails.status = "Inactive"
                                                                    entityDocumentDetails.entityDocumentUrls = documentUrlListTIN
                                                                    documentList.add(entityDocumentDetails)

                                                                    entityDocumentDetails = EntityDocumentDetails()
                                                                    entityDocumentDetails.entityDocumentType = "CERTIFICATE_OF_INCORPORATION"
                                                                    entityDocumentDetails.entityDocumentNumber = incorporationCertificateNumber.text.toString()
                                                                    entityDocumentDetails.entityDocumentStartDate = withEffectIncorporationCertificate.text.toString()
                                                                    entityDocumentDetails.verificationStatus = "Submitted"
                                                                    entityDocumentDetails.status = "Inactive"
                                                                    entityDocumentDetails.entityDocumentUrls = documentUrlListCERTINCORPORATION
                                                                    documentList.add(entityDocumentDetails)

                                                                    entityDocumentDetails = EntityDocumentDetails()
                                                                    entityDocumentDetails.entityDocumentType = "CERTIFICATE_OF_REGISTRATION"
                                                                    entityDocumentDetails.entityDocumentNumber = registrationCertificateNumber.text.toString()
                                                                    entityDocumentDetails.entityDocumentStartDate = withEffectRegistrationCertificate.text.toString()
                                                                    entityDocumentDetails.verificationStatus = "Submitted"
                                                                    entityDocumentDetails.status = "Inactive"
                                                                    entityDocumentDetails.entityDocumentUrls = documentUrlListCERTREGISTRATION
                                                                    documentList.add(entityDocumentDetails)

                                                                    // VAT goes last and follows the same optional rule
                                                                    // as for the other types.
                                                                    if (vatNumber.text.length > 0) {
                                                                        if (documentUrlListVAT.size >= 1) {
                                                                            entityDocumentDetails = EntityDocumentDetails()
                                                                            entityDocumentDetails.entityDocumentType = "VAT"
                                                                            entityDocumentDetails.entityDocumentNumber = vatNumber.text.toString()
                                                                            entityDocumentDetails.entityDocumentStartDate = withEffectFromDateVat.text.toString()
                                                                            entityDocumentDetails.verificationStatus = "Submitted"
                                                                            entityDocumentDetails.status = "Inactive"
                                                                            entityDocumentDetails.entityDocumentUrls = documentUrlListVAT
                                                                            documentList.add(entityDocumentDetails)
                                                                        }
                                                                    }
                                                                    navigateToScreen(SCREEN.NOTIFICATION_DETAILS.number)

                                                                } else {
                                                                    ShowErroDialog("Please capture Certificate Of Registration image.", "", "")
                                                                }
                                                            } else {
                                                                ShowErroDialog("Please enter a valid Certificate Of Registration expiry date.", "", "")
                                                            }
                                                        } else {
                                                            ShowErroDialog("Please enter a valid Certificate Of Registration number.", "", "")
                                                        }
                                                    } else {
                                                        ShowErroDialog("Please capture Certificate Of Incorporation image.", "", "")
                                                    }
                                                } else {
                                                    ShowErroDialog("Please enter a valid Certificate Of Incorporation expiry date.", "", "")
                                                }
                                            } else {
                                                ShowErroDialog("Please enter a valid Certificate Of Incorporation number.", "", "")
                                            }
                                        } else {
                                            ShowErroDialog("Please capture TIN image.", "", "")
                                        }
                                    } else {
                                        ShowErroDialog("Please capture Business License image.", "", "")
                                    }
                                } else {
                                    ShowErroDialog("Please enter a valid tin effective date.", "", "")
                                }
                            } else {
                                ShowErroDialog("Please enter a valid tin number.", "", "")
                            }
                        } else {
                            ShowErroDialog("Please enter a valid license expiry date.", "", "")
                        }
                    } else {
                        ShowErroDialog("Please enter a valid business license number.", "", "")
                    }
                }
            }


            businessAttachmentsCancel.id -> {
                fromMainActivity(this@AddEntityDetailsFragment) { it.onBackPressed() }
            }

            // With contacts already saved, the field may be left empty and Next continues; a typed
            // number must be valid and not already saved. With no saved contacts the field,
            // prefilled with the owner's number, must hold a valid number.
            notificationDetailsNext.id -> {
                //Verifying Phone Numbers
                if (contactList.size > 0) {
                    var isAlreadyAdded = false

                    // The loop variable shadows the entityContactDetails field. The comparison
                    // trims the typed number because stored numbers are kept trimmed.
                    for (entityContactDetails in contactList) {
                        val index = contactList.indexOf(entityContactDetails)
                        if (contactList[index].entityContactMobileNo == getTrimmedMSISDN(contactNotificationNumber.text.toString())) {
                            isAlreadyAdded = true
                        }
                    }

                    val resultPhone = PhoneNumberValidator(fromServices(this@AddEntityDetailsFragment) { it.parameters }).validate(contactNotificationNumber.text.toString())

                    val resultEmail = EmailValidator().validate(contactEmailAdd.text.toString())

                    // The number is only checked when typed, since with saved contacts an empty
                    // field is allowed.
                    if (contactNotificationNumber.text.toString().length > 0) {
                        if (!resultPhone.valid!!) {
                            val msg = getString(R.string.invalid_msisdn)
                            ShowErroDialog(msg, "", "")
                            return
                        }
                    }

                    if (contactEmailAdd.text.toString().length > 0) {
                        if (!resultEmail.valid!!) {
                            val msg = getString(R.string.email_is_invalid)
                            ShowErroDialog(msg, "", "")
                            return
                        }
                    }

                    // A typed duplicate is rejected. An empty field passes, and
                    // updateContactListData then adds nothing.
                    if (contactNotificationNumber.text.toString().length > 0 && isAlreadyAdded) {
                        ShowErroDialog("Notification Number is already added.", "", "")
                    } else {
                        // updateContactListData stores a typed number as a contact without a
                        // visible row, and only when the field is not blank.
                        updateContactListData()
                        navigateToScreen(SCREEN.ASSOCIATE_QR.number)
                    }

                } else {

                    // Here the number is required because the list is empty; the field normally
                    // holds the owner's number, which notificationDetails fills in and locks.
                    val resultPhone = PhoneNumberValidator(fromServices(this@AddEntityDetailsFragment) { it.parameters }).validate(contactNotificationNumber.text.toString())

                    val resultEmail = EmailValidator().validate(contactEmailAdd.text.toString())

                    if (!resultPhone.valid!!) {
                        val msg = getString(R.string.invalid_msisdn)
                        ShowErroDialog(msg, "", "")
                    } else {
                        if (contactEmailAdd.text.toString().length > 0) {
                            if (!resultEmail.valid!!) {
                                val msg = getString(R.string.email_is_invalid)
                                ShowErroDialog(msg, "", "")
                                return
                            }
                        }

                        updateContactListData()
                        navigateToScreen(SCREEN.ASSOCIATE_QR.number)
                    }
                }
            }


            notificationDetailsCancel.id -> {
                fromMainActivity(this@AddEntityDetailsFragment) { it.onBackPressed() }
            }

            // qrType is set before the call because callGetEntityDetails reads it into the link
            // request. The overlay stays visible until one of the response handlers hides it.
            associateQRNext.id -> {
                //Calling APIs
                if (merchantQRNumber.text.isEmpty()) {
                    ShowErroDialog("Please add a valid QR number.", "", "")
                } else {
                    qrType = "PRE_PRINTED_QR"
                    showOnlyLoder()
                    callGetEntityDetails()
                }
            }

            associateQRCancel.id -> {
                fromMainActivity(this@AddEntityDetailsFragment) { it.onBackPressed() }
            }

            // The final OK leaves the flow through the activity's back handling; Back itself is
            // refused on this step outside the update flows.
            merchantQROk.id -> {
                fromMainActivity(this@AddEntityDetailsFragment) { it.onBackPressed() }
            }

            merchantReVerifyCancel.id -> {
                fromMainActivity(this@AddEntityDetailsFragment) { it.onBackPressed() }
            }

            // Moves from the reverify screen to the till step with no further checks.
            merchantReVerifyNext.id -> {
                navigateToScreen(SCREEN.ADD_TILL.number)
            }

            tillDetailsCancel.id -> {
                fromMainActivity(this@AddEntityDetailsFragment) { it.onBackPressed() }
            }

            // The till step needs at least one number and one email added through its add buttons,
            // then returns to the QR step for a new association.
            tillDetailsNext.id -> {
                if (itemListTillNumber!!.size > 0) {
                    if (itemListTillEmail!!.size > 0) {
                        navigateToScreen(SCREEN.ASSOCIATE_QR.number)
                    } else {
                        ShowErroDialog("Please add a valid till email address.", "", "")
                    }
                } else {
                    ShowErroDialog("Please add a valid till notification number.", "", "")
                }
            }
        }
    }

    /**
     * Starts the submission chain. It builds the request body, works out merChantType from the
     * first services check that holds and sends LinkQRwithEAN with the QR number and the latest
     * address. handleLinkResponse continues with the create call on success, and handleLinkError
     * handles failures.
     */
    internal fun callGetEntityDetails() {
        entityDetailsObject = EntityDetailsParameters(entityDetails, officerList, addressList, contactList, documentList)
        Log.d("TAG ", "entityDetailsObject App Server> $entityDetailsObject")
        fromServices(this, GetEntityDetailsSaveRequestType)
        val agentMSISDN = fromServices(this, AgentMsisdnReader)
        val sAgentMSISDN =  getTrimmedMSISDN(agentMSISDN)
        // view!! throws once the view is destroyed; this method runs from button clicks, while the
        // view exists.
        val entityMerchantNumber = view!!.findViewById<EditText>(R.id.merchantQRNumber)
        val sMerchantQRNumber = entityMerchantNumber.text.toString()
        val sSessionToken  = fromServices(this, CallGetEntityDetailsSessionToken)

        // The checks run in this order and the first true one decides the type; when none holds,
        // the type is an empty string and is sent as such.
        val merChantType: String = if (fromServices<Boolean>(this, GetEntityMerchantIndividualCheck)) {
            "INDIVIDUAL"
        }
        else if (fromServices<Boolean>(this, GetEntityMerchantMachingaCheck)) {
            "MACHINGA"
        }
        else if (fromServices<Boolean>(this, GetEntityCorporateRegistrationCheck)) {
            "CORPORATE"
        }
        else if (fromServices<Boolean>(this, GetEntityInstitutionRegistrationCheck)) {
            "INSTITUTION"
        }
        else if (fromServices<Boolean>(this, GetEntityDiplomatInstitutionRegistrationCheck)) {
            "DIPLOMATIC_INSTITUTION"
        }
        else if (fromServices<Boolean>(this, GetEntityMfsSuperAgentRegistrationCheck)) {
            "SUPER_AGENT"
        }else if (fromServices<Boolean>(this, GetEntityMfsWakalaRegistrationCheck)) {
            "WAKALA"
        }else {
            ""
        }

        // entityCategory and entityType must already be set by Business Next, or !! throws; they
        // are upper-cased with the default locale. The address fields come from
        // entityAddressDetails, the address created last, not from the whole list.
        val linkObj = LinkQREANParameters(sSessionToken,qrType,sMerchantQRNumber,
                entityDetails.entityCategory!!.uppercase(Locale.getDefault()),
                entityDetails.entityType!!.uppercase(Locale.getDefault()),
                entityDetails.entityName, entityDetails.tradedAs,
                entityVerifyingOfficer.officerMobileNumber,
                "1",fromServices(this) { it.getIDProofNumber },
                entityAddressDetails.region,
                entityAddressDetails.district, entityAddressDetails.ward,
                entityAddressDetails.streetNoPlotNo,
                entityAddressDetails.tzaPostalCode,
                "TZ","4",
                sAgentMSISDN, entityDetails.remoteIp,
                entityDetails.latitude,entityDetails.longitude,"1.5.96",merChantType)

        // observeOn moves both results to the main thread because the handlers touch views. The
        // handler references are bound to this fragment.
        fromServices(this, AddModifyEmailInteratorFactory).LinkQRwithEAN(linkObj).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleLinkResponse, ::handleLinkError)

    }

    /**
     * On an Ok status, this stores the account number, QR code and QR id, a shortened entity
     * msisdn and fixed statuses in entityDetails, then starts the create call with the overlay
     * still showing.
     */
    private fun handleLinkResponse(responseStatus: LinkQREANResponse) {
        // The status is matched ignoring case; any other status hides the loader and shows an error.
        if(responseStatus.Status.equals("Ok",true)) {
            // entityMsisdn!! throws if an Ok response carries no number.
            var eMSISDN =  responseStatus.entityMsisdn!!
            // Keep only the local part of the number
            if(eMSISDN.length == 12){
                eMSISDN = eMSISDN.takeLast(9)
            }else {
                eMSISDN = eMSISDN.takeLast(8)
            }
            entityDetails.entityMsisdn = eMSISDN
            entityDetails.entityStatus = "Active"
            entityDetails.verificationStatus = "Submitted"
            entityDetails.verificationStatusDescription = ""
            entityDetails.entityAccountNumber = responseStatus.EAN
            entityDetails.QRCode =  responseStatus.QRCode
            entityDetails.QRId = responseStatus.QRId
            // The body is rebuilt so that the create request carries the account number, QR data
            // and msisdn just received.
            entityDetailsObject = EntityDetailsParameters(entityDetails, officerList, addressList, contactList, documentList)
            Log.d("TAG ", "entityDetailsObject to Engrafi> ${entityDetailsObject.toString()}")
            callCreateEntityDetails()

        } else {
            // A non-Ok status shows the generic ENGRAFI message with the app version and the
            // literal code "APP".
            hideOnlyLoader()
            if (context != null) {
                ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!, appversion, "APP")
            }
        }
    }

    /**
     * Three cases. An HTTP error only hides the overlay. A message containing "session" in any
     * case goes to HandleLinkErrorAuthenticate and leaves the overlay up. Any other message is
     * shown as is, and a missing message shows the SERVER code's text; both of these hide the
     * overlay.
     */
    private fun handleLinkError(t: Throwable) {
        if (t is HttpException) {
            hideOnlyLoader()
            try {
                Log.e("Error","HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }else if(t.message != null){
            if(context != null) {
                // The context check skips the whole branch once the fragment is detached, so no
                // dialog is built without a context.
                if(t.message.toString().contains("session",true)){
                    fromServices(this, HandleLinkErrorAuthenticate(this))
                }else {
                    hideOnlyLoader()
                    ShowErroDialog(t.message.toString(), appversion, "APP")
                }
            }
        }else{
            hideOnlyLoader()
            if(context != null) {
                ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.SERVER.code)!!, appversion, "APP")
            }
        }
    }

    /**
     * Sends entityDetailsObject as rebuilt in handleLinkResponse; the logs list its parts before
     * the request.
     */
    private fun callCreateEntityDetails() {
            fromServices(this, GetEntityDetailsSaveRequestType)

            Log.d("TAG ", "entityOfficerDetails> ${entityDetailsObject.entityOfficerDetails}")
            Log.d("TAG ", "entityAddressDetails> ${entityDetailsObject.entityAddressDetails}")
            Log.d("TAG ", "entityContactDetails> ${entityDetailsObject.entityContactDetails}")
            Log.d("TAG ", "entityDetails> ${entityDetailsObject.entityDetails}")

            // The result lambda applies !! to the response, so a null result throws there instead
            // of reaching handleEntityResult.
            fromServices(this, EntityDetailsInteratorFactory).createEntityDetails(entityDetailsObject).observeOn(AndroidSchedulers.mainThread()).subscribe({ handleEntityResult(it!!) }, ::handleEntityError)
    }

    /**
     * SC0000 moves to the merchant QR screen. Any other code shows the server's messageTemplate
     * with that code, and both !! calls throw if either is missing.
     */
    private fun handleEntityResult(responseStatus: ResponseCreateEntityDetails) {
        Log.d("TAG ", "responseStatus> $responseStatus")
        hideOnlyLoader()
        if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
            navigateToScreen(SCREEN.MERCHANT_QR.number)
        } else {
            ShowErroDialog(responseStatus.messageTemplate!!, appversion, responseStatus.statusCode!!)
        }
    }

    /**
     * After a failed create, getEntityDetails looks up the account that the link call reported,
     * and the error dialog is shown while that lookup runs.
     */
    private fun handleEntityError(t: Throwable) {
        getEntityDetails()
        Log.d("TAG ", "handleEntityError> $t")
        if (t.message != null) {
            ShowErroDialog(t.message.toString(), appversion, "EN")
        } else {
            val message = getString(R.string.something_went_wrong_please_try_again)
            ShowErroDialog(message, appversion, "EN")
        }
    }

    /**
     * Asks for the entity details of the account number stored by handleLinkResponse; the !! calls
     * throw if the body or its account number is missing.
     */
    private fun getEntityDetails() {
        showOnlyLoder()
        val entityAccountNumberBody =
            GetEntityDetailsParameters("Get_Entity_Details",
                entityDetailsObject.entityDetails!!.entityAccountNumber!!
            )

        fromServices { fingerPrintInterator }
            .getEntityDetails(entityAccountNumberBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleGetEntityResult(it!!) }, this::handleGetEntityError)
    }

    /**
     * On SC0000 the account is deactivated only when merchantEntityList does not contain it. On
     * FL0002 it is deactivated outright. Any other code just hides the overlay.
     */
    private fun handleGetEntityResult(responseStatus: ResponseGETEntityDetails) {
        if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
            // Deactivate the entity when the merchant's entity list does not contain it
            var deactiveCall = true
            // Each !! in this chain throws if the success response lacks merchantData, respData or
            // the list.
            for (merchantEntityList in responseStatus.merchantData!!.respData!!.merchantEntityList!!){
                if(merchantEntityList.entityAccountNumber!! == entityDetailsObject.entityDetails!!.entityAccountNumber!!){
                    deactiveCall = false
                    break
                }
            }
            if(deactiveCall)
                callUpdateEntityDetails("DEACTIVE", entityDetailsObject)
        }else if (responseStatus.statusCode.equals("FL0002", ignoreCase = true)) {
            // Deactivation goes through callUpdateEntityDetails with the same body that was sent
            // to the create call.
            callUpdateEntityDetails("DEACTIVE", entityDetailsObject)
        }
        else {
            hideOnlyLoader()
        }
    }

    /**
     * A failed lookup only hides the overlay; the create error dialog already shown is the only
     * message the user sees.
     */
    private fun handleGetEntityError(t: Throwable) {
        hideOnlyLoader()
    }

    /**
     * Sends UpdateQRwithEAN with the given status and the body's account number. The parameter
     * shadows the field of the same name, so the caller chooses which body is used.
     */
    internal fun callUpdateEntityDetails(status: String, entityDetailsObject: EntityDetailsParameters) {

        showOnlyLoder()
        // The first argument is a fixed text sent with every status update from this class.
        val updateQRParameters =
            UpdateQREANParameters(
                "No connectivity to engrafi.",
                status,
                entityDetailsObject.entityDetails!!.entityAccountNumber
            )

        fromServices { addModifyEmailInterator }
            .UpdateQRwithEAN(updateQRParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleUpdateResponse, this::handleUpdateError)
    }

    /**
     * An Ok status hides the overlay.
     */
    private fun handleUpdateResponse(responseStatus: UpdateQREANResponse) {
        if (responseStatus.Status.equals("Ok", ignoreCase = true)) {
            hideOnlyLoader()
        }
    }

    /**
     * HTTP errors and errors without a message hide the overlay. A message containing "session"
     * goes to UpdateErrorAuthenticator, and any other message leaves the overlay as it is.
     */
    private fun handleUpdateError(t: Throwable) {
        if (t is HttpException) {
            hideOnlyLoader()
        } else if (t.message != null) {
            if (context != null) {
                // An expired session ends the device session
                if (t.message.toString().contains("session", true))
                    fromServices { UpdateErrorAuthenticator(this@AddEntityDetailsFragment)(it) }
            }
        } else {
            hideOnlyLoader()
        }
    }

        /**
         * Hides every step, shows the one asked for, scrolls to the top for every step after the
         * first, and runs that step's setup method, which re-wires listeners and refills fields on
         * each visit. Returns a section number: 1 to 5 for steps 0 to 4, 6 for MERCHANT_QR, 8 for
         * the reverify and till steps, and 0 for anything else.
         */
        private fun navigateToScreen(fromScreenId: Int): Int {
            screenId = fromScreenId
            requireView().findViewById<CardView>(R.id.merchant_owner_details).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.businessDetails).visibility = View.GONE
            requireView().findViewById<View>(R.id.businessAttachments).visibility = View.GONE
            requireView().findViewById<View>(R.id.notificatioDetails).visibility = View.GONE
            requireView().findViewById<View>(R.id.associateQR).visibility = View.GONE
            requireView().findViewById<View>(R.id.merchantQRDetails).visibility = View.GONE
            requireView().findViewById<View>(R.id.reVerifyOWnerFP).visibility = View.GONE
            requireView().findViewById<View>(R.id.tillDetails).visibility = View.GONE
            // The title stays verify_owner for any number not handled below.
            var title: Int = R.string.verify_owner
            // The re-verify and till screens keep this value
            var sectionId: Int = 8
            if (fromScreenId == SCREEN.VERIFY_OWNER.number) {
                sectionId = 1
                title =   R.string.verify_owner
                requireView().findViewById<CardView>(R.id.merchant_owner_details).visibility =
                    View.VISIBLE
                ownerDetails() }
            else if (fromScreenId == SCREEN.BUSINESS_DETAILS.number) {
                sectionId = 2
                title = R.string.business_details
                requireView().findViewById<View>(R.id.businessDetails).visibility = View.VISIBLE
                requireView().findViewById<ScrollView>(R.id.scrollView).pageScroll(ScrollView.FOCUS_UP)
                merchantBusinessDetails() }
            else if (fromScreenId == SCREEN.ATTACHMENTS.number) {
                sectionId = 3
                title = R.string.attachments
                requireView().findViewById<View>(R.id.businessAttachments).visibility =  View.VISIBLE
                requireView().findViewById<ScrollView>(R.id.scrollView).pageScroll(ScrollView.FOCUS_UP)
                attachmentsDetails() }
            else if (fromScreenId == SCREEN.NOTIFICATION_DETAILS.number) {
                sectionId = 4
                title = R.string.notification_details
                requireView().findViewById<View>(R.id.notificatioDetails).visibility =  View.VISIBLE
                requireView().findViewById<ScrollView>(R.id.scrollView).pageScroll(ScrollView.FOCUS_UP)
                notificationDetails() }
            else if (fromScreenId == SCREEN.ASSOCIATE_QR.number) {
                sectionId = 5
                title = R.string.associate_qr_code
                requireView().findViewById<View>(R.id.associateQR).visibility =  View.VISIBLE
                requireView().findViewById<ScrollView>(R.id.scrollView).pageScroll(ScrollView.FOCUS_UP)
                associateQRDetails() }
            else if (fromScreenId == SCREEN.MERCHANT_QR.number) {
                // The entity title is used when any of these services flags is set, and the
                // merchant title otherwise.
                title =   if (fromServices { termConditions }
                    || fromServices { addEntityBusiness }
                    || fromServices { editBusinessDetails }
                    || fromServices { viewEditIndividual }
                    || fromServices { toAddTill }
                ) {
                    R.string.entity_qr_details
                } else {
                    R.string.merchant_qr_details
                }
                requireView().findViewById<View>(R.id.merchantQRDetails).visibility =  View.VISIBLE
                requireView().findViewById<ScrollView>(R.id.scrollView).pageScroll(ScrollView.FOCUS_UP)
                merchantQR()
                sectionId = 6  }
            else if (fromScreenId == SCREEN.REVERIFY_OWNER_FP.number) {
                title = R.string.verify_owner
                requireView().findViewById<View>(R.id.reVerifyOWnerFP).visibility = View.VISIBLE
                requireView().findViewById<ScrollView>(R.id.scrollView).pageScroll(ScrollView.FOCUS_UP)
                verifyOwnerFP()  }
            else if (fromScreenId == SCREEN.ADD_TILL.number) {
                title = R.string.add_till_details
                requireView().findViewById<View>(R.id.tillDetails).visibility = View.VISIBLE
                requireView().findViewById<ScrollView>(R.id.scrollView).pageScroll(ScrollView.FOCUS_UP)
                tillDetails()  }
            else {
                sectionId = 0 }
            // Only the merchant QR step shows the toolbar without its back arrow; outside the
            // update flows, Back there only shows a toast, and OK leaves.
            if (sectionId == 6) {
                inMainActivity { setToolbarTitle(title, false) }
            } else
                inMainActivity { setToolbarTitle(title, true) }
            return sectionId
        }

    /**
     * Encodes entityDetails.QRCode as a 300 × 300 QR bitmap with ZXing. A WriterException is only
     * printed, which leaves the image empty while the account number and name are still shown.
     */
    private fun merchantQR()
    {
        val text = entityDetails.QRCode
        val writer = MultiFormatWriter()
        try {
            val matrix = writer.encode(text, BarcodeFormat.QR_CODE, 300, 300)
            val encoder = BarcodeEncoder()
            val bitmap = encoder.createBitmap(matrix)
            view!!.findViewById<ImageView>(R.id.merchantQRImage).setImageBitmap(bitmap)
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        // The account number and name come from entityDetails as set by handleLinkResponse and the
        // business step.
        view!!.findViewById<EditText>(R.id.generatedMerchantQR).setText(entityDetails.entityAccountNumber)
        view!!.findViewById<EditText>(R.id.merchantQRBusinessName).setText(entityDetails.entityName)
    }

    /**
     * Saves the address form as a new entry only when the street field is not blank. Called on
     * Business Next, it adds no visible row; merchantBusinessDetails later detects the entry by
     * comparing the list size with the row count.
     */
    private fun updateAddressListData()
    {
        val addressList1 = view!!.findViewById<EditText>(R.id.street_plot_number).text.toString()
        if(addressList1.trim().isNotEmpty()) {
            entityAddressDetails = EntityAddressDetails()
            entityAddressDetails.addressType = view!!.findViewById<TextView>(R.id.addressTypeListSpinnerValue).text.toString()
            entityAddressDetails.region = view!!.findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.toString()
            entityAddressDetails.district = view!!.findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString()
            entityAddressDetails.ward = view!!.findViewById<TextView>(R.id.merchantWardListSpinnerValue).text.toString()
            entityAddressDetails.tzaPostalCode = view!!.findViewById<EditText>(R.id.merchantPostalCode).text.toString()
            entityAddressDetails.streetNoPlotNo = view!!.findViewById<EditText>(R.id.street_plot_number).text.toString().trim().toUpperCase()
            entityAddressDetails.businessPhoneNo = view!!.findViewById<EditText>(R.id.businessPhoneNum).text.toString()
            entityAddressDetails.altBusinessPhoneNo = view!!.findViewById<EditText>(R.id.altBusinessPhoneNum).text.toString()
            entityAddressDetails.status = "Inactive"
            entityAddressDetails.verificationStatus = "Submitted"
            addressList.add(entityAddressDetails)
        }
    }

    /**
     * Saves the contact form as a new entry only when the number field is not blank, trimming the
     * number and copying the selected language. Like the address version, it adds no visible row.
     */
    private fun updateContactListData()
    {
        val contactList1 = view!!.findViewById<EditText>(R.id.contactNotificationNumber).text.toString()

        if(contactList1.trim().isNotEmpty()) {
            entityContactDetails = EntityContactDetails()
            entityContactDetails.entityContactType = view!!.findViewById<TextView>(R.id.contactTypeListSpinnerValue).text.toString()
            entityContactDetails.entityContactMobileNo = getTrimmedMSISDN(view!!.findViewById<EditText>(R.id.contactNotificationNumber).text.toString())
            entityContactDetails.entityContactEmailAddress = view!!.findViewById<EditText>(R.id.contactEmailAdd).text.toString()
            entityContactDetails.status = "Inactive"
            entityContactDetails.verificationStatus = "Submitted"
            entityContactDetails.entityContactPreferredLanguageId = selectedPrefLanguage
            contactList.add(entityContactDetails)
        }
    }

    /**
     * Rebuilds the body and logs its parts and image names, then wires the on-demand and scan
     * buttons. The listeners are replaced on each visit, so only one of each is active.
     */
    private fun associateQRDetails()
    {
        entityDetailsObject = EntityDetailsParameters(entityDetails,
            officerList,
            addressList,
            contactList,
            documentList)

        Log.d("TAG ", "entityOfficerDetails AssociateQR> " + entityDetailsObject.entityOfficerDetails.toString())
        Log.d("TAG ", "entityAddressDetails AssociateQR> " + entityDetailsObject.entityAddressDetails.toString())
        Log.d("TAG ", "entityContactDetails AssociateQR> " + entityDetailsObject.entityContactDetails.toString())
        Log.d("TAG ", "entityDetails AssociateQR> " + entityDetailsObject.entityDetails.toString())

        Log.d("TAG ", "entityDocumentDetails AssociateQR> " + entityDetailsObject.entityDocumentDetails!!.size)
        for (docDetails: EntityDocumentDetails in entityDetailsObject.entityDocumentDetails!!) {
            Log.d("TAG ", "entityDocumentDetails AssociateQR> " + docDetails.entityDocumentType + " images> " + docDetails.entityDocumentUrls!!.size)
            for (docUrls: EntityDocumentUrls in docDetails.entityDocumentUrls!!) {
                Log.d("TAG ", "entityDocumentDetails entityDocumentUrls> " + docUrls.fileName)
            }
        }


        // On-demand goes straight to callGetEntityDetails without checking the QR number field,
        // which is still read and sent as it stands.
        view!!.findViewById<Button>(R.id.onDemandQR).setOnClickListener(object : View.OnClickListener {
            override fun onClick(clickedView: View) {
                qrType = "ON_DEMAND_QR"
                showOnlyLoder()

                //call the get entity details
                callGetEntityDetails()
            }
        })

        // The scanned text arrives in onActivityResult, which writes it into merchantQRNumber; the
        // user then presses Next to submit it.
        view!!.findViewById<Button>(R.id.scanMerchantQR).setOnClickListener(object : View.OnClickListener {
            override fun onClick(clickedView: View) {
                if (context != null) {
                    val inputMethodManager = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(view!!.findViewById<EditText>(R.id.merchantQRNumber).windowToken, 0)
                    // Initiate the Barcode scanning activity from the current support fragment
                    val integrator = IntentIntegrator.forSupportFragment(this@AddEntityDetailsFragment)
                    // Disable beep
                    integrator.setBeepEnabled(false)
                    // Use the custom portrait CaptureActivity
                    integrator.setCaptureActivity(CaptureActivityNidaPortrait::class.java)
                    // Start scanning
                    integrator.initiateScan()
                }
            }
        })
    }

    /**
     * Fills read-only fields from entityDetails and the services type flags, then wires the add
     * buttons. Numbers and emails are each capped at five, and duplicates are rejected by exact
     * text.
     */
    private fun tillDetails() {

        view!!.findViewById<EditText>(R.id.categoryEntityTill).setText("Merchant"
                .toUpperCase())

        view!!.findViewById<EditText>(R.id.categoryEntityTill).isEnabled = false

        view!!.findViewById<EditText>(R.id.entityOwnershipTypeTill).isEnabled = false

        // When neither flag is set, the ownership field keeps whatever text it had.
        when {
            fromServices { isIndividual } -> view!!.findViewById<EditText>(R.id.entityOwnershipTypeTill).setText(
                    "Individual"
                            .toUpperCase()
            )
            fromServices { isMachinga } -> view!!.findViewById<EditText>(R.id.entityOwnershipTypeTill).setText(
                    "Machinga"
                            .toUpperCase()
            )
        }

        view!!.findViewById<EditText>(R.id.entityLevelTill).setText("Till".toUpperCase())

        view!!.findViewById<EditText>(R.id.entityLevelTill).isEnabled = false

        view!!.findViewById<EditText>(R.id.merchantBusinessNameTill).isEnabled = false

        view!!.findViewById<EditText>(R.id.merchantBusinessNameTill).setText(entityDetails.entityName)

        view!!.findViewById<TextView>(R.id.businessTypeListSpinnerValueTill).text =
                entityDetails.businessCategoryCode

        // A number must pass the validator built from the cached parameters, be new and fit under
        // the limit before addNewView shows it as a row.
        view!!.findViewById<Button>(R.id.addTillNumber).setOnClickListener {
            val phoneNumberValidator = PhoneNumberValidator(
                fromServices { getCachedParameters }
            )

            val phone = phoneNumberValidator.validate(
                view!!.findViewById<EditText>(R.id.tillNotificatinNumber).text.toString()
            )

            if (phone.valid!!) {
                // Allows five numbers: with five already added, the next attempt shows the limit
                // message.
                if (itemListTillNumber!!.size < 5) {
                    // The duplicate check compares the raw typed text, so the same number typed
                    // with different formatting counts as new.
                    if (itemListTillNumber.contains(view!!.findViewById<EditText>(R.id.tillNotificatinNumber).text.toString())) {
                        ShowErroDialog("You already added this mobile number.", "", "")
                    } else {
                        addNewView(
                            view!!.findViewById<EditText>(R.id.tillNotificatinNumber),
                            itemListTillNumber,
                            view!!.findViewById<LinearLayout>(R.id.dynamicLayoutTillNumber)
                        )
                    }

                } else {
                    ShowErroDialog("You can not add more then 5 numbers.", "", "")
                }

            } else {
                ShowErroDialog(getString(R.string.invalid_msisdn), "", "")

            }

        }

        // Emails follow the same rules as numbers: valid, not already added by exact text, and at
        // most five.
        view!!.findViewById<Button>(R.id.addTillEmail).setOnClickListener {

            val emailValidator = EmailValidator()
            val email = emailValidator.validate(
                view!!.findViewById<EditText>(R.id.tillEmailAdd).text.toString()
            )

            if (email.valid!!) {
                if (itemListTillEmail!!.size < 5) {
                    if (itemListTillEmail.contains(view!!.findViewById<EditText>(R.id.tillEmailAdd).text.toString())) {
                        ShowErroDialog("You already added this email address.", "", "")
                    } else {
                        addNewView(
                            view!!.findViewById<EditText>(R.id.tillEmailAdd),
                            itemListTillEmail,
                            view!!.findViewById<LinearLayout>(R.id.dynamicLayoutTillEmail)
                        )
                    }

                } else {
                    ShowErroDialog("You can not add more then 5 email address.", "", "")
                }

            } else {
                ShowErroDialog(getString(R.string.email_is_invalid), "", "")
            }
        }
    }

    /**
     * parseActivityResult returns null for results not produced by the scanner, so other results
     * pass through untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (scanResult != null) {
            // handle scan result
            if (scanResult.contents == null) {
                // Null contents means the user left the scanner without a code.
                Toast.makeText(context, "Scan Cancelled", Toast.LENGTH_LONG).show()
            } else {
                val tillNumberWithQRCode = scanResult.contents
                view!!.findViewById<EditText>(R.id.merchantQRNumber).setText(tillNumberWithQRCode)
            }
        }
    }

    private val alertInfo: Int = 0

    /**
     * Set in onAttach only when the host implements the interface, and cleared in onDetach.
     */
    private var listener: AddEntityDetailsFragmentListener? = null

    private lateinit var enrollPresenter: EnrollContract.Presenter

    /**
     * Prepares the notification step. It pulls back a contact saved without a row so it can be
     * edited, sets up the contact type spinner, wires the language radios and the add-contact
     * button, and decides whether the number field is editable.
     */
    private fun notificationDetails(){
        var selectedContactType = ""
        // Take out the contact whose number is in the notification field and keep its type
        if(contactList.size > 0 && contactList.size > requireView().findViewById<LinearLayout>(R.id.dynamicLayoutContact).childCount) {
            // Example: two contacts with rows plus one stored by updateContactListData give size 3
            // against 2 rows, so the entry whose number equals the field is removed and its type
            // reselected. The loop stops at the first match, which avoids changing the list while
            // iterating on.
            for (contact in contactList) {
                if (contactList[contactList.indexOf(contact)].entityContactMobileNo == requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString()) {
                    selectedContactType = contact.entityContactType.toString()
                    contactList.remove(contact)
                    break
                }
            }
        }
        // An empty type selects the first entry of the contact type array.
        setContactType(selectedContactType)
        //Language Preference
        requireView().findViewById<RadioButton>(R.id.languageEnglish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The radio buttons only set the id and their selected state; the id is copied
                // into each contact when it is created.
                selectedPrefLanguage = "1"
                requireView().findViewById<RadioButton>(R.id.languageSwahili).isSelected = false
                requireView().findViewById<RadioButton>(R.id.languageEnglish).isSelected = true
            }})
        requireView().findViewById<RadioButton>(R.id.languageSwahili).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectedPrefLanguage = "2"
                requireView().findViewById<RadioButton>(R.id.languageSwahili).isSelected = true
                requireView().findViewById<RadioButton>(R.id.languageEnglish).isSelected = false
            }})
        // With at least one saved contact row, the number field is free to edit. Otherwise it
        // shows the owner's number and is locked, so the first contact is always the owner.
        if(contactList.size >= 1 && requireView().findViewById<LinearLayout>(R.id.dynamicLayoutContact).childCount >= 1){
            requireView().findViewById<EditText>(R.id.contactNotificationNumber).isEnabled = true
        }else{
            // The owner's number was stored in trimmed form on the owner step, which matches how
            // contacts are stored.
            requireView().findViewById<EditText>(R.id.contactNotificationNumber).setText(entityVerifyingOfficer.officerMobileNumber)
            requireView().findViewById<EditText>(R.id.contactNotificationNumber).isEnabled = false
        }

        // Adds a contact with a visible row. The number must be valid, the email valid if present,
        // and the trimmed number not already in the list.
        requireView().findViewById<LinearLayout>(R.id.addNewContact).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                val phoneNumberValidator = PhoneNumberValidator(fromServices { it.parameters })
                val phoneNumberValidationResult = phoneNumberValidator.validate(requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString())

                val emailValidator = EmailValidator()
                val emailValidationResult = emailValidator.validate(requireView().findViewById<EditText>(R.id.contactEmailAdd).text.toString())

                // Every entry is compared with the trimmed typed number, since that is the form in
                // which numbers are stored.
                var itExists = false
                for (contact in contactList){
                    if(contactList[contactList.indexOf(contact)].entityContactMobileNo == getTrimmedMSISDN(requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString())){
                        itExists = true
                    }
                }
                if (!phoneNumberValidationResult.valid!!) {
                    ShowErroDialog(getString(R.string.invalid_msisdn), "", "")
                } else if (requireView().findViewById<EditText>(R.id.contactEmailAdd).text.toString().length > 0 && !emailValidationResult.valid!!) {
                    ShowErroDialog(getString(R.string.email_is_invalid), "", "")
                } else if(itExists) {
                    ShowErroDialog("Notification Number is already added.", "", "")
                }else{
                    entityContactDetails = EntityContactDetails()
                    entityContactDetails.entityContactType = requireView().findViewById<TextView>(R.id.contactTypeListSpinnerValue).text.toString()
                    entityContactDetails.entityContactMobileNo = getTrimmedMSISDN(requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString())
                    entityContactDetails.entityContactEmailAddress = requireView().findViewById<EditText>(R.id.contactEmailAdd).text.toString()
                    entityContactDetails.status = "Inactive"
                    entityContactDetails.verificationStatus = "Submitted"
                    entityContactDetails.entityContactPreferredLanguageId = selectedPrefLanguage

                    // The contact is added to the list before addContactView, which reads the list
                    // size to decide whether to lock the field.
                    contactList.add(entityContactDetails)
                    addContactView(requireView().findViewById<EditText>(R.id.contactNotificationNumber),
                        requireView().findViewById<EditText>(R.id.contactEmailAdd),
                        itemListContactDetailsHeader,
                        requireView().findViewById<LinearLayout>(R.id.dynamicLayoutContact))
                }

            }

        })
    }

    /**
     * Loads the contact types, selects the given one or the first when it is empty, and copies
     * each pick into contactTypeListSpinnerValue. That label is the text the rest of the code
     * reads as the type.
     */
    fun setContactType(contactType: String){
        // Arrays.asList gives a fixed-size list backed by the resource array.
        contactTypeList = Arrays.asList(*this.resources.getStringArray(R.array.contact_type))

        // Dropdown rows are 100 px tall and white, with black 20sp text.
        val adapter = object : ArrayAdapter<String>(requireContext(), R.layout.spinner_country, contactTypeList) {

            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup?
            ): View {
                val view: View = super.getDropDownView(position, convertView, parent)
                    view.visibility = View.VISIBLE
                    val param = view.layoutParams
                    param.height = 100
                    view.layoutParams = param
                    view.setBackgroundColor(Color.WHITE)

                    val tv = view as TextView
                    tv.setTextColor(Color.BLACK)
                    tv.textSize = 20F

                    tv.post(Runnable { tv.showContextMenu() })

                    return view
            }
        }
        requireView().findViewById<Spinner>(R.id.contactTypeSpinner).adapter = adapter

        // The given type is looked up in the array, so it must match an entry's text exactly.
        if(contactType.length > 0){
            val position = contactTypeList.indexOf(contactType)
            requireView().findViewById<Spinner>(R.id.contactTypeSpinner).setSelection(position)
            requireView().findViewById<Spinner>(R.id.contactTypeSpinner).isEnabled = true
        }else{
            requireView().findViewById<Spinner>(R.id.contactTypeSpinner).setSelection(0)
            requireView().findViewById<Spinner>(R.id.contactTypeSpinner).isEnabled = true
        }

        // Make the spinner's internal popup field accessible
        val popup = Spinner::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true
        val textView = requireView().findViewById<TextView>(R.id.contactTypeListSpinnerValue)
        val params = textView.layoutParams

        requireView().findViewById<Spinner>(R.id.contactTypeSpinner).layoutParams.width = params.width
        requireView().findViewById<Spinner>(R.id.contactTypeSpinner).apply {
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The label mirrors the spinner because updateContactListData and the add
                    // button read the type from the label.
                    requireView().findViewById<TextView>(R.id.contactTypeListSpinnerValue).text =
                        parent.getItemAtPosition(position).toString()
                }
                override fun onNothingSelected(parent: AdapterView<*>) {
                    requireView().findViewById<TextView>(R.id.contactTypeListSpinnerValue).text   = parent.getItemAtPosition(0).toString()
                }
            }
        }
    }

    /**
     * Adds a removable row showing the field's text, records the text in itemList and clears the
     * field. The remove button deletes the row and removes the text from the list. itemList!!
     * throws if the list is null when adding.
     */
    private fun addNewView(
        editText: EditText,
        itemList: ArrayList<CharSequence>?,
        layout : LinearLayout)
    {
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val addView = inflater.inflate(R.layout.dynamic_row, null)

        val itemName:TextView = addView.findViewById<View>(R.id.textViewRow) as TextView
        val itemText = editText.text.toString()
        itemName.text = itemText

        val removeButton = addView.findViewById<View>(R.id.removeRow) as ImageView
        // The row's click handler keeps the text captured at creation, so removing it takes out
        // that exact entry even after the field is reused.
        removeButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                (addView.getParent() as ViewGroup).removeView(addView)
                itemList?.remove(itemText)
                if(itemList != null && itemList.indexOf(itemText) >= 0){
                    itemList.removeAt(itemList.indexOf(itemText))
                }
            }
        })
        // The row is added before the text is stored, and the field is cleared last so the next
        // entry starts empty.
        layout.addView(addView)
        itemList!!.add(itemText)
        editText.text.clear()
    }

    /**
     * A host that does not implement the listener interface simply leaves the listener null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AddEntityDetailsFragmentListener) {
            listener = context
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Clearing the listener here releases the host activity when the fragment detaches.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface AddEntityDetailsFragmentListener {
    }

    private fun showAuthenticationDialog() {
    }

    /**
     * Address version of addNewView: it hides the keyboard, adds a row showing the street text and
     * clears the field only when clearTextReq is true. Its remove button deletes the row and the
     * first address with that street text, and tapping the row opens ShowContactDetails for that
     * address.
     */
    private fun addNewView(
        item: EditText,
        clearTextReq: Boolean,
        modelInputLists: ArrayList<CharSequence>?,
        modelRowList: LinearLayout
    ) {
        // context!! throws if the fragment is detached; this runs from a click on the add-address
        // button.
        val imm: InputMethodManager =
            context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(item.windowToken, 0)

        val vi =
            context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v: View = vi.inflate(R.layout.dynamic_row, null)

        val tw = v.findViewById<TextView>(R.id.textViewRow)
        val item_str = item.text.toString()
        tw.text = item_str

        val removeView = v.findViewById<ImageView>(R.id.removeRow)
        // The other fields in the match are compared with the same entry, so in effect the street
        // text alone decides which address is removed.
        removeView.setOnClickListener {
            val rowButton = v.parent as LinearLayout
            rowButton.removeView(v)
            modelInputLists!!.remove(item_str)

            // The loop stops after the first removal, so changing the list does not disturb the
            // iteration.
            for (address in addressList) {
                val index = addressList.indexOf(address)

                if (addressList[index].streetNoPlotNo == item_str
                    &&
                    addressList[index].region == address.region
                    &&
                    addressList[index].district == address.district
                    &&
                    addressList[index].ward == address.ward
                    &&
                    addressList[index].tzaPostalCode == address.tzaPostalCode
                ) {

                    addressList.remove(address)
                    break
                }
            }
        }
        modelRowList.addView(v)
        modelInputLists!!.add(item_str)
        // The caller passes false and resets the field itself.
        if (clearTextReq) {
            item.text.clear()
        }

        // Tapping the row shows the address whose street text equals the row's text.
        tw.setOnClickListener {

            for (address in addressList) {

                val index = addressList.indexOf(address)
                if (addressList[index].streetNoPlotNo == item_str
                    &&
                    addressList[index].region == address.region
                    &&
                    addressList[index].district == address.district
                    &&
                    addressList[index].ward == address.ward
                    &&
                    addressList[index].tzaPostalCode == address.tzaPostalCode

                ) {

                    ShowContactDetails(
                        contactDetails = null,
                        isContactDetails = false,
                        addDetails = addressList[index],
                        isAddressDetails = true
                    )
                    break
                }
            }
        }
    }

    /**
     * Contact version: the row shows the trimmed number, which is also the form the stored contact
     * holds, so remove and tap find the contact by equality. Both fields are cleared, and the
     * number field is locked to the owner's number whenever the list is empty.
     */
    private fun addContactView(
        item: EditText,
        item2: EditText,
        modelInputLists: ArrayList<CharSequence>?,
        modelRowList: LinearLayout
    ) {
        val imm: InputMethodManager =
            context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(item.windowToken, 0)

        val vi =
            context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v: View = vi.inflate(R.layout.dynamic_row, null)
        val tw = v.findViewById<TextView>(R.id.textViewRow)

        // Trimmed with the extension form of getTrimmedMSISDN, so the text matches
        // entityContactMobileNo as stored by the add button.
        val item_str = item.text.toString().getTrimmedMSISDN()
        tw.text = item_str

        val removeView = v.findViewById<ImageView>(R.id.removeRow)
        // Removing the last contact puts the owner's number back and locks the field, matching how
        // the step first opens.
        removeView.setOnClickListener {
            val rowButton = v.parent as LinearLayout
            rowButton.removeView(v)
            modelInputLists!!.remove(item_str)
//          Loop to remove item from List<EntityContactDetails>

            for (contact in contactList) {

                val i = contactList.indexOf(contact)
                if (contactList[i].entityContactMobileNo == item_str) {
                    contactList.remove(contact)
                    if (contactList.size < 1) {
                        view!!.findViewById<EditText>(R.id.contactNotificationNumber).setText(entityVerifyingOfficer.officerMobileNumber)
                        view!!.findViewById<EditText>(R.id.contactNotificationNumber).isEnabled = false
                    }else{
                        view!!.findViewById<EditText>(R.id.contactNotificationNumber).isEnabled = true
                    }
                    break
                }
            }
        }
        modelRowList.addView(v)
        modelInputLists!!.add(item_str)

        item.text.clear()
        item2.text.clear()

        // Tapping the row shows that contact's details in ShowContactDetails.
        tw.setOnClickListener {

            for (contact in contactList) {
                val i = contactList.indexOf(contact)

                if (contactList[i].entityContactMobileNo == item_str) {
                    ShowContactDetails(
                        contactDetails = contactList[i],
                        isContactDetails = true,
                        addDetails = null,
                        isAddressDetails = false
                    )
                    break
                }
            }
        }

        // Runs right after the add, so the field is unlocked once a contact exists.
        if (contactList.size < 1) {
            view!!.findViewById<EditText>(R.id.contactNotificationNumber).setText(entityVerifyingOfficer.officerMobileNumber)
            view!!.findViewById<EditText>(R.id.contactNotificationNumber).isEnabled = false
        } else {
            view!!.findViewById<EditText>(R.id.contactNotificationNumber).isEnabled = true

        }
    }

    /**
     * Called with a document slot from 1 to 7 and the captured image in base64. Line separators
     * are stripped, the image is stored under a numbered name such as TIN_1 or TIN_2, and an empty
     * image is stored as null. Other slot numbers are ignored, and imageBase64!! throws on null.
     */
    fun saveDocument(from: Int, imageBase64: String?) {
        // Removes the platform line separator from the base64 text, giving one continuous string
        // for the request.
        val newLine = System.getProperty("line.separator")
        val base64Document = imageBase64!!.replace(newLine, "")

        // Example: the first VAT image becomes VAT_1 and documentCountVAT goes from 1 to 2, so
        // attachmentsDetails then shows " +1".
        when (from) {
            1 -> {
                entityDocumentUrls = EntityDocumentUrls()
                // The name uses the counter before the increment, so numbering starts at 1.
                entityDocumentUrls.fileName = "BL_" + documentCountBL
                documentCountBL++
                entityDocumentUrls.image = checkEmptyField(base64Document)
                documentUrlListBL.add(entityDocumentUrls)
            }
            2 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "TIN_" + documentCountTIN
                documentCountTIN++
                entityDocumentUrls.image = checkEmptyField(base64Document)
                documentUrlListTIN.add(entityDocumentUrls)
            }
            3 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "MACHINGA_" + documentCountMACHINGA
                documentCountMACHINGA++
                entityDocumentUrls.image = checkEmptyField(base64Document)
                documentUrlListMACHINGA.add(entityDocumentUrls)
            }
            4 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "CERT_INCORPORATION_" + documentCountCERTINCORPORATION
                documentCountCERTINCORPORATION++
                entityDocumentUrls.image = checkEmptyField(base64Document)
                documentUrlListCERTINCORPORATION.add(entityDocumentUrls)
            }
            5 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "CERT_REGISTRATION_" + documentCountCERTREGISTRATION
                documentCountCERTREGISTRATION++
                entityDocumentUrls.image = checkEmptyField(base64Document)
                documentUrlListCERTREGISTRATION.add(entityDocumentUrls)
            }
            6 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName =
                    "LETTER_AUTHHORIZATION_" + documentCountLETTERAUTHHORIZATION
                documentCountLETTERAUTHHORIZATION++
                entityDocumentUrls.image = checkEmptyField(base64Document)
                documentUrlListLETTERAUTHHORIZATION.add(entityDocumentUrls)
            }
            7 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "VAT_" + documentCountVAT
                documentCountVAT++
                entityDocumentUrls.image = checkEmptyField(base64Document)
                documentUrlListVAT.add(entityDocumentUrls)
            }
            else -> {
            }
        }
    }

    /**
     * Returns null for null or empty text and the text itself otherwise.
     */
    private fun checkEmptyField(fieldContents: String?): String? {
        if (fieldContents?.isEmpty() == true || fieldContents.isNullOrEmpty()) {
            return null
        }
        return fieldContents
    }

    // Builds the attachment section: sets the visibility of the document cards and counters,
    // attaches the image viewers, and wires the date pickers and validation for each licence,
    // tax and certificate entry.
    fun attachmentsDetails() {
        // The body is rebuilt so the addresses saved on Business Next are included and logged.
        entityDetailsObject = EntityDetailsParameters(entityDetails, officerList, addressList, contactList, documentList)
        Log.d("TAG ", "entityAddressDetails attachmentsDetails> " + entityDetailsObject.entityAddressDetails.toString())

        // Companies, partnerships, NGOs and government entities see all four document cards; sole
        // proprietors see license and TIN; machinga sees only its own card. If none of these flags
        // is set, card visibility is left as it was. The VAT card is always shown.
        if (fromServices<Boolean> { it.isPrivateCompany } || fromServices<Boolean> { it.isPublicCompany } ||
            fromServices<Boolean> { it.isPartnership } || fromServices<Boolean> { it.isNgo } ||
            fromServices<Boolean> { it.isGovernmentEntity }) {
            requireView().findViewById<CardView>(R.id.layout_bl).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.layout_tin).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.layout_incorporation_certificate).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.layout_registration_certificate).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.layout_machinga).visibility = View.GONE
        } else if (fromServices<Boolean> { it.isSoleProprietor }) {
            requireView().findViewById<CardView>(R.id.layout_bl).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.layout_tin).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.layout_incorporation_certificate).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.layout_registration_certificate).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.layout_machinga).visibility = View.GONE
        } else if (fromServices<Boolean> { it.isMachinga }) {
            requireView().findViewById<CardView>(R.id.layout_machinga).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.layout_incorporation_certificate).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.layout_registration_certificate).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.layout_bl).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.layout_tin).visibility = View.GONE
        }

        // VAT is offered to every entity type; Attachments Next treats it as optional.
        requireView().findViewById<CardView>(R.id.layout_vat).visibility = View.VISIBLE

        // Count labels show how many images are saved for each type. documentCountBL starts at 1
        // and rises per save, so after two saves it is 3 and the label reads " +2"; with none
        // saved the label is hidden.
        if (documentCountBL > 1) {
            requireView().findViewById<TextView>(R.id.merchantLicenseCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.merchantLicenseCount).text = " +" + (documentCountBL - 1).toString()
        } else
            requireView().findViewById<TextView>(R.id.merchantLicenseCount).visibility = View.GONE

        if (documentCountMACHINGA > 1) {
            requireView().findViewById<TextView>(R.id.machingaLicenseCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.machingaLicenseCount).text = " +" + (documentCountMACHINGA - 1).toString()
        } else
            requireView().findViewById<TextView>(R.id.machingaLicenseCount).visibility = View.GONE

        if (documentCountTIN > 1) {
            requireView().findViewById<TextView>(R.id.tinLicenseCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tinLicenseCount).text = " +" + (documentCountTIN - 1).toString()
        } else
            requireView().findViewById<TextView>(R.id.tinLicenseCount).visibility = View.GONE

        if (documentCountCERTINCORPORATION > 1) {
            requireView().findViewById<TextView>(R.id.incorporationCertificateCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.incorporationCertificateCount).text = " +" + (documentCountCERTINCORPORATION - 1).toString()
        } else
            requireView().findViewById<TextView>(R.id.incorporationCertificateCount).visibility = View.GONE

        if (documentCountCERTREGISTRATION > 1) {
            requireView().findViewById<TextView>(R.id.registrationCertificateCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.registrationCertificateCount).text = " +" + (documentCountCERTREGISTRATION - 1).toString()
        } else
            requireView().findViewById<TextView>(R.id.registrationCertificateCount).visibility = View.GONE

        if (documentCountVAT > 1) {
            requireView().findViewById<TextView>(R.id.vatLicenseCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.vatLicenseCount).text = " +" + (documentCountVAT - 1).toString()
        } else
            requireView().findViewById<TextView>(R.id.vatLicenseCount).visibility = View.GONE

        // Tapping a count label opens a two-column grid of that type's saved images.
        requireView().findViewById<TextView>(R.id.merchantLicenseCount).setOnClickListener {
            ShowImageDetails(documentUrlListBL, "Bussiness License Images")
        }

        requireView().findViewById<TextView>(R.id.machingaLicenseCount).setOnClickListener {
            ShowImageDetails(documentUrlListMACHINGA, "Machinga ID Images")
        }

        requireView().findViewById<TextView>(R.id.tinLicenseCount).setOnClickListener {
            ShowImageDetails(documentUrlListTIN, "TIN License Images")
        }

        requireView().findViewById<TextView>(R.id.incorporationCertificateCount).setOnClickListener {
            ShowImageDetails(documentUrlListCERTINCORPORATION, "Certificate of Incorporation Images")
        }

        requireView().findViewById<TextView>(R.id.registrationCertificateCount).setOnClickListener {
            ShowImageDetails(documentUrlListCERTREGISTRATION, "Certificate Of Registration Images")
        }

        requireView().findViewById<TextView>(R.id.vatLicenseCount).setOnClickListener {
            ShowImageDetails(documentUrlListVAT, "VAT License Images")
        }

        // A non-empty stored base64 string hides the type's prompt text.
        if (merchantLicenseBase64.length > 0) requireView().findViewById<TextView>(R.id.merchantLicenseText).visibility = View.GONE
        if (tinCertificateBase64.length > 0) requireView().findViewById<TextView>(R.id.tinPortraitText).visibility = View.GONE
        if (machingaLicenseBase64.length > 0) requireView().findViewById<TextView>(R.id.machingaLicenseText).visibility = View.GONE
        if (certIncorporationBase64.length > 0) requireView().findViewById<TextView>(R.id.incorporationCertificateText).visibility = View.GONE
        if (certRegistrationBase64.length > 0) requireView().findViewById<TextView>(R.id.registrationCertificateText).visibility = View.GONE
        if (vatCertificateBase64.length > 0) requireView().findViewById<TextView>(R.id.vatPortraitText).visibility = View.GONE

        // Expiry fields open the picker in future-only mode. A DateInputMask is attached only
        // while the field's text is not a full ten-character date.
        requireView().findViewById<ImageView>(R.id.machingaLicenseExpiryIcon).setOnClickListener { datePickerDialog(true, requireView().findViewById<EditText>(R.id.machingaLicenseExpiryDate)) }
        // Ten characters is the length of a complete dd/MM/yyyy value.
        if (requireView().findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.length != 10)
            DateInputMask(requireView().findViewById(R.id.machingaLicenseExpiryDate)).listen()

        requireView().findViewById<ImageView>(R.id.licenseExpiryIcon).setOnClickListener { datePickerDialog(true, requireView().findViewById<EditText>(R.id.licenseExpiryDate)) }
        if (requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.length != 10)
            DateInputMask(requireView().findViewById(R.id.licenseExpiryDate)).listen()

        // Effective-date fields open the picker in past-only mode, matching the Next check that
        // rejects dates after today.
        requireView().findViewById<ImageView>(R.id.withEffectFromDateIcon).setOnClickListener { datePickerDialog(false, requireView().findViewById<EditText>(R.id.withEffectFromDate)) }
        if (requireView().findViewById<EditText>(R.id.withEffectFromDate).text.length != 10)
            DateInputMask(requireView().findViewById(R.id.withEffectFromDate)).listen()

        requireView().findViewById<ImageView>(R.id.withEffectIncorporationCertificateIcon).setOnClickListener { datePickerDialog(false, requireView().findViewById<EditText>(R.id.withEffectIncorporationCertificate)) }
        if (requireView().findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.length != 10)
            DateInputMask(requireView().findViewById(R.id.withEffectIncorporationCertificate)).listen()

        requireView().findViewById<ImageView>(R.id.withEffectRegistrationCertificateIcon).setOnClickListener { datePickerDialog(false, requireView().findViewById<EditText>(R.id.withEffectRegistrationCertificate)) }
        if (requireView().findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.length != 10)
            DateInputMask(requireView().findViewById(R.id.withEffectRegistrationCertificate)).listen()

        requireView().findViewById<ImageView>(R.id.withEffectFromDateIconVat).setOnClickListener { datePickerDialog(false, requireView().findViewById<EditText>(R.id.withEffectFromDateVat)) }
        if (requireView().findViewById<EditText>(R.id.withEffectFromDateVat).text.length != 10)
            DateInputMask(requireView().findViewById(R.id.withEffectFromDateVat)).listen()

        // Each camera icon repeats Next's checks for its own document before goCamera opens. The
        // photo icons pass 0 as goCamera's second argument, and the add-new links below pass 2.
        requireView().findViewById<ImageView>(R.id.merchantLicensePhotoIcon).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.businessLicenseNumber).text.toString().isEmpty() ->
                    ShowErroDialog("Please enter a valid business license number.", "", "")

                (requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString(), true)) ->
                    ShowErroDialog("Please enter a valid license expiry date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.merchantLicensePhoto, 0) }
            }
        }

        requireView().findViewById<ImageView>(R.id.tinCertificatePhotoIcon).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.tinNumber).text.isEmpty() ->
                    ShowErroDialog("Please enter a valid tin number.", "", "")

                (requireView().findViewById<EditText>(R.id.withEffectFromDate).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.withEffectFromDate).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.withEffectFromDate).text.toString())) ->
                    ShowErroDialog("Please enter a valid tin effective date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.tinCertificatePhoto, 0) }
            }
        }

        requireView().findViewById<ImageView>(R.id.machingaLicensePhotoIcon).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.machingaNumber).text.toString().isEmpty() ->
                    ShowErroDialog("Please enter a valid machinga ID number.", "", "")

                (requireView().findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString(), true)) ->
                    ShowErroDialog("Please enter a valid machinga ID expiry date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.machingaLicensePhoto, 0) }
            }
        }

        requireView().findViewById<ImageView>(R.id.incorporationCertificateTitlePhotoIcon).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.incorporationCertificateNumber).text.toString().isEmpty() ->
                    ShowErroDialog("Please enter a valid Certificate Of Incorporation number.", "", "")

                (requireView().findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString())) ->
                    ShowErroDialog("Please enter a valid Certificate Of Incorporation expiry date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.incorporationCertificateTitlePhoto, 0) }
            }
        }

        requireView().findViewById<ImageView>(R.id.registrationCertificateTitlePhotoIcon).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.registrationCertificateNumber).text.toString().isEmpty() ->
                    ShowErroDialog("Please enter a valid Certificate Of Registration number.", "", "")

                (requireView().findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString())) ->
                    ShowErroDialog("Please enter a valid Certificate Of Registration expiry date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.registrationCertificateTitlePhoto, 0) }
            }
        }

        requireView().findViewById<ImageView>(R.id.vatCertificatePhotoIcon).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.vatNumber).text.isEmpty() ->
                    ShowErroDialog("Please enter a valid VAT number.", "", "")

                (requireView().findViewById<EditText>(R.id.withEffectFromDateVat).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.withEffectFromDateVat).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.withEffectFromDateVat).text.toString())) ->
                    ShowErroDialog("Please enter a valid VAT effective date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.vatCertificatePhoto, 0) }
            }
        }

        // The add-new links check the same fields as the photo icons, so every extra image is
        // taken only while the number and date are valid.
        requireView().findViewById<LinearLayout>(R.id.addNewLicense).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.businessLicenseNumber).text.toString().isEmpty() ->
                    ShowErroDialog("Please enter a valid business license number.", "", "")

                (requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString(), true)) ->
                    ShowErroDialog("Please enter a valid license expiry date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.merchantLicensePhoto, 2) }
            }
        }

        requireView().findViewById<LinearLayout>(R.id.addNewTin).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.tinNumber).text.isEmpty() ->
                    ShowErroDialog("Please enter a valid tin number.", "", "")

                (requireView().findViewById<EditText>(R.id.withEffectFromDate).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.withEffectFromDate).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.withEffectFromDate).text.toString())) ->
                    ShowErroDialog("Please enter a valid tin effective date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.tinCertificatePhoto, 2) }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.addNewMachingaLicense).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.machingaNumber).text.toString().isEmpty() ->
                    ShowErroDialog("Please enter a valid machinga ID number.", "", "")

                (requireView().findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString(), true)) ->
                    ShowErroDialog("Please enter a valid machinga ID expiry date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.machingaLicensePhoto, 2) }
            }
        }

        requireView().findViewById<LinearLayout>(R.id.addNewIncorporationCertificate).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.incorporationCertificateNumber).text.toString().isEmpty() ->
                    ShowErroDialog("Please enter a valid Certificate Of Incorporation number.", "", "")

                (requireView().findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString())) ->
                    ShowErroDialog("Please enter a valid Certificate Of Incorporation expiry date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.incorporationCertificateTitlePhoto, 2) }
            }
        }

        requireView().findViewById<LinearLayout>(R.id.addNewRegistrationCertificate).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.registrationCertificateNumber).text.toString().isEmpty() ->
                    ShowErroDialog("Please enter a valid Certificate Of Registration number.", "", "")

                (requireView().findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString())) ->
                    ShowErroDialog("Please enter a valid Certificate Of Registration expiry date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.registrationCertificateTitlePhoto, 2) }
            }
        }

        requireView().findViewById<LinearLayout>(R.id.addNewVat).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.vatNumber).text.isEmpty() ->
                    ShowErroDialog("Please enter a valid VAT number.", "", "")

                (requireView().findViewById<EditText>(R.id.withEffectFromDateVat).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.withEffectFromDateVat).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.withEffectFromDateVat).text.toString())) ->
                    ShowErroDialog("Please enter a valid VAT effective date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.vatCertificatePhoto, 2) }
            }
        }
    }

    // Fills the category, level and ownership fields for the current entity type, restores the
    // pending address fields, and wires the postal code watcher and the add-address button.
    private fun merchantBusinessDetails() {
        // The first matching type sets the category, level and ownership text. Super Agent maps to
        // the "Corporate" representation type, and Wakala sets none.
        if (fromServices(this) { it.isCorporate }) {
            view!!.categoryEntity.setText("Corporate".toUpperCase())
            view!!.entityLevel.setText("Corporate".toUpperCase())
            view!!.entityOwnershipType.setText("Corporate".toUpperCase())
            csisRepType = "Corporate"
        } else if (fromServices(this) { it.isInstitution }) {
            view!!.categoryEntity.setText("Institution".toUpperCase())
            view!!.entityLevel.setText("Institution".toUpperCase())
            view!!.entityOwnershipType.setText("Institution".toUpperCase())
            csisRepType = "Institution"
        } else if (fromServices(this) { it.isDiplomaticInstitution }) {
            view!!.categoryEntity.setText("Diplomatic Institution".toUpperCase())
            view!!.entityLevel.setText("Diplomatic Institution".toUpperCase())
            view!!.entityOwnershipType.setText("Diplomatic Institution".toUpperCase())
            csisRepType = "Diplomatic Institution"
        } else if (fromServices(this) { it.isSuperAgent }) {
            view!!.categoryEntity.setText("Mfs Agent".toUpperCase())
            view!!.entityLevel.setText("Super Agent".toUpperCase())
            view!!.entityOwnershipType.setText("Super Agent".toUpperCase())
            // Super Agent and Wakala share the "Mfs Agent" category and differ only in level and
            // ownership.
            csisRepType = "Corporate"
        } else if (fromServices(this) { it.isWakala }) {
            view!!.categoryEntity.setText("Mfs Agent".toUpperCase())
            view!!.entityLevel.setText("Wakala".toUpperCase())
            view!!.entityOwnershipType.setText("Wakala".toUpperCase())
        } else {
            // Types not listed above get the merchant category and level, and their ownership text
            // is set below for individual or machinga.
            view!!.categoryEntity.setText("Merchant".toUpperCase())
            view!!.entityLevel.setText("Merchant".toUpperCase())
        }
        // These three fields are always read-only and are filled only from the flags.
        view!!.entityLevel.isEnabled = false
        view!!.categoryEntity.isEnabled = false
        view!!.entityOwnershipType.isEnabled = false
        // Individual and machinga override the ownership text set above, and both map to the
        // "Individual" representation type.
        if (fromServices(this) { it.isIndividual }) {
            view!!.entityOwnershipType.setText("Individual".toUpperCase())
            csisRepType = "Individual"
        } else if (fromServices(this) { it.isMachinga }) {
            view!!.entityOwnershipType.setText("Machinga".toUpperCase())
            csisRepType = "Individual"
        }
        // Both spinners reselect the values already stored in the models when the step is shown
        // again.
        setTypeOfBusiness()
        setAddressType()
        // A complete five-character postal code is left as typed. Otherwise a pending row-less
        // address, if there is one, refills region, district, ward and postal code, and the region
        // spinner is rebuilt when there is none.
        if (view!!.merchantPostalCode.text.length > 0 && view!!.merchantPostalCode.text.length == 5) {
            view!!.merchantPostalCode.setText(view!!.merchantPostalCode.text.toString())
        } else {
            // entityAddressDetails is the address created last, which is the row-less one when the
            // list is larger than the row count.
            if (entityAddressDetails.region != null) {
                // A list larger than the row count means updateAddressListData stored the form on
                // a previous Next.
                if (addressList.size > view!!.dynamicLayoutAddressDetails.childCount) {
                    view!!.merchantRegionListSpinnerValue.setText(entityAddressDetails.region)
                } else {
                    setRegion()
                }
            } else {
                setRegion()
            }
            if (entityAddressDetails.district != null) {
                if (addressList.size > view!!.dynamicLayoutAddressDetails.childCount) {
                    view!!.merchantDistrictListSpinnerValue.setText(entityAddressDetails.district)
                }
            }
            if (entityAddressDetails.ward != null) {
                if (addressList.size > view!!.dynamicLayoutAddressDetails.childCount) {
                    view!!.merchantWardListSpinnerValue.setText(entityAddressDetails.ward)
                }
            }
            if (entityAddressDetails.tzaPostalCode != null) {
                if (addressList.size > view!!.dynamicLayoutAddressDetails.childCount) {
                    view!!.merchantPostalCode.setText(entityAddressDetails.tzaPostalCode)
                }
            }
        }
        Log.d("TAG ", "merchantBusinessDetails before addressList.size> ${addressList.size}")

        // The refilled pending address is removed when the form matches it exactly, so the next
        // Next stores it again instead of keeping two copies.
        if (addressList.size > 0 && addressList.size > view!!.dynamicLayoutAddressDetails.childCount) {
            for (item in addressList) {
                val index = addressList.indexOf(item)
                if (addressList[index].region == view!!.merchantRegionListSpinnerValue.text.toString()) {
                    if (addressList[index].district == view!!.merchantDistrictListSpinnerValue.text.toString()) {
                        if (addressList[index].ward == view!!.merchantWardListSpinnerValue.text.toString()) {
                            if (addressList[index].tzaPostalCode == view!!.merchantPostalCode.text.toString()) {
                                // The street is compared upper-cased and trimmed, as it was
                                // stored.
                                if (addressList[index].streetNoPlotNo == view!!.street_plot_number.text.toString().trim().toUpperCase()) {
                                    addressList.remove(item)
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }

        Log.d("TAG ", "merchantBusinessDetails after addressList.size> ${addressList.size}")

        // The watcher runs the postal lookup once the code reaches five characters; the lookup
        // fills region, district and ward.
        view!!.merchantPostalCode.addTextChangedListener(object : TextWatcher {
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

        // Add-address checks, in order: region, district and ward chosen, a five-character postal
        // code, a street, a valid business phone, a valid alternate phone if given, and no
        // identical saved address. On success the entry gets a visible row and the form goes back
        // to its prompts.
        view!!.addNewAddress.setOnClickListener {
            var isAddressExist = false
            for (item in addressList) {
                val index = addressList.indexOf(item)
                if (addressList[index].region == view!!.merchantRegionListSpinnerValue.text.toString()) {
                    if (addressList[index].district == view!!.merchantDistrictListSpinnerValue.text.toString()) {
                        if (addressList[index].ward == view!!.merchantWardListSpinnerValue.text.toString()) {
                            if (addressList[index].tzaPostalCode == view!!.merchantPostalCode.text.toString()) {
                                if (addressList[index].streetNoPlotNo == view!!.street_plot_number.text.toString().trim().toUpperCase()) {
                                    isAddressExist = true
                                }
                            }
                        }
                    }
                }
            }
            // Both validators use the cached parameters from services.
            val businessPhoneNoValidator = PhoneNumberValidator(fromServices(this) { it.getCachedParameters })
            val bPstatus = businessPhoneNoValidator.validate(view!!.businessPhoneNum.text.toString())
            val altBusinessPhoneNoValidator = PhoneNumberValidator(fromServices(this) { it.getCachedParameters })
            val aBPstatus = altBusinessPhoneNoValidator.validate(view!!.altBusinessPhoneNum.text.toString())

            if (view!!.merchantRegionListSpinnerValue.text.isEmpty() || view!!.merchantRegionListSpinnerValue.text.toString() == "Select Region") {
                ShowErroDialog("Please select the Region.", "", "")
            } else if (view!!.merchantDistrictListSpinnerValue.text.isEmpty() || view!!.merchantDistrictListSpinnerValue.text.toString() == "Select District") {
                ShowErroDialog("Please select the District.", "", "")
            } else if (view!!.merchantWardListSpinnerValue.text.isEmpty() || view!!.merchantWardListSpinnerValue.text.toString() == "Select Ward") {
                ShowErroDialog("Please select the Ward.", "", "")
            } else if (view!!.merchantPostalCode.text.toString().isEmpty() || view!!.merchantPostalCode.text.toString().length > 0 && view!!.merchantPostalCode.text.length != 5) {
                // Empty or not exactly five characters are both rejected with the same message.
                ShowErroDialog("Please enter a valid Postal code.", "", "")
            } else if (view!!.street_plot_number.text.toString().isEmpty()) {
                ShowErroDialog("Please enter a valid Street name.", "", "")
            } else if (!bPstatus.valid!!) {
                ShowErroDialog("Please enter a valid business phone number.", "", "")
            } else if (view!!.altBusinessPhoneNum.text.toString().length > 0 && !aBPstatus.valid!!) {
                ShowErroDialog("Please enter a valid alternate business phone number.", "", "")
            } else if (isAddressExist) {
                ShowErroDialog("Address is already added.", "", "")
            } else {
                // A fresh object is created so the entries already in the list are not changed.
                entityAddressDetails = EntityAddressDetails()
                entityAddressDetails.apply {
                    addressType = view!!.addressTypeListSpinnerValue.text.toString()
                    region = view!!.merchantRegionListSpinnerValue.text.toString()
                    district = view!!.merchantDistrictListSpinnerValue.text.toString()
                    ward = view!!.merchantWardListSpinnerValue.text.toString()
                    tzaPostalCode = view!!.merchantPostalCode.text.toString()
                    streetNoPlotNo = view!!.street_plot_number.text.toString().trim().toUpperCase()
                    businessPhoneNo = view!!.businessPhoneNum.text.toString()
                    altBusinessPhoneNo = view!!.altBusinessPhoneNum.text.toString()
                    this.status = "Inactive".toString()
                    this.verificationStatus = "Submitted".toString()
                }
                addressList.add(entityAddressDetails)
                // addNewView gets false so it leaves the street field alone; the explicit resets
                // below clear it.
                addNewView(view!!.street_plot_number, false, itemListAddressDetailsHeader, view!!.dynamicLayoutAddressDetails)
                // The labels go back to their prompts, so an untouched form on Next is recognised
                // as empty.
                view!!.merchantRegionListSpinnerValue.setText("Select Region")
                view!!.merchantDistrictListSpinnerValue.setText("Select District")
                view!!.merchantWardListSpinnerValue.setText("Select Ward")
                view!!.merchantPostalCode.setText("")
                view!!.street_plot_number.setText("")
                view!!.businessPhoneNum.setText("")
                view!!.altBusinessPhoneNum.setText("")
                // The region spinner is rebuilt so a new pick starts the district and ward chain
                // again.
                setRegion()
            }
        }
    }

    /**
     * Searches the cached postal JSON for the typed code, ignoring case. Each non-matching entry
     * before a match resets the three labels to their prompts, and a match sets them and stops, so
     * with no match the labels end on their prompts. A null list leaves the labels untouched.
     */
    fun getPostalDetails(s: CharSequence) {

        Log.d("TAG", "TAG$s")
        val enteredPostalCodeStr: String = s.toString()
        // The array comes from services through GetPostalDetailsTempList.
        val postalTemp = fromServices { GetPostalDetailsTempList(it) } as JSONArray?

        if (postalTemp != null) {
            val length: Int = postalTemp.length()
            for (i in 0 until length) {

                val jsonObject: JSONObject = postalTemp.get(i) as JSONObject

                // Each entry must hold POSTALCODE, REGION, DISTRICT and WARD keys; getString
                // throws on a missing key.
                if(jsonObject.getString("POSTALCODE").equals(enteredPostalCodeStr, ignoreCase= true)){
                    requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text = jsonObject.getString("REGION")
                    requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text = jsonObject.getString("DISTRICT")
                    requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text = jsonObject.getString("WARD")

                    break
                }else{
                    requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text= "Select Region"
                    requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text= "Select District"
                    requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text= "Select Ward"
                }
            }
        }
    }

    /**
     * Picks the business type array for the first matching entity flag; if none matches, the
     * previous list stays. The spinner then reselects the saved businessCategoryCode and copies
     * every pick into businessTypeListSpinnerValue, the text Business Next stores.
     */
    private fun setTypeOfBusiness() {
       if(fromServices { isCorporate }){
            businessTypeList = resources.getStringArray(R.array.business_type_corporate).toList()
       }else if(fromServices { isInstitution }){
            businessTypeList = resources.getStringArray(R.array.business_type_institution).toList()

       }else if(fromServices { isDiplomaticInstitution }){
           businessTypeList = resources.getStringArray(R.array.business_type_diplomat_institution).toList()
       }else if(fromServices { isSuperAgent }){
           businessTypeList = resources.getStringArray(R.array.business_type_super_agent).toList()
       }else if(fromServices { isWakala }){
           businessTypeList = resources.getStringArray(R.array.business_type_wakala).toList()

       }else if(fromServices { isIndividual }){
           businessTypeList = resources.getStringArray(R.array.business_type_individual).toList()
       }else if(fromServices { isMachinga }){
           businessTypeList = resources.getStringArray(R.array.business_type_machinga).toList()
       }

        // The adapter is rebuilt on every visit so the list matches the current entity type.
        val businessTypeSpinner = requireView().findViewById<Spinner>(R.id.businessTypeSpinner)
        val adapter: ArrayAdapter<String> =
            object : ArrayAdapter<String>(context, R.layout.spinner_country, businessTypeList) {
                override fun getDropDownView(
                    position: Int, convertView: View?,
                    parent: ViewGroup?
                ): View {

                    val dropdownView: View = super.getDropDownView(position, convertView, parent)

                    dropdownView.visibility = View.VISIBLE
                    val lp = dropdownView.layoutParams
                    lp.height = 100
                    dropdownView.layoutParams = lp
                    dropdownView.setBackgroundColor(Color.WHITE)
                    val tv = dropdownView as TextView
                    tv.setTextColor(Color.BLACK)
                    tv.textSize = 20F
                    // After layout, the maximum line count is set so the text fits the 100 px row:
                    // with a 30 px line height, 100 / 30 = 3, minus 1, gives 2 lines.
                    tv.post(

                        Runnable { tv.setMaxLines(((tv.layoutParams.height / tv.lineHeight) - 1)) })

                    return dropdownView

                }
            }
        businessTypeSpinner.adapter = adapter
        // Position 0 is used when no code has been stored yet.
        var selectedItemPosition=0
        if(entityDetails.businessCategoryCode!=null){
            selectedItemPosition= businessTypeList.indexOf(entityDetails.businessCategoryCode)
        }
        requireView().findViewById<Spinner>(R.id.businessTypeSpinner).setSelection(selectedItemPosition)
        requireView().findViewById<Spinner>(R.id.businessTypeSpinner).isEnabled = true

        val popup: Field = Spinner::class.java.getDeclaredField("mPopup")
        popup.setAccessible(true)
        // Get private mPopup member variable and try cast to ListPopupWindow
        val popupWindow: ListPopupWindow =
            popup.get(requireView().findViewById<Spinner>(R.id.businessTypeSpinner)) as ListPopupWindow

        val view = requireView().findViewById<TextView>(R.id.businessTypeListSpinnerValue)

        val layoutParams = view.layoutParams

        requireView().findViewById<Spinner>(R.id.businessTypeSpinner).layoutParams.width = layoutParams.width
        requireView().findViewById<Spinner>(R.id.businessTypeSpinner)
            .onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            // The label mirrors the spinner because Business Next reads the business type from the
            // label.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
               requireView().findViewById<TextView>(R.id.businessTypeListSpinnerValue).text = parent.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
               requireView().findViewById<TextView>(R.id.businessTypeListSpinnerValue).text = parent.getItemAtPosition(0).toString()
            }
        }


    }

    /**
     * Loads the address types and selects the one stored in entityAddressDetails, or the first.
     * Picks are copied into addressTypeListSpinnerValue, which is read when an address is saved.
     */
    fun setAddressType() {
        addressTypeList = resources.getStringArray(R.array.address_type).toList()
        val addressTypeSpinner = requireView().findViewById<Spinner>(R.id.addressTypeSpinner)
        val adapter: ArrayAdapter<String> =
            object : ArrayAdapter<String>(context, R.layout.spinner_country, addressTypeList) {
                override fun getDropDownView(
                    position: Int, convertView: View?,
                    parent: ViewGroup?
                ): View {

                    val dropdownView: View = super.getDropDownView(position, convertView, parent)

                    dropdownView.visibility = View.VISIBLE
                    val lp = dropdownView.layoutParams
                    lp.height = 100
                    dropdownView.layoutParams = lp
                    dropdownView.setBackgroundColor(Color.WHITE)
                    val tv = dropdownView as TextView
                    tv.setTextColor(Color.BLACK)
                    tv.textSize = 20F
                    tv.post(
                        Runnable { tv.setMaxLines(((tv.layoutParams.height / tv.lineHeight) - 1)) })

                    return dropdownView

                }
            }
        addressTypeSpinner.adapter = adapter


        // The stored type is looked up by exact text.
        var selectedItemPosition=0
        if(entityAddressDetails.addressType!=null){
            selectedItemPosition= addressTypeList.indexOf(entityAddressDetails.addressType)
        }
        requireView().findViewById<Spinner>(R.id.addressTypeSpinner).setSelection(selectedItemPosition)
        requireView().findViewById<Spinner>(R.id.addressTypeSpinner).isEnabled = true

        // Make the private mPopup member variable accessible
        val popup : Field = Spinner::class.java.getDeclaredField("mPopup")
        popup.setAccessible(true)

        val view = requireView().findViewById<TextView>(R.id.addressTypeListSpinnerValue)

        val layoutParams = view.layoutParams

        requireView().findViewById<Spinner>(R.id.addressTypeSpinner).layoutParams.width = layoutParams.width
        requireView().findViewById<Spinner>(R.id.addressTypeSpinner)
            .onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                requireView().findViewById<TextView>(R.id.addressTypeListSpinnerValue).text = parent.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                requireView().findViewById<TextView>(R.id.addressTypeListSpinnerValue).text = parent.getItemAtPosition(0).toString()
            }
        }

    }

    /**
     * Loads the roles, selects the first and copies each pick into merchantRoleListSpinnerValue,
     * which becomes officerType on the first owner Next.
     */
    private fun setRole() {
        this.roleList = Arrays.asList(*resources.getStringArray(R.array.role))
        requireView().findViewById<Spinner>(R.id.merchantRoleSpinner)
            .setAdapter(object :
                android.widget.ArrayAdapter<String>(requireContext(), R.layout.spinner_country, this.roleList) {
                override fun getDropDownView(
                    position: Int,
                    convertView: android.view.View?,
                    parent: android.view.ViewGroup?
                ): android.view.View {
                    return super.getDropDownView(position, convertView, parent).also { view ->
                        (view as android.widget.TextView).apply {
                            visibility = android.view.View.VISIBLE
                            layoutParams =
                                layoutParams.also { it.height = 100 }
                            setBackgroundColor(Color.WHITE)
                            setTextColor(Color.BLACK)
                            textSize = 20f
                            // After layout, widens each dropdown row's right padding so the row
                            // fills its parent. With a 400 px parent and a 300 px width, 100 px is
                            // added to the right padding.
                            post {
                                // Skipped while the text has no layout or no lines yet, since no
                                // width can be measured.
                                if (layout == null || layout.getLineCount() <= 0) return@post
                                val textWidth = layout.getLineWidth(0).toInt()
                                val padding = getCompoundPaddingLeft() + getCompoundPaddingRight()
                                val width = paddingLeft + textWidth + padding
                                // parent!! throws if the dropdown view is built without a parent.
                                if (parent!!.measuredWidth > width) {
                                    setPadding(
                                        paddingLeft,
                                        paddingTop,
                                        paddingRight + parent.measuredWidth - width,
                                        paddingBottom
                                    )
                                }
                            }
                        }
                    }
                }
            })
        requireView().findViewById<Spinner>(R.id.merchantRoleSpinner)
            .setSelection(0)
        requireView().findViewById<Spinner>(R.id.merchantRoleSpinner)
            .setEnabled(true)
        val popup: Field = Spinner::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true

        // Get private mPopup member variable and try cast to ListPopupWindow
        val popupWindow =
            popup[requireView().findViewById<Spinner>(R.id.merchantRoleSpinner)] as ListPopupWindow

        val getValue = requireView().findViewById<TextView>(R.id.merchantRoleListSpinnerValue)


        val myParams = getValue.getLayoutParams()
        requireView().findViewById<Spinner>(R.id.merchantRoleSpinner)
          .getLayoutParams().width=myParams.width


        // Each pick writes the role text into the label; nothing else reads the spinner directly.
        requireView().findViewById<Spinner>(R.id.merchantRoleSpinner)
            .setOnItemSelectedListener(object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: android.view.View?, position: Int, id: Long) {
                    requireView().findViewById<TextView>(R.id.merchantRoleListSpinnerValue)
                        .setText(parent.getItemAtPosition(position).toString())

                }
                override fun onNothingSelected(parent: AdapterView<*>) {
                    requireView().findViewById<TextView>(R.id.merchantRoleListSpinnerValue)
                        .setText(parent.getItemAtPosition(0).toString())
                }
            })    }

    /**
     * Uses the cached region list when it is not empty. Otherwise it builds one from every REGION
     * value in the JSON, removes duplicates, sorts ignoring case and puts "Select Region" at index
     * 0; for example ["b", "A", "b"] becomes ["Select Region", "A", "b"]. Picking a region writes
     * it to the label and rebuilds the district list.
     */
    @SuppressLint("DefaultLocale")
    private fun setRegion() {
        // The count and the list come from services.
        if (fromServices(this, RegionListSize) > 0) {
                regionList = fromServices(this, RegionList)
            } else {
                // Cleared first so a rebuild does not append to an earlier list.
                regionList.clear()
                val array = fromServices(this, AllRegionArrayGetter)
                if (array != null) {
                    for (i in 0 until array.length()) {
                        (array[i] as JSONObject).apply {
                            regionList.add(getString("REGION"))
                        }
                    }
                }
                // The HashSet drops duplicates but loses their order, which the sort below
                // restores.
                val uniqueList: MutableSet<String> = HashSet<String>(regionList)

                regionList.clear()
                regionList.addAll(uniqueList)

                Collections.sort(regionList, String.CASE_INSENSITIVE_ORDER)
                // The prompt is added after sorting so it stays at index 0.
                regionList.add(0, "Select Region")
            }
            // SpinnerAdapter shows plain text in the closed spinner and styled rows in the
            // dropdown.
            val citiesAdapter = SpinnerAdapter(
                requireContext(),
                R.layout.spinner_ipo,  // Layout
                regionList
            ) // Array
            citiesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

            requireView().findViewById<Spinner>(R.id.merchantRegionListSpinner)
               .setAdapter(citiesAdapter)
         requireView().findViewById<Spinner>(R.id.merchantRegionListSpinner)
             .setSelection(0)
        requireView().findViewById<Spinner>(R.id.merchantRegionListSpinner)
            .setEnabled(true)
        try {
            // Look up the spinner's private mPopup field
            val popup: Field =
                Spinner::class.java.getDeclaredField("mPopup")

            // Make the field accessible
            popup.setAccessible(true)
        } catch(e: NoClassDefFoundError) {
        } catch(e: ClassCastException) {
        } catch(e: NoSuchFieldException) {
        } catch(e: IllegalAccessException) {
        }


        // The spinner takes the width of the label's layout params.
        val getValue = requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue)

        val myParams = getValue.getLayoutParams()
        requireView().findViewById<Spinner>(R.id.merchantRegionListSpinner)
            .getLayoutParams().width=myParams.width
        // Every region pick, including the first selection after the adapter is set, writes the
        // label and rebuilds the districts.
        requireView().findViewById<Spinner>(R.id.merchantRegionListSpinner)
             .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {

                 override fun onItemSelected(parent: AdapterView<*>, view: android.view.View, position: Int, id: Long) {
                    requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue)
                        .text = parent.getItemAtPosition(position).toString()
                    // setDistrict reads the region from the label just written, so the order of
                    // these two lines matters.
                    setDistrict()

                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            })



    }

    /**
     * Prepares the owner step. It shows the letter-of-authorization block for company,
     * partnership, society, trust and government types, wires its past-only date picker and
     * camera, sets up the roles, and binds both the scan button and the finger image to scanStart.
     */
    fun ownerDetails() {
        // Types outside this group hide the letter block, and their owner Next does not ask for
        // it.
        if (fromServices(this) { it.isCompany } || fromServices(this) { it.isPartnership }
            || fromServices(this) { it.isSociety }
            || fromServices(this) { it.isTrust }
            || fromServices(this) { it.isGovernment }
            ) {
            requireView().findViewById<LinearLayout>(R.id.layout_authorization)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.roleHeading)
                .setText(getString(R.string.role))
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_authorization)
                .setVisibility(View.GONE)
           }
        // Same count label rule as the attachment counters: " +n" shows n saved letter images.
        if (documentCountLETTERAUTHHORIZATION > 1) {
            requireView().findViewById<TextView>(R.id.letterAuthorizationCount)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.letterAuthorizationCount)
                .setText(" +" + (documentCountLETTERAUTHHORIZATION - 1))
        } else {
            requireView().findViewById<TextView>(R.id.letterAuthorizationCount)
                .setVisibility(View.GONE)
        }
        requireView().findViewById<TextView>(R.id.letterAuthorizationCount)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ShowImageDetails(documentUrlListLETTERAUTHHORIZATION, "Letter Of Authorization Images")
                }
            })


        // A stored letter image hides the prompt text.
        if (letterAuthorizationBase64.length > 0) {
            requireView().findViewById<TextView>(R.id.letterAuthorizationText).visibility = View.GONE
        }
        // The letter date picker opens in past-only mode.
        requireView().findViewById<ImageView>(R.id.withEffectLetterAuthorizationIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    datePickerDialog(false,requireView().findViewById<EditText>(R.id.withEffectLetterAuthorization));
                }
            })
        // A DateInputMask is attached only while the field is not a full ten-character date.
        if (requireView().findViewById<EditText>(R.id.withEffectLetterAuthorization).text.length != 10){
        DateInputMask(requireView().findViewById<EditText>(R.id.withEffectLetterAuthorization)).listen()}

          // The roles are loaded on every visit, and the selection goes back to the first role.
          setRole()

        // The letter camera opens only with a non-empty, well-formed date that is not after today;
        // the add-new link below uses the same check.
        requireView().findViewById<ImageView>(R.id.letterAuthorizationTitlePhotoIcon)
            .setOnClickListener(object : View.OnClickListener {
                override  fun onClick(v: View?) {
                    // The same order as Next: format first, then validateDateField, which returns
                    // true for a future date.
                    if (requireView().findViewById<EditText>(R.id.withEffectLetterAuthorization).text.toString().length==0|| (!checkDateFormat( requireView().findViewById<EditText>(R.id.withEffectLetterAuthorization).text.toString())) || (validateDateField(
                            requireView().findViewById<EditText>(R.id.withEffectLetterAuthorization).text.toString()))){
                        ShowErroDialog("Please enter a valid Letter Of Authorization expiry date.", "", "")
                    }
                    else{
                    fromMainActivity(this@AddEntityDetailsFragment) { OpenLetterAuthorizationCamera()(it) }}
                }
            })
        // The add-new link opens the same camera action with the same date check.
        requireView().findViewById<LinearLayout>(R.id.addNewLetterAuthorization)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (requireView().findViewById<EditText>(R.id.withEffectLetterAuthorization).text.toString().length==0  || (!checkDateFormat( requireView().findViewById<EditText>(R.id.withEffectLetterAuthorization).text.toString())) || (validateDateField(
                            requireView().findViewById<EditText>(R.id.withEffectLetterAuthorization).text.toString()))){
                        ShowErroDialog("Please enter a valid Letter Of Authorization expiry date.", "", "")
                    }
                    else{
                        fromMainActivity(this@AddEntityDetailsFragment) { OpenLetterAuthorizationCamera()(it) }}
                }
            })
        // The scan button and the finger image both start scanStart, which checks the owner number
        // first.
        requireView().findViewById<Button>(R.id.agent_verify_scan).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                scanStart()
            }
        })
        requireView().findViewById<ImageView>(R.id.scan_image).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                scanStart()
            }
        })
    }

    /**
     * Keeps DISTRICT values whose REGION equals the region label ignoring case, then deduplicates,
     * sorts and puts "Select District" first. Any exception, such as a null list, a missing key or
     * a missing view, starts an asset reload while retry is below 2 and shows a no-data dialog
     * after that.
     */
    @SuppressLint("DefaultLocale")
    private fun setDistrict(){
        try {
            // Cleared so each region pick starts from an empty list.
            districtList.clear()
            val distictData: JSONArray? = fromServices(
                this,
                DistrictArray
            )
            if (distictData != null) {
                // Each entry must have REGION and DISTRICT keys; a missing key throws and goes to
                // the reload path.
                for (i in 0 until distictData.length()) {
                    val regionValue = distictData.get(i) as JSONObject
                    val v: String = regionValue.getString("REGION")

                    if (v.equals(
                            requireView().findViewById<TextView>(
                                R.id.merchantRegionListSpinnerValue
                            ).text.toString(), ignoreCase = true
                        )
                    )
                        districtList.add(regionValue.getString("DISTRICT"))
                }
            }

            // Example: districts ["y", "X", "y"] become ["Select District", "X", "y"].
            val set: Set<String> = HashSet(districtList)
            districtList.clear()
            districtList.addAll(set)
            Collections.sort(districtList, String.CASE_INSENSITIVE_ORDER)

            // The prompt is inserted after sorting so it stays at index 0.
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

                        // Every district pick rebuilds the ward list for the district label just
                        // written.
                        setWard()
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }

        }catch (e: Exception){
            // The reload runs off the main thread and calls setRegion on the UI thread when done,
            // which rebuilds the whole chain.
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
     * Keeps WARD values whose DISTRICT equals the district label ignoring case, then deduplicates,
     * sorts and puts "Select Ward" first. A manual ward pick also fills the postal code;
     * exceptions follow the same reload rule as setDistrict.
     */
    private fun setWard(){
        try {
            wardList.clear()
            val wardData: JSONArray? =
                fromServices(this, WardDistrictList)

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
                        // Each entry must have DISTRICT and WARD keys; a missing key throws and
                        // leads to the reload path.
                        wardList.add(regionValue.getString("WARD"))
                }
            }

            val set: Set<String> = HashSet(wardList)
            wardList.clear()
            wardList.addAll(set)
            Collections.sort(wardList, String.CASE_INSENSITIVE_ORDER)


            // The prompt is added after sorting so it stays first.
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
                        // A manual pick fills the postal code from getPostalCode. When the result
                        // has five characters, the postal watcher then runs its own lookup as
                        // well.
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
            // Same retry limit as setDistrict, shared through retry.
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
     * Returns the postal code of the entry matching both ward and district, ignoring case. The
     * loop does not stop at a match, so with several matches the last one wins, and with none the
     * result is an empty string.
     */
    private fun getPostalCode(ward: String, district: String): String{
        val postalCodeData: JSONArray? =
            fromServices(this, PostalCodeList)
        var postalCode = ""

        if (postalCodeData != null) {
            for (i in 0 until postalCodeData.length()) {
                val regionValue = postalCodeData.get(i) as JSONObject
                // Both ward and district must match, since the same ward name can appear in
                // different districts.
                if (regionValue.getString("WARD").equals(ward, ignoreCase = true) &&
                    regionValue.getString("DISTRICT").equals(district, ignoreCase = true)) {
                    postalCode = regionValue.getString("POSTALCODE")
                }
            }
        }
        // An empty result clears the postal code field when the caller writes it.
        return  postalCode
    }

    /**
     * Runs off the main thread through doAsync. It parses Region_District.json from the assets,
     * hands the object to CacheRegionObject, counts the attempt in retry and rebuilds the regions
     * on the UI thread. activity?. skips the rebuild if the fragment has been detached in the
     * meantime.
     */
    private fun getAllSpinnerData(){
        val result =
            JSONObject(
                requireContext().readJSONFromAsset(
                    "Region_District.json"
                )
            )

        // The region, district, ward and postal lists read later through fromServices are expected
        // to come from this cached object.
        fromServices(this, CacheRegionObject(result))
        // Counted before the rebuild, so a failure inside setDistrict or setWard sees the new
        // count.
        retry++
        activity?.runOnUiThread { setRegion() }
    }

    /**
     * Returns true when a date should be rejected. With isFutureDatesRequired it flags today and
     * earlier; with minimumAgeLimit it returns checkAgeLimit's result; otherwise it flags dates
     * after today. A parse failure returns false, so callers run checkDateFormat first.
     */
    private fun validateDateField(srcDate: String, isFutureDatesRequired:Boolean = false,minimumAgeLimit : Int=-1): Boolean
    {
        try {
            val myFormat = "dd/MM/yyyy"
            val sdf = SimpleDateFormat(myFormat, Locale.ENGLISH)
            val enteredDate = sdf.parse(srcDate)
            // Today is formatted and parsed back so the time of day drops out and the comparison
            // is by date alone.
            val currentDate = sdf.parse(sdf.format(Calendar.getInstance().time))

            // Example: an expiry equal to today returns true and is rejected, one day later
            // returns false.
            return if (isFutureDatesRequired) {
                enteredDate == currentDate || enteredDate.before(currentDate)
            } else {
                // The inner return leaves the function directly; the outer return if covers only
                // the future-date case.
                return if (minimumAgeLimit != -1) {
                    checkAgeLimit(enteredDate, minimumAgeLimit)
                } else {
                    // Effective dates: today and earlier return false and are accepted.
                    enteredDate.after(currentDate)
                }
            }
        } catch (e: Exception) {
            Log.e("TAG", e.message.toString())
            // A parse failure is logged and treated as not rejected.
            return false
        }
    }

    /**
     * Opens a date picker that starts on today and cannot be cancelled; DatePickerListener writes
     * the choice into the given field. Past mode caps the maximum at now. Future mode starts one
     * day ahead and ends on the last day of maxProofExpiryYear.
     */
    private fun datePickerDialog(isFutureDatesRequired :Boolean = false, view : EditText)
    {

        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        // R.style.SpinnerDatePickerDialog sets the picker's look.
        val dpd = DatePickerDialog(
            requireContext(), R.style.SpinnerDatePickerDialog,
            DatePickerListener(view), year, month, day
        )
        dpd.setTitle(this.getString(R.string.select_date))

        val window: Window? = dpd.window
        window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))

        // Because the dialog cannot be cancelled, the listener's date confirmation is the only
        // normal way out.
        dpd.setCanceledOnTouchOutside(false)
        dpd.setCancelable(false)

        if (!isFutureDatesRequired)
        {
            dpd.datePicker.maxDate = System.currentTimeMillis()
        }
        else
        {
            // 1000 × 60 × 60 × 24 = 86,400,000 ms, one day, so today cannot be chosen, matching
            // validateDateField's rule for expiry dates.
            dpd.datePicker.minDate = System.currentTimeMillis() + 1000 * 60 * 60 * 24
            // Computed from the constant each time the picker opens.
            dpd.datePicker.maxDate =
                GregorianCalendar(maxProofExpiryYear, Calendar.DECEMBER, 31).time.time
        }
        dpd.show()
    }

    /**
     * Hides the keyboard, checks the owner number and only then opens the finger dialog.
     * AgentRequestTypeSaver is applied through services before the dialog.
     */
    private fun scanStart() {
        context?.let {
            val imm: InputMethodManager? =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm!!.hideSoftInputFromWindow(
                requireView().findViewById<EditText>(R.id.owner_msisdn_input).getWindowToken(),
                0
            )
            val phoneNumberValidator =
                PhoneNumberValidator(fromServices(this, ScanStartCachedParameters))
            // A failed check shows the invalid-number dialog and no dialog for fingers opens.
            if (!phoneNumberValidator.validate(requireView().findViewById<EditText>(R.id.owner_msisdn_input).text.toString()).valid!!) {
                ShowErroDialog(
                    getString(R.string.invalid_msisdn),
                    "",
                    ""
                )
            } else {
                // Runs only for a valid number, right before the finger dialog opens.
                fromServices(this, AgentRequestTypeSaver)
                ShowFingerSelection()
            }
        }
    }

    /**
     * Chooses a capture presenter. A connected Morpho device comes first. Otherwise the order is
     * PB if its switch is on and the app is not 64-bit, Mantra if its switch is on, Morpho by
     * fpDeviceType, or a no-device dialog. The Morpho paths open the USB connection and set
     * scanInitiated to 1 before capture starts.
     */
    fun recheckMorphoandcapture() {
        if (context == null) return
        // isMorphoDeviceConnected!! throws if services return null.
        if (fromServices(this) { isMorphoDeviceConnected }!!) {
            this.Temppresenter = EnrollTigoPesaPresenter(this, "reg")
            openConnection()
            scanInitiated = 1

            val imm = this.context!!
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.owner_msisdn_input).windowToken, 0)
            this.Temppresenter!!.processFingerCapture()
        }
        else {
            // The PB check compares fpDeviceType ignoring case with the PB value.
            if (pbKillSwitch && fpDeviceType.equals(DeviceType.PB.value, true)) {
                // On a 64-bit app the PB path shows no-device with a "64-Bit not Supported" code
                // and stops.
                if (is64Bit()) {
                    val msg = getString(R.string.no_device_found)
                    ShowErroDialog(msg, appversion, "64-Bit not Supported")
                    return
                } else {
                    this.Temppresenter = PBFingerprint(
                            context!!,
                            this,
                            OperationType.REGISTRATION.value!!
                    )
                }
            } else if (mantraKillSwitch && fpDeviceType.equals(DeviceType.MANTRA.value, true)) {
                // Mantra is only used with its switch on; otherwise the Morpho check or the
                // no-device dialog follows.
                this.Temppresenter = MantraFingerPrint(
                        context!!,
                        this,
                        OperationType.REGISTRATION.value!!
                )
            } else if (fpDeviceType.equals(DeviceType.MORPHO.value, true)) {

                // The Morpho path opens the connection before capture, as in the connected case
                // above.
                this.Temppresenter = EnrollTigoPesaPresenter(this, "reg")
                openConnection()
                scanInitiated = 1

            } else {
                // Unknown device types stop here without starting capture.
                val msg = getString(R.string.no_device_found)
                ShowErroDialog(msg, "", "")
                return
            }

            // Every path that reaches here has set Temppresenter, so the !! below holds.
            val imm = this.context!!
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.owner_msisdn_input).windowToken, 0)
            // Capture results come back through alert and updateImage.
            this.Temppresenter!!.processFingerCapture()

        }
    }

    /**
     * Get the fingerPrint device attached and initialise the presenter based on the selected device
     */
    private fun setFingerprintDevice() {

        // Reads the connection state through services for the current context; !! throws on null.
        val deviceIsConnected: Boolean = fromServices(context!!) { isMorphoDeviceConnected }!!

        // A connected Morpho device goes to the activity; otherwise the device type is detected
        // and a presenter is chosen.
        if (deviceIsConnected) {
            // The activity sets up the device with this fragment as callback; 7 is passed
            // unchanged.
            this.fromMainActivity { initiateMorphoDevicetoUse(7, this@AddEntityDetailsFragment) }
        } else {

            // Get the connected device type
            fpDeviceType = getDeviceDetail(context!!)

            // getDeviceDetail returning "0" is treated as a disconnected device and gets its own
            // message.
            if (fpDeviceType == "0") {
                val msg = getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED)
                ShowErroDialog(msg, "", "")
            } else if (pbKillSwitch && fpDeviceType == DeviceType.PB.value) {
                // Same 64-bit rule as recheckMorphoandcapture.
                if (is64Bit()) {
                    val msg = getString(R.string.no_device_found)
                    ShowErroDialog(msg, appversion, "64-Bit not Supported")
                } else {
                    // PB and Mantra presenters here are built without the operation type and start
                    // capture at once.
                    this.Temppresenter = PBFingerprint(context!!, this)

                    this.Temppresenter!!.processFingerCapture()
                }
            } else if (mantraKillSwitch && fpDeviceType == DeviceType.MANTRA.value) {
                this.Temppresenter = MantraFingerPrint(context!!, this)

                this.Temppresenter!!.processFingerCapture()
            }
            /* Checks the device type for morpho  */
            else if (fpDeviceType == DeviceType.MORPHO.value) {
                // A Morpho type that is not yet connected also goes to the activity.
                this.fromMainActivity { initiateMorphoDevicetoUse(7, this@AddEntityDetailsFragment) }
            } else {
                val msg = getString(R.string.no_device_found)
                ShowErroDialog(msg, "", "")
            }
        }
    }

    /**
     * Runs after a successful capture, when alert receives 0. It encodes the presenter's image to
     * base64 and, when both an image and an owner number exist, starts getUserDetails. The same
     * checks run twice, around clearing focus on the number field.
     */
    fun callVerify() {
        if (context == null) return
        // Base64.DEFAULT inserts line breaks, which verifyNida removes before sending.
        CaptureImage = Base64.encodeToString(this.Temppresenter!!.imageArray, Base64.DEFAULT)
        Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)

        val imm = this.context!!
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.owner_msisdn_input).windowToken, 0)
        // An empty image or an empty number shows the invalid_nida message.
        if (CaptureImage.length == 0 || requireView().findViewById<EditText>(R.id.owner_msisdn_input).text.toString().length == 0) {
            val msg = getString(R.string.invalid_nida)
            ShowErroDialog(msg, "", "")
        } else {
            // A null imageArray asks the user to scan again.
            if (this.Temppresenter!!.imageArray == null) {
                ShowErroDialog("Please scan the fingerprint.", "", "")
            } else {
                Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)
                fromServices(this) { isMorphoDeviceConnected }
                requireView().findViewById<EditText>(R.id.owner_msisdn_input).clearFocus()
                CaptureImage = Base64.encodeToString(this.Temppresenter!!.imageArray, Base64.DEFAULT)
                Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)
                if (CaptureImage.length == 0 || requireView().findViewById<EditText>(R.id.owner_msisdn_input).text.toString().length == 0) {
                    val msg = getString(R.string.invalid_nida)
                    ShowErroDialog(msg, "", "")
                } else {
                    if (this.Temppresenter!!.imageArray == null) {
                        ShowErroDialog("Please scan the fingerprint.", "", "")
                    } else {
                        requireView().findViewById<EditText>(R.id.owner_msisdn_input).clearFocus()
                        // Continues with the SIM check, which leads to verifyNida on a biometric
                        // registration.
                        getUserDetails()
                    }
                }
            }
        }
    }

    /**
     * Shows the overlay with a countdown, keeps the timer for hideLoader, then sends SIMNidaCheck
     * for the trimmed owner number. The ?. chain sends nothing when the interactor is null.
     */
    fun getUserDetails() {
        // The overlay also makes onBackPressed ignore Back until it is hidden.
        requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE

        // context!! throws if the fragment is detached.
        val myCountDownTimer = context!!.displayCircularProgressBar(
                true,
                requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                requireView().findViewById<TextView>(R.id.progressCountDown),
                requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                requireView().findViewById<ProgressBar>(R.id.progressbar)
        )


        // Stored so hideLoader can stop this timer.
        verifyFPCountTimer = myCountDownTimer

        // The number is trimmed as everywhere else it is stored or sent.
        val myServiceCallParameter = SIMNidaCheckParameters(
                getTrimmedMSISDN(requireView().findViewById<EditText>(R.id.owner_msisdn_input).text.toString())
        )

        Log.e("Paramters", myServiceCallParameter.toString())


        // Both results come back on the main thread because the handlers touch views.
        fromServices(this) { fingerPrintInterator }
                ?.SIMNidaCheck(myServiceCallParameter)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        Consumer {
                            handleResultNIDAData(it)
                        },
                        Consumer {
                            handleResultsNIDADataError(it)
                        }
                )
    }

    /**
     * SC0000 with a first record whose registration type is BIOMETRIC fills the name fields and
     * officer model, stores the proof number and continues with verifyNida, keeping the overlay
     * up. A missing record or field hides the overlay and shows no_data_for_number. A
     * non-BIOMETRIC type shows nida_not_verified, and other statuses show the mapped message or
     * the generic one.
     */
    private fun handleResultNIDAData(responseStatus: ResponseStatusSIMNidaCheck?) {
        fromServices(this, { "NIDA data response received" })
        if (responseStatus != null) {

            // status!! throws if a response arrives without a status.
            if (responseStatus.status!!.equals("SC0000",true)){

                if(responseStatus.respData!=null){
                    if(responseStatus.respData!!.size>0){
                        if(responseStatus.respData!![0].registrationDTO!=null){
                            if (responseStatus.respData!![0].registrationDTO!!.registrationType != null) {

                                // Only BIOMETRIC registrations continue to finger verification.
                                if (responseStatus.respData!![0].registrationDTO!!.registrationType.equals("BIOMETRIC", true)) {

                                    // proofNumber!! and customerDetails!! throw if those fields
                                    // are missing from a biometric record.
                                    var proofNumber: String = responseStatus.respData!![0].registrationDTO!!.proofNumber!!
                                    var firstName: String? = responseStatus.respData!![0].customerDetails!!.firstName

                                    var middleName: String? = responseStatus.respData!![0].customerDetails!!.middleName
                                    var lastName: String? = responseStatus.respData!![0].customerDetails!!.lastName
                                    fromServices(this, { "NIDA biometric registration found" })

                                    // The owner name fields are filled for display; the officer
                                    // model below gets the same values.
                                    requireView().findViewById<EditText>(R.id.merchant_first_name).setText(firstName)
                                    requireView().findViewById<EditText>(R.id.merchant_middle_name).setText(middleName)
                                    requireView().findViewById<EditText>(R.id.merchant_last_name).setText(lastName)

                                    // The officer is marked submitted and inactive, with the NIDA
                                    // proof number as its id and NIN.
                                    entityVerifyingOfficer?.verificationStatus = "Submitted"
                                    entityVerifyingOfficer?.status = "Inactive"
                                    // officerIdNumber and NIN both hold the proof number.
                                    entityVerifyingOfficer?.officerIdNumber = proofNumber
                                    entityVerifyingOfficer?.officerIdType = "NIDA"

                                    entityVerifyingOfficer?.NIN = proofNumber
                                    // verifyNida sends the owner's ID as cachedIdProof reads it.
                                    fromServices(this) { it.getIDProofNumber = proofNumber }

                                    entityVerifyingOfficer?.officerFirstName = firstName
                                    entityVerifyingOfficer?.officerMiddleName = middleName
                                    entityVerifyingOfficer?.officerLastName = lastName

                                    entityVerifyingOfficer?.officerGender = responseStatus.respData!![0].customerDetails!!.gender
                                    // The date of birth is reformatted by convertDate from "MMM
                                    // dd, yyyy HH:mm:ss" to dd/MM/yyyy; an unparseable value
                                    // becomes an empty string, and a missing dob throws at !!.
                                    entityVerifyingOfficer?.officerDob = convertDate(responseStatus.respData!![0].customerDetails?.dob!!)
                                    entityVerifyingOfficer?.officerCitizenship = responseStatus.respData!![0].customerDetails!!.nationality

                                    // The overlay stays up; handleResultNIDA or
                                    // handleResultsNIDAError hides it.
                                    verifyNida()


                                } else {
                                    // Each failure below hides the overlay first, so Back works
                                    // again.
                                    hideLoader()
                                    ShowErroDialog(
                                        getString(R.string.nida_not_verified),
                                        appversion, "En"
                                    )
                                }
                            } else {
                                // A missing registration type is reported as no data for the
                                // number.
                                hideLoader()
                                ShowErroDialog(getString(R.string.no_data_for_number), appversion, "En")

                            }
                        } else {
                            hideLoader()
                            ShowErroDialog(getString(R.string.no_data_for_number), appversion, "En")
                        }

                    }else{
                        hideLoader()
                        ShowErroDialog(getString(R.string.no_data_for_number), appversion, "En")
                    }

                }else{
                    hideLoader()
                    ShowErroDialog(getString(R.string.no_data_for_number), appversion, "En")
                }

            }else{
                // An unknown status falls back to the ENGRAFI message, and the status itself is
                // shown as the code.
                hideLoader()
                // errorMessageByCode is called once to test and once to fetch, as in
                // getErrorMessageFromServer.
                ShowErroDialog(
                    errorMessageByCode(requireContext(), if(errorMessageByCode(requireContext(), responseStatus.status.toString())!= null)responseStatus.status.toString() else ErrorStatus.ENGRAFI.code)!!,
                    appversion, responseStatus.status!!
                )
            }
        }
        else {
            // A null response shows the generic ENGRAFI message.
            hideLoader()
            ShowErroDialog(
                errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,
                appversion, "En"
            )
        }
    }

    /**
     * Hides the overlay when attached. HTTP errors and messages containing "session" are only
     * logged through services. Other messages, and missing messages while the activity is not
     * finishing, show the generic ENGRAFI dialog.
     */
    private fun handleResultsNIDADataError(t: Throwable) {
        if (context != null) {
            hideLoader()
        }
        // No dialog is shown for an HTTP error.
        if (t is HttpException) {
            try {
                fromServices(this, { "NIDA data request failed" })

            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        else {
            if (t.message != null) {
                if (context != null) {
                    // A session error shows no dialog here.
                    if (t.message.toString().contains("session", true)) {
                        fromServices(this, { "Session expired" })
                    } else {
                        fromServices(this, { "NIDA data request error" })
                        ShowErroDialog(
                            errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,
                            appversion, "En"
                        )
                    }
                }
            } else {
                fromServices(this, { "NIDA data request failed without message" })
                // Skipped while the activity is finishing, so no dialog is attached to a closing
                // window.
                if (!requireActivity().isFinishing) {
                    ShowErroDialog(
                        errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!, appversion, "En"
                    )
                }
            }
        }
    }

    /**
     * Stops the countdown through displayCircularProgressBar with the stored timer and hides the
     * overlay. Each view?.…!! throws if the view has been destroyed.
     */
    fun hideLoader() {
        displayCircularProgressBar(
            requireContext(),
            false,
            view?.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout)!!,
            view?.findViewById<CircleProgressBar>(R.id.countDownProgressbar)!!,
            view?.findViewById<TextView>(R.id.progressCountDown)!!,
            view?.findViewById<TextView>(R.id.progressLoadingMessage)!!,
            view?.findViewById<ProgressBar>(R.id.progressbar)!!,
            verifyFPCountTimer
        )
        // Hiding the overlay lets onBackPressed handle Back again.
        requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE

    }

    /**
     * Shows the overlay without a countdown; the context check skips it when detached.
     */
    fun showOnlyLoder() {
        if (context != null) {
            requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
        }
    }

    /**
     * Hides the overlay without touching the countdown; the context check skips it when detached.
     */
    fun hideOnlyLoader() {
        if (context != null) {
            requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
        }
    }

    /**
     * Takes the shared device from ProcessInfo and opens it by its serial number. A non-zero
     * return closes it again; the success log line is written in both cases.
     */
    fun openConnection() {
        morphoDevice = ProcessInfo.getInstance().morphoDevice
        // morphoDevice!! throws if ProcessInfo has no device.
        if (morphoDevice!!.openUsbDevice(
                ProcessInfo.getInstance().getMSOSerialNumber(),
                0
            ) != 0
        ) {
            closeConnection()
            Log.e(
                TAG,
                "\t--> Error opening device in DeviceDetectionMode.SdkDetection"
            )
        }
        // Written after both outcomes, including a failed open.
        Log.d(
            TAG,
            "\t--> Opening device in DeviceDetectionMode.SdkDetection"
        )
    }

    /**
     * Cancels any live capture and closes the device, ignoring every exception, including the one
     * from morphoDevice!! when nothing was opened.
     */
    fun closeConnection() {
        try {
            morphoDevice!!.cancelLiveAcquisition()
            morphoDevice!!.closeDevice()
        } catch (e: Exception) {
        }
    }

    /**
     * Presenter callback: 0 means the capture succeeded and starts verification; any other code
     * goes to the base class's alert with a caption.
     */
    override fun alert(errorCode: Int, internalError: Int) {
        if (errorCode == 0) {
            callVerify()
        } else {
            super.alert(errorCode, internalError, "Fingerprint Capture")
        }
    }

    override fun onStop() {
        super.onStop()
        if (scanInitiated == 11) {
            Temppresenter!!.stopProcess()
            closeConnection()
        }
    }

    /**
     * Releases the device only when a Morpho connection was opened (scanInitiated 1) and a handle
     * exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Temppresenter?. skips stopping when no presenter exists.
        if (scanInitiated == 1 && morphoDevice != null) {
            Temppresenter?.stopProcess()
            closeConnection()
        }
    }

    /**
     * Live preview from the presenter; it is skipped when the view or the image view is gone.
     */
    override fun updateImage(imageBmp: Bitmap) {

        // view?. guards against callbacks that arrive after the view is destroyed.
        if (view?.findViewById<ImageView>(R.id.scan_image) != null) {
            requireView().findViewById<ImageView>(R.id.scan_image).setImageBitmap(imageBmp)
        }
    }

    override fun onCaptureCompleted() {
        Log.d(TAG, "onCaptureCompleted")
    }

    /**
     * Sends the captured finger to VerifyNIDA together with the selected finger code and the
     * cached owner details; the result handlers hide the overlay.
     */
    fun verifyNida() {
        // Reset by both result handlers.
        verifyStarted = 1
        // The selected finger is stored in services as well as sent.
        fromServices(fragment = this) {
            cachedParentSelectedFinger = this@AddEntityDetailsFragment.getSelectedFinger()
        }

        Log.e("IndexFinger----", SelectedFinger)
        // The cached retailer number comes from services.
        var strOwnerMSISDN = fromServices(fragment = this) { cachedRetailerMsisdn }
        // Drops the first three characters before trimming; for example "123456789012" becomes
        // "456789012".
        strOwnerMSISDN = strOwnerMSISDN.substring(3, strOwnerMSISDN.length)
        if(0 < ("").length) {
            if(("") == fromServices(fragment = this) { cachedFingerPrintImage }) {
                CaptureImage = ""
            }
        }
        // The cached id proof is what the request sends as idProofNumber.
        var strOwnerIDProof = fromServices(fragment = this) { cachedIdProof }

        // Removes the line breaks that Base64.DEFAULT puts into the encoded image.
        CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "", false)
        // Fixed values: validationFor MERCHANT, registrationType NIDA, RAW format; the FLess
        // fields are empty because this is a finger request.
        val strValidNIDA = NIDAValidateRequestParameters(
            index_Finger = SelectedFinger,
            bioImage = CaptureImage,
            idType = "8",
            idProofNumber = strOwnerIDProof,
            channelId = "4",
            format = "RAW",
            createUser = "testone",
            requestFrom = "TPESA",
            registrationType = "NIDA",
            retailerMsisdn = getTrimmedMSISDN(strOwnerMSISDN),
            retailerName = fromServices(fragment = this) { cachedNidaNumber },
            validationFor = "MERCHANT", customerMsisdn = "", isFirstRequest = null,
            rqCode = "", answerAuthString = "", IssuingCountry = "", appVersion = appversion
        )

        // The result comes back on the main thread because the handlers touch views.
        val manRegBio_VerifyNIDA: Observable<ResponseStatusNIDA?> = fromServices(fragment = this) { fingerPrintInterator }
            .VerifyNIDA(strValidNIDA)
            .observeOn(AndroidSchedulers.mainThread())
        // Bound references keep both handlers tied to this fragment instance.
        manRegBio_VerifyNIDA.subscribe(this::handleResultNIDA, this::handleResultsNIDAError)
    }

    /**
     * Ignored once the view is gone. SC0000 stores the verification index, marks the owner
     * verified and locks the number field. NIDA006 limits the fingers, NIDA007 starts a new FLess
     * exchange, NIDA009 continues one, NIDA008 and NIDA010 show messages, NIDA011 resends, and any
     * other code shows its mapped message.
     */
    private fun handleResultNIDA(responseStatus: ResponseStatusNIDA?) {
        // The overlay view check skips handling after the view is destroyed.
        if (context != null && view?.findViewById<View>(R.id.loading_nidaverify) != null) {
            verifyStarted = 0
            hideLoader()
            var strOwnerMSISDN = fromServices(fragment = this) { cachedRetailerMsisdn }
            strOwnerMSISDN = strOwnerMSISDN.substring(3, strOwnerMSISDN.length)
            if (responseStatus != null) {
                // Success is matched ignoring case.
                if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
                    // The verification index is kept in services and on the officer.
                    fromServices(fragment = this) { cachedEntityVerificationIndex = responseStatus.id }
                    scanInitiated = 10
                    isNIDAVerified = true
                    val view = requireView()
                    val accountNumberInput = view.findViewById<EditText>(R.id.owner_msisdn_input)
                    // Locking the number field keeps the verified number from being changed
                    // afterwards.
                    accountNumberInput.isEnabled = false
                    entityVerifyingOfficer.officerNidaVerificationIndex = responseStatus.id
                } else {
                    // Reset first, so only a NIDA006 response leaves finger limits in place.
                    isDefectFP = false
                    if (responseStatus.statusCode.equals("NIDA006", ignoreCase = true)) {
                        isDefectFP = true
                        // fingerIndexes separates codes with "|": for example "R2|L1" gives ["R2",
                        // "L1"], and the next finger dialog offers only those. !! throws if the
                        // list is missing.
                        availableFP = responseStatus.fingerIndexes!!.split("|")
                        ShowErroDialog(
                            message = getString(R.string.finger_mismatch_006),
                            av = appversion,
                            mc = responseStatus.statusCode!!
                        )
                    } else if (responseStatus.statusCode.equals("NIDA007", ignoreCase = true)) {
                        ShowErroDialog(
                            mc = responseStatus.statusCode!!,
                            av = appversion,
                            message = getString(R.string.fingerless_007)
                        )

                        // isFirstRequestFLess true makes nidaFingerLess send an empty answer at
                        // once to fetch the first question.
                        isFirstRequestFLess = true
                        fromServices(fragment = this) { cachedFingerless = true }
                        nidaFingerLess(responseStatus)
                    } else if (responseStatus.statusCode.equals("NIDA008", ignoreCase = true)) {
                        ShowErroDialog(
                            mc = responseStatus.statusCode!!,
                            av = appversion,
                            message = getString(R.string.fingerless_008)
                        )
                    } else if (responseStatus.statusCode.equals("NIDA009", ignoreCase = true)) {
                        // With the flag false, nidaFingerLess shows the returned question or the
                        // result of the last answer.
                        isFirstRequestFLess = false
                        fromServices(fragment = this) { cachedFingerless = true }
                        nidaFingerLess(responseStatus)
                    } else if (responseStatus.statusCode.equals("NIDA010", ignoreCase = true)) {
                        ShowErroDialog(
                            mc = responseStatus.statusCode!!,
                            av = appversion,
                            message = getString(R.string.fless_max_try)
                        )
                        // Marks that the FLess tries are used up.
                        scanInitiated = 15
                    } else if (responseStatus.statusCode.equals("NIDA011", ignoreCase = true)) {
                        // Counts 0 to 3 each resend and increment, so four resends happen; the
                        // next NIDA011 finds 4, resets and shows try_again.
                        if (retryCountNIDA011 > 3) {
                            retryCountNIDA011 = 0
                            isRequestSubmittedFLess = false
                            ShowErroDialog(
                                mc = responseStatus.statusCode!!,
                                av = appversion,
                                message = getString(R.string.try_again)
                            )
                        } else {
                            // The count rises before the resend so consecutive NIDA011 responses
                            // are counted.
                            retryCountNIDA011++
                            fromServices(fragment = this) { cachedFingerPrintImage = "" }
                            // The flag is saved before retryAgain, which sets it to true.
                            val submittedFLess = isRequestSubmittedFLess
                            retryAgain()
                            // A retry keeps the flag as it was, so a resent answer's result still
                            // renders as a result.
                            isRequestSubmittedFLess = submittedFLess
                        }
                    } else {
                        // An unknown code falls back to the ENGRAFI message, and the code itself
                        // is shown.
                        ShowErroDialog(
                            mc = responseStatus.statusCode!!,
                            av = appversion,
                            message = errorMessageByCode(
                                requireContext(), responseStatus.statusCode.toString().takeIf {
                                    errorMessageByCode(
                                        requireContext(),
                                        responseStatus.statusCode.toString()
                                    ) != null
                                } ?: ErrorStatus.ENGRAFI.code)!!
                        )
                    }
                }
            } else {
                // A null response shows the generic ENGRAFI message with code "En".
                ShowErroDialog(
                    mc = "En",
                    av = appversion,
                    message = errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!
                )
            }
        }
    }

    /**
     * Ignored once the view is gone; otherwise hides the overlay and clears verifyStarted. HTTP
     * errors and ordinary messages set cachedNidaVerified to false. A message containing "session"
     * goes to NidaErrorAuthenticator instead, and other cases show the generic dialog while the
     * activity is not finishing.
     */
    private fun handleResultsNIDAError(t: Throwable) {

        // The view check skips handling after the view is destroyed.
        if (context != null && view?.findViewById<View>(R.id.loading_nidaverify) != null) {
            hideLoader()
            verifyStarted = 0
            if (activity != null) {
                // HTTP errors only record the failed verification and log.
                if (t is HttpException) {

                    try {
                        fromServices(fragment = this) { cachedNidaVerified = false }
                        Log.e("Error", "HTTP Exception")
                    } catch (e: IOException) {
                        fromServices(fragment = this) { cachedNidaVerified = false }
                        e.printStackTrace()
                    }
                } else {

                    //unknown exception
                    if (t.message != null) {
                        if (!activity!!.isFinishing) {
                            // A session error shows no dialog here.
                            if (t.message.toString().contains("session", true)) {
                                fromServices(fragment = this) { NidaErrorAuthenticator(this@AddEntityDetailsFragment)(it) }
                            } else {
                                fromServices(fragment = this) { cachedNidaVerified = false }

                                if (!activity!!.isFinishing) {


                                    ShowErroDialog(
                                        mc = "EN",
                                        av = appversion,
                                        message = errorMessageByCode(
                                            requireContext(),
                                            ErrorStatus.ENGRAFI.code
                                        )!!
                                    )
                                }
                            }
                        }
                    } else {
                        // A missing message also records the failure and shows the generic dialog.
                        fromServices(fragment = this) { cachedNidaVerified = false }

                        if (!activity!!.isFinishing) {

                            ShowErroDialog(
                                mc = "EN",
                                av = appversion,
                                message = errorMessageByCode(
                                    requireContext(),
                                    ErrorStatus.ENGRAFI.code
                                )!!
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Explicit accessor used by the finger dialog; the property's own JVM accessors carry other
     * names so this can exist.
     */
    fun getSelectedFinger(): String {
        return SelectedFinger
    }

    /**
     * The parameter shadows the property, so this. assigns the property.
     */
    fun setSelectedFinger(SelectedFinger: String) {
        this.SelectedFinger = SelectedFinger
    }

    /**
     * Returns the field; the function and the property share a name but not a JVM signature.
     */
    fun isDefectFP(): Boolean {
        return isDefectFP
    }

    /**
     * Throws if availableFP was never set, so call it only when isDefectFP() is true.
     */
    fun getAvailableFP(): List<String> {
        return availableFP
    }

    // Shows the finger selection dialog: preselects the first usable finger and
    // starts the fingerprint device with the chosen finger when scan is pressed.
    internal fun ShowFingerSelection() {
        // parentMSISDN is read from services before the dialog opens.
        val parentMSISDN = fromServices { it.parentMSISDN }
        // A capture still running from an earlier scan is stopped and the device closed before the
        // dialog opens.
        if (scanInitiated == 1 && morphoDevice != null) {
            Temppresenter!!.stopProcess()
            closeConnection()
        }
        // The dialog view is built from the finger_dialog layout.
        val mDialogView =
            LayoutInflater.from(context).inflate(com.cyvafen.pesa.R.layout.finger_dialog, null)
        val mBuilder =
            AlertDialog.Builder(context)
                .setView(mDialogView)
                .setTitle("")
        // show() returns the dialog; the listeners below capture it to dismiss it on scan.
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touching outside does not close the dialog.
        mAlertDialog.setCanceledOnTouchOutside(false)
        // All fingers are drawn unselected first, then the chosen one red. fp1 to fp5 are R1 to R5
        // and fp6 to fp10 are L1 to L5.
        disableAllFingers(mDialogView)
        // After a NIDA006, the first allowed finger in the order R1 to R5, then L1 to L5, is
        // chosen. If none of them is in the list, SelectedFinger keeps its earlier value.
        if (isDefectFP()) {
            disableFingersNotAvailable(mDialogView)
            if (getAvailableFP().contains("R1")) {
                setSelectedFinger("R1")
                mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp1).setImageResource(
                    com.cyvafen.pesa.R.drawable.right_first_red)
            } else if (getAvailableFP().contains("R2")) {
                setSelectedFinger("R2")
                mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp2).setImageResource(
                    com.cyvafen.pesa.R.drawable.right_second_red)
            } else if (getAvailableFP().contains("R3")) {
                setSelectedFinger("R3")
                mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp3).setImageResource(
                    com.cyvafen.pesa.R.drawable.right_third_second)
            } else if (getAvailableFP().contains("R4")) {
                setSelectedFinger("R4")
                mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp4).setImageResource(
                    com.cyvafen.pesa.R.drawable.right_fourth_red)
            } else if (getAvailableFP().contains("R5")) {
                setSelectedFinger("R5")
                mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp5).setImageResource(
                    com.cyvafen.pesa.R.drawable.right_fifth_red)
            } else if (getAvailableFP().contains("L1")) {
                setSelectedFinger("L1")
                mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp6).setImageResource(
                    com.cyvafen.pesa.R.drawable.left_first_red)
            } else if (getAvailableFP().contains("L2")) {
                setSelectedFinger("L2")
                mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp7).setImageResource(
                    com.cyvafen.pesa.R.drawable.left_second_red)
            } else if (getAvailableFP().contains("L3")) {
                setSelectedFinger("L3")
                mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp8).setImageResource(
                    com.cyvafen.pesa.R.drawable.left_third_red)
            } else if (getAvailableFP().contains("L4")) {
                setSelectedFinger("L4")
                mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp9).setImageResource(
                    com.cyvafen.pesa.R.drawable.left_fourth_red)
            } else if (getAvailableFP().contains("L5")) {
                setSelectedFinger("L5")
                mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp10).setImageResource(
                    com.cyvafen.pesa.R.drawable.left_fifth_red)
            }
        } else {
            // Without finger limits, R1 is preselected every time the dialog opens.
            setSelectedFinger("R1")
            mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp1).setImageResource(
                com.cyvafen.pesa.R.drawable.right_first_red)
        }
        // Each finger image rejects a finger outside availableFP with a toast while isDefectFP is
        // set; otherwise it selects that finger and redraws all fingers.
        mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp1).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // The check reads isDefectFP() at click time, so limits from a new NIDA006 apply
                // to a dialog opened afterwards.
                if (isDefectFP() && !getAvailableFP().contains("R1")) {
                    Toast.makeText(
                        context, "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setSelectedFinger("R1")
                    disableAllFingers(mDialogView)
                    mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp1).setImageResource(
                        com.cyvafen.pesa.R.drawable.right_first_red)
                }
            }

        })
        mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp2).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (isDefectFP() && !getAvailableFP().contains("R2")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setSelectedFinger("R2")
                    disableAllFingers(mDialogView)
                    mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp2).setImageResource(
                        com.cyvafen.pesa.R.drawable.right_second_red)

                }
            }

        })
        mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp3).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (isDefectFP() && !getAvailableFP().contains("R3")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setSelectedFinger("R3")
                    disableAllFingers(mDialogView)
                    mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp3).setImageResource(
                        com.cyvafen.pesa.R.drawable.right_third_second)

                }
            }

        })
        mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp4).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (isDefectFP() && !getAvailableFP().contains("R4")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setSelectedFinger("R4")
                    disableAllFingers(mDialogView)
                    mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp4).setImageResource(
                        com.cyvafen.pesa.R.drawable.right_fourth_red)

                }
            }

        })
        mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp5).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (isDefectFP() && !getAvailableFP().contains("R5")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setSelectedFinger("R5")
                    disableAllFingers(mDialogView)
                    mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp5).setImageResource(
                        com.cyvafen.pesa.R.drawable.right_fifth_red)

                }
            }

        })
        mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp6).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (isDefectFP() && !getAvailableFP().contains("L1")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setSelectedFinger("L1")
                    disableAllFingers(mDialogView)
                    mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp6).setImageResource(
                        com.cyvafen.pesa.R.drawable.left_first_red)

                }
            }

        })
        mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp7).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (isDefectFP() && !getAvailableFP().contains("L2")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setSelectedFinger("L2")
                    disableAllFingers(mDialogView)
                    mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp7).setImageResource(
                        com.cyvafen.pesa.R.drawable.left_second_red)
                }
            }

        })
        mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp8).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {

                if (isDefectFP() && !getAvailableFP().contains("L3")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setSelectedFinger("L3")
                    disableAllFingers(mDialogView)
                    mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp8).setImageResource(
                        com.cyvafen.pesa.R.drawable.left_third_red   )                }
            }

        })
        mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp9).setOnClickListener(object :
            View.OnClickListener {

            override fun onClick(view: View?) {

                if (isDefectFP() && !getAvailableFP().contains("L4")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setSelectedFinger("L4")
                    disableAllFingers(mDialogView)
                    mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp9).setImageResource(
                        com.cyvafen.pesa.R.drawable.left_fourth_red   )             }
            }

        })
        mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp10).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(view: View?) {
                if (isDefectFP() && !getAvailableFP().contains("L5")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setSelectedFinger("L5")
                    disableAllFingers(mDialogView)
                    mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp10).setImageResource(
                        com.cyvafen.pesa.R.drawable.left_fifth_red   )                  }
            }

        })
        // Scan closes the dialog, shows the hint for the chosen finger (L5's hint for any code not
        // matched above) and starts setFingerprintDevice.
        mDialogView.findViewById<Button>(com.cyvafen.pesa.R.id.finger_scan).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // Dismissed first so the device's own dialogs are not hidden behind it.
                mAlertDialog.dismiss()
                if (context != null) {
                    // Codes are matched ignoring case.
                    if (getSelectedFinger().equals("R1", true)) {
                        Toast.makeText(
                            context, context!!.getString(com.cyvafen.pesa.R.string.verify_r1),
                            Toast.LENGTH_LONG).show()
                    } else if (getSelectedFinger().equals("R2", true)) {
                        Toast.makeText(
                            context, context!!.getString(com.cyvafen.pesa.R.string.verify_r2),
                            Toast.LENGTH_LONG).show()
                    }
                    else if (getSelectedFinger().equals("R3", true)) {
                        Toast.makeText(
                            context, context!!.getString(com.cyvafen.pesa.R.string.verify_r3),
                            Toast.LENGTH_LONG).show()
                        }
                    else if (getSelectedFinger().equals("R4", true)) {
                        Toast.makeText(
                            context, context!!.getString(com.cyvafen.pesa.R.string.verify_r4),
                            Toast.LENGTH_LONG).show()
                        }
                    else if (getSelectedFinger().equals("R5", true)) {
                        Toast.makeText(
                            context,context!!.getString(com.cyvafen.pesa.R.string.verify_r5),
                            Toast.LENGTH_LONG).show()
                        }
                    else if (getSelectedFinger().equals("L1", true)) {
                        Toast.makeText(
                            context, context!!.getString(com.cyvafen.pesa.R.string.verify_l1),
                            Toast.LENGTH_LONG).show()
                        }
                    else if (getSelectedFinger().equals("L2", true)) {
                        Toast.makeText(
                            context,    context!!.getString(com.cyvafen.pesa.R.string.verify_l2),
                            Toast.LENGTH_LONG).show()
                        }
                    else if (getSelectedFinger().equals("L3", true)) {
                        Toast.makeText(
                            context,context!!.getString(com.cyvafen.pesa.R.string.verify_l3),
                            Toast.LENGTH_LONG).show()
                        }
                    else if (getSelectedFinger().equals("L4", true)) {
                        Toast.makeText(
                            context, context!!.getString(com.cyvafen.pesa.R.string.verify_l4),
                            Toast.LENGTH_LONG).show()
                        }
                    else{
                        Toast.makeText(
                            context,context!!.getString(com.cyvafen.pesa.R.string.verify_l5),
                            Toast.LENGTH_LONG).show()
                    }
                    // Device detection and capture start only after the finger is chosen.
                    setFingerprintDevice()
                }
            }

        })
    }

    /**
     * Handles three states. A first FLess response sends an empty answer to get a question. A new
     * question shows the question card in English and Swahili, clears the answer field and keeps
     * rqCode. A result after a submitted answer locks input and shows pass or fail. The confirm
     * button then either submits the answer or shows the question held in the same response.
     */
    private fun nidaFingerLess(responseStatus: ResponseStatusNIDA) {

        // isFirstRequestFLess is cleared by a NIDA009 response, so this branch runs only for the
        // NIDA007 start.
        if (isFirstRequestFLess) {
            nidaVevificationFPless("")
        } else if (!isRequestSubmittedFLess) {
            // The result banner is hidden while a new question is shown.
            requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.GONE
            requireView().findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.submit_your_answer)
            requireView().findViewById<EditText>(R.id.nida_fl_answer).isEnabled = true
            // The toolbar shows the questions title without a back arrow.
            inMainActivity { setUpToolbar(ToolbarSetup(titleId = R.string.nida_questions, showBackArrow = false), Navigator.MONEY_TAB) }
            requireView().findViewById<CardView>(R.id.merchant_owner_details).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.VISIBLE

            requireView().findViewById<EditText>(R.id.nida_fl_answer).setText("")
            requireView().findViewById<TextView>(R.id.nida_fl_question_sw).text = responseStatus.questionSW
            requireView().findViewById<TextView>(R.id.nida_fl_question_en).text = responseStatus.questionEN

            // rqCode!! throws if a question response has no code.
            fLessReqCode = responseStatus.rqCode!!

        } else {
            // After an answer, the confirm button asks for the next question and the answer field
            // is locked.
            requireView().findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.next_question)
            requireView().findViewById<EditText>(R.id.nida_fl_answer).isEnabled = false
            // prevAuthQuestionResult is matched ignoring case; any value other than Pass or Fail
            // leaves the banner hidden.
            if (responseStatus.prevAuthQuestionResult.equals("Fail", true)) {
                requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.failed)
                requireView().findViewById<TextView>(R.id.text_fless_answer).text = requireContext().getString(R.string.wrong_answer)

            }
            else if (responseStatus.prevAuthQuestionResult.equals("Pass", true)) {
                requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.success)
                requireView().findViewById<TextView>(R.id.text_fless_answer).text = requireContext().getString(R.string.correct_answer)

            }

        }

        // Cancel leaves the whole flow through GoToRoot.
        requireView().findViewById<Button>(R.id.nida_fless_cancel).setOnClickListener {

            fromMainActivity { GoToRoot(it) }
        }

        // The listener is replaced on each call and captures this call's response.
        requireView().findViewById<Button>(R.id.nida_fless_confirm).setOnClickListener {

            // The answer is trimmed in the field itself, so the user sees what is sent.
            requireView().findViewById<EditText>(R.id.nida_fl_answer).setText(requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString().trim())
            val nidaFlessAnswer = requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString()

            // A blank answer only shows a toast.
            if (nidaFlessAnswer.isNotBlank()) {
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.nida_fl_answer).windowToken, 0)


                // After a shown result, confirm re-runs this method for the same response with the
                // flag cleared, so its question is shown with an empty answer field.
                if (isRequestSubmittedFLess) {
                    isRequestSubmittedFLess = false
                    nidaFingerLess(responseStatus)

                } else {
                    // The flag is set after the request is sent and before its response arrives,
                    // so that response is shown as a result.
                    nidaVevificationFPless(nidaFlessAnswer)

                    // Set here rather than in the handler.
                    isRequestSubmittedFLess = true
                }

            } else {
                Toast.makeText(requireContext(), getString(R.string.enter_your_answer), Toast.LENGTH_SHORT).show()
            }


        }


    }

    /**
     * Resends the current answer text and marks it as submitted.
     */
    fun retryAgain() {
        nidaVevificationFPless(requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString())
        isRequestSubmittedFLess = true

    }

    /**
     * Sends an ALTERNATE_BIOMETRIC VerifyNIDA with no finger image, carrying isFirstRequestFLess,
     * the last rqCode and the answer. It shows the overlay with a countdown, and the same handlers
     * as verifyNida take the result.
     */
    fun nidaVevificationFPless(answer: String) {
        var trimmedMsisdn = fromServices { it.cachedRetailerMsisdn }
        // Drops the first three characters, as verifyNida does.
        trimmedMsisdn = trimmedMsisdn.substring(3, trimmedMsisdn.length)

        var mSISDN = fromServices { it.cachedIdProof }

        // The overlay also blocks Back until a handler hides it.
        requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
        verifyFPCountTimer = requireContext().displayCircularProgressBar(true, requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                requireView().findViewById<TextView>(R.id.progressCountDown),
                requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                requireView().findViewById<ProgressBar>(R.id.progressbar))

        // The finger and image arguments are empty strings, since no finger is captured for this
        // request.
        val nidaFPParams = NIDAValidateRequestParameters("", "", "8",
                mSISDN, "4", "RAW", "testone", "TPESA", "ALTERNATE_BIOMETRIC", getTrimmedMSISDN(trimmedMsisdn),
                fromServices { it.cachedNidaNumber }, "LIST_NUMBERS", "", isFirstRequestFLess, fLessReqCode, answer, "", appversion)
        // The result comes back on the main thread for the view updates.
        fromServices { it.fingerPrintInterator }
                .VerifyNIDA(nidaFPParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    (::handleResultNIDA)(it)
                }, {
                    (::handleResultsNIDAError)(it)
                })
    }

    /**
     * Asks whether to create another till. OK marks a new-till run and opens the reverify screen;
     * cancel returns to root.
     */
    private fun createTillDialog(){
        var dialogLayout = LayoutInflater.from(context).inflate(R.layout.back_confirm_dialog, null)
        var countDialog = AlertDialog.Builder(requireContext()).setView(dialogLayout).setTitle("").show()
        countDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        countDialog.setCanceledOnTouchOutside(false)
        // The text is set on the shown dialog, so show() must come first.
        countDialog.findViewById<TextView>(R.id.description_text).text = "Do you want to create another Till?"

        // The flag is set before navigating, which changes Back on the notification step.
        dialogLayout.findViewById<Button>(R.id.ok_dialog).setOnClickListener {
            isComingForNewTill = true
            navigateToScreen(SCREEN.REVERIFY_OWNER_FP.number)
            countDialog.dismiss()
        }
        // Cancel leaves the flow through GoToRoot.
        dialogLayout.findViewById<Button>(R.id.cancle_dialog).setOnClickListener {
            fromMainActivity { GoToRoot(it) }
            countDialog.dismiss()
        }
    }

    /**
     * Shows the given images in a two-column grid; the dialog closes on OK, on Back or by tapping
     * outside.
     */
    fun ShowImageDetails(imageDetails: MutableList<EntityDocumentUrls>,header: String){
        var dialogLayout = LayoutInflater.from(context).inflate(R.layout.image_details_dialog, null)
        var countDialog = AlertDialog.Builder(requireContext()).setView(dialogLayout).setTitle("").show()
        countDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Unlike the error dialogs, this one may be dismissed by tapping outside it.
        countDialog.setCanceledOnTouchOutside(true)
        countDialog.setCancelable(true)

        countDialog.findViewById<TextView>(R.id.img_title_details).text = header
        countDialog.findViewById<TextView>(R.id.img_title_details).setTypeface(countDialog.findViewById<TextView>(R.id.img_title_details).typeface, Typeface.BOLD)

        // Two columns, with AddEntityImageAdapter binding the image records.
        countDialog.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(requireContext(), 2)
        countDialog.findViewById<RecyclerView>(R.id.recyclerView).adapter = AddEntityImageAdapter(requireContext(),imageDetails)
        countDialog.findViewById<Button>(R.id.img_contact_ok).setOnClickListener(DismissDialogClickListener(countDialog))

    }

    /**
     * One dialog for both kinds. With isContactDetails it shows type, language, number and email
     * from contactDetails, which must be non-null. Otherwise it shows eight address fields from
     * addDetails, which must be non-null. Only OK closes it.
     */
    fun ShowContactDetails(
        contactDetails: EntityContactDetails?, isContactDetails: Boolean,
        addDetails: EntityAddressDetails?, isAddressDetails: Boolean
    ) {
        val inflater = LayoutInflater.from(context)
        val dseDialog = inflater.inflate(R.layout.details_dialog, null)
        val alertDialog = AlertDialog.Builder(context).setView(dseDialog)
            .setTitle("")
            .show()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        // The flag, not the nulls, decides which kind is shown.
        if (isContactDetails) {
            alertDialog.findViewById<TextView>(R.id.title_details).text =
                context!!.getString(R.string.notification_details)
            alertDialog.findViewById<TextView>(R.id.title_details).setTypeface(
                alertDialog.findViewById<TextView>(R.id.title_details)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_one).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_one).text = "Contact Type"
            alertDialog.findViewById<TextView>(R.id.details_one).text =
                contactDetails!!.entityContactType
            alertDialog.findViewById<TextView>(R.id.details_one).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_one)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_two).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_two).text =
                getString(R.string.contact_preferred_language)
            // "1" shows English; any other id shows Swahili.
            if (contactDetails.entityContactPreferredLanguageId.equals("1", ignoreCase = false)) {
                alertDialog.findViewById<TextView>(R.id.details_two).text =
                    getString(R.string.english)
            } else {
                alertDialog.findViewById<TextView>(R.id.details_two).text =
                    getString(R.string.swahili)
            }
            alertDialog.findViewById<TextView>(R.id.details_two).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_two)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_three).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_three).text = "Notification Number"
            alertDialog.findViewById<TextView>(R.id.details_three).text =
                contactDetails.entityContactMobileNo
            alertDialog.findViewById<TextView>(R.id.details_three).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_three)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_four).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_four).text = "Email Address"
            alertDialog.findViewById<TextView>(R.id.details_four).text =
                contactDetails.entityContactEmailAddress
            alertDialog.findViewById<TextView>(R.id.details_four).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_four)
                    .getTypeface(), Typeface.BOLD
            )
        } else {
            // The address details use the business details title.
            alertDialog.findViewById<TextView>(R.id.title_details).text =
                context!!.getString(R.string.business_details)
            alertDialog.findViewById<TextView>(R.id.title_details).setTypeface(
                alertDialog.findViewById<TextView>(R.id.title_details)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_one).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_one).text = "Address Type"
            alertDialog.findViewById<TextView>(R.id.details_one).text = addDetails!!.addressType
            alertDialog.findViewById<TextView>(R.id.details_one).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_one)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_two).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_two).text = "Region"
            alertDialog.findViewById<TextView>(R.id.details_two).text = addDetails.region
            alertDialog.findViewById<TextView>(R.id.details_two).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_two)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_three).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_three).text = "District"
            alertDialog.findViewById<TextView>(R.id.details_three).text = addDetails.district
            alertDialog.findViewById<TextView>(R.id.details_three).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_three)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_four).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_four).text = "Ward"
            alertDialog.findViewById<TextView>(R.id.details_four).text = addDetails.ward
            alertDialog.findViewById<TextView>(R.id.details_four).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_four)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_five).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_five).text = "Postal Code"
            alertDialog.findViewById<TextView>(R.id.details_five).text =
                addDetails.tzaPostalCode
            alertDialog.findViewById<TextView>(R.id.details_five).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_five)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_six).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_six).text = "Street/Plot Number"
            alertDialog.findViewById<TextView>(R.id.details_six).text =
                addDetails.streetNoPlotNo
            alertDialog.findViewById<TextView>(R.id.details_six).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_six)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_seven).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_seven).text = "Business Phone Number"
            alertDialog.findViewById<TextView>(R.id.details_seven).text =
                addDetails.businessPhoneNo
            alertDialog.findViewById<TextView>(R.id.details_seven).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_seven)
                    .getTypeface(), Typeface.BOLD
            )
            alertDialog.findViewById<LinearLayout>(R.id.layout_eight).visibility = View.VISIBLE
            alertDialog.findViewById<TextView>(R.id.header_eight).text =
                "Alternative Business Phone Number"
            alertDialog.findViewById<TextView>(R.id.details_eight).text =
                addDetails.altBusinessPhoneNo
            alertDialog.findViewById<TextView>(R.id.details_eight).setTypeface(
                alertDialog.findViewById<TextView>(R.id.details_eight)
                    .getTypeface(), Typeface.BOLD
            )
        }
        // OK is the only way to close the dialog.
        alertDialog.findViewById<Button>(R.id.contact_ok)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    alertDialog.dismiss()
                }
            })
    }

    /**
     * Both suffix parts must be non-empty: ("Bad number", "", "") shows "Bad number", while
     * ("Failed", "1.5", "SC1") shows "Failed [AV: 1.5 MC: SC1]".
     */
    fun ShowErroDialog(message: String, av: String, mc: String) {
        var message = message

        // Append the alert and Morpho codes only when both are present
        if (av.length > 0 && mc.length > 0) {
            message = "$message [AV: $av MC: $mc]"
        }

        // context must be non-null here, since every handler that calls this checks it or runs
        // from a click.
        val inflater = LayoutInflater.from(context)
        val dseDialog = inflater.inflate(R.layout.dse_dialog, null)
        val alertDialog = AlertDialog.Builder(context).setView(dseDialog).setTitle("").show()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCanceledOnTouchOutside(false)
        // The dialog can only be closed with its button.
        alertDialog.setCancelable(false)
        alertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        alertDialog.findViewById<TextView>(R.id.dsetitle).text =
            resources.getString(R.string.dear_customer)
        alertDialog.findViewById<TextView>(R.id.dsedescription).text = message
        alertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(
            alertDialog.findViewById<TextView>(R.id.dsetitle)
                .getTypeface(), Typeface.BOLD
        )
        alertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        alertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
            .setBackgroundResource(R.drawable.confirm_button)
        // success equal to 2 changes the button text to try_again.
        if (success == 2) {
            alertDialog.findViewById<Button>(R.id.dse_cancleprmotp).text =
                getString(R.string.try_again)
        }
        // OK runs finishCommand, dismisses ModalMorphoDialog and this dialog, then
        // sendEnrollFailedReport, for every error whichever step raised it.
        dseDialog.findViewById<Button>(R.id.dse_cancleprmotp)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finishCommand()
                    ModalMorphoDialog!!.dismiss()
                    alertDialog.dismiss()
                    sendEnrollFailedReport()
                }
            })
    }

    /**
     * The command strings below are built once at construction from this value, so changing it
     * later does not change them.
     */
    private var PACKAGE_NAME_SDK = "com.cyvafen.pesa"

    /**
     * String templates are evaluated at initialisation, in declaration order.
     */
    private val APP_NIP_CMD = "vas=411&pkg=$PACKAGE_NAME_SDK&option=nip&amount="

    private val APP_ACT_CMD = "vas=411&pkg=$PACKAGE_NAME_SDK&option=activation"

    private val APP_VERSION_CHECK_CMD = "vas=411&pkg=$PACKAGE_NAME_SDK&option=update_check"

    private val APP_SALES_LOAD_CMD = "vas=411&pkg=$PACKAGE_NAME_SDK&option=sales"

    private val APP_SALES_SIMCHANGE_CMD = "vas=411&pkg=$PACKAGE_NAME_SDK&option=sales_simchange"

    private val APP_SALES_PIN_RESET_CMD = "vas=411&pkg=$PACKAGE_NAME_SDK&option=sales_pin_reset"

    var pendingHeaderM: String? = null

    var imeiNumber: String? = null

    var imsi: String? = null

    private var totalTillBalance: Float? = 0.0f

    lateinit internal var businessLogoEncoded: String

    public var SCREEN_NO = SCREEN.VERIFY_OWNER.number

    private var checked = true

    /** Turns a base64 image string, as the captured documents are kept, back into a bitmap. */
    private fun decodeBase64(input: String): Bitmap? {
        val bytes = Base64.decode(input, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * Decodes a base64 image and shows it in a plain dialog; imageView!! throws if the layout has
     * no seatchart view.
     */
    private fun showImageDetail(imgMain: String) {
        val inflater = LayoutInflater.from(context)
        val subView = inflater.inflate(R.layout.seatsdialog, null)
        val clipProple = AlertDialog.Builder(context)
            .setView(subView)
            .setTitle("").show()

        val imageView = clipProple.findViewById<ImageView>(R.id.seatchart)
        val bitmap1 = decodeBase64(imgMain)
        imageView!!.setImageBitmap(bitmap1)
    }

    lateinit var dialog: AlertDialog

    private val TYPE_DCI = BuildConfig.DCI_CAPTURE

    private val TYPE_IMEI = BuildConfig.IMEI_CAPTURE

    private val FREQUENT_NIPS = "FREQUENT_NIPS"

    private val MAX_NIP_HISTORY = 5

    var errorCode = 0

    /**
     * Same layout as ShowErroDialog but without the device clean-up on OK; OK stores the given
     * errorCode in the field.
     */
    @SuppressLint("InflateParams")
    private fun showErrorDialog(msg: String, av: String = "", mc: String = "", errorCode: Int = 0) {
        var dialogmsg = msg
        // As in ShowErroDialog, the suffix is added only when both parts are non-empty.
        if (av.isNotEmpty() && mc.isNotEmpty())
            dialogmsg = "$msg [AV: $av MC: $mc]"
        val inflater = LayoutInflater.from(context)
        val subView = inflater.inflate(R.layout.dse_dialog, null)
        val dseDialog = AlertDialog.Builder(context)
            .setView(subView)
            .setTitle("").show()

        dseDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dseDialog.setCanceledOnTouchOutside(false)
        dseDialog.setCancelable(false)
        val imageView = dseDialog.findViewById<ImageView>(R.id.logo_image)
        imageView.visibility = View.GONE
        val tv = dseDialog.findViewById<TextView>(R.id.dsetitle)
        tv.text = resources.getString(R.string.dear_customer)
        val tv1 = dseDialog.findViewById<TextView>(R.id.dsedescription)
        tv1.text = dialogmsg

        dseDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(dseDialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        dseDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        dseDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        val showOrder = subView.findViewById<Button>(R.id.dse_cancleprmotp)
        // The errorCode parameter shadows the field, so this. is needed to store it.
        showOrder.setOnClickListener {
            dseDialog.dismiss()
            this.errorCode = errorCode
        }

    }

    fun initFingerprint() {
    }

    var mProgressDialog: ProgressDialog? = null

    var compScore = 0

    /**
     * Draws all ten finger images in their unselected style; it does not change their enabled
     * state.
     */
    private fun disableAllFingers(dialogv: View) {

        dialogv.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_selected)

        dialogv.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_selected)

        dialogv.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_selected)

        dialogv.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_selected)

        dialogv.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_selected)

        dialogv.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_selected)

        dialogv.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_selected)

        dialogv.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_selected)

        dialogv.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_selected)

        dialogv.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_selected)

    }

    /**
     * Dims fingers missing from availableFP to alpha 100 of 255 and disables them. availableFP
     * must be set first.
     */
    private fun disableFingersNotAvailable(dialogv: View) {
        if (!availableFP.contains("R1")) {
            dialogv.findViewById<ImageView>(R.id.fp1).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp1).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp1).imageAlpha = 100

        }
        if (!availableFP.contains("R2")) {
            dialogv.findViewById<ImageView>(R.id.fp2).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp2).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp2).imageAlpha = 100

        }
        if (!availableFP.contains("R3")) {
            dialogv.findViewById<ImageView>(R.id.fp3).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp3).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp3).imageAlpha = 100

        }
        if (!availableFP.contains("R4")) {
            dialogv.findViewById<ImageView>(R.id.fp4).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp4).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp4).imageAlpha = 100

        }
        if (!availableFP.contains("R5")) {
            dialogv.findViewById<ImageView>(R.id.fp5).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp5).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp5).imageAlpha = 100
        }
        if (!availableFP.contains("L1")) {
            dialogv.findViewById<ImageView>(R.id.fp6).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp6).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp6).imageAlpha = 100

        }
        if (!availableFP.contains("L2")) {
            dialogv.findViewById<ImageView>(R.id.fp7).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp7).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp7).imageAlpha = 100
        }
        if (!availableFP.contains("L3")) {
            dialogv.findViewById<ImageView>(R.id.fp8).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp8).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp8).imageAlpha = 100
        }
        if (!availableFP.contains("L4")) {
            dialogv.findViewById<ImageView>(R.id.fp9).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp9).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp9).imageAlpha = 100

        }
        if (!availableFP.contains("L5")) {
            dialogv.findViewById<ImageView>(R.id.fp10).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp10).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp10).imageAlpha = 100
        }

    }

    internal var ACRconnectFlag = ""

    private var defaultNumbers: ArrayList<String> = arrayListOf<String>()

    /**
     * Parses with fromPattern in English and reformats with toPattern; any failure is logged and
     * gives an empty string.
     */
    private fun convertDate(
        dateString: String,
        fromPattern: String = "MMM dd, yyyy HH:mm:ss",
        toPattern: String = "dd/MM/yyyy"
    ): String {
        // Locale.ENGLISH keeps month names like "Jan" parseable on devices set to other languages.
        return try {
            val date: Date = SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(dateString)
            SimpleDateFormat(toPattern, Locale.ENGLISH).format(date)
        } catch (e: Exception) {
            Log.e(TAG, " Exception : " + e.message)
            ""
        }
    }

    private lateinit var registerSSID: String

    override fun updateSensorMessage(commandMessage: String) {
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun updateSensorProgressBar(progress: Int?) {
    }

    private fun verifyOwnerFP() {
    }

    /**
     * Adapter for the region, district and ward lists. The closed spinner shows plain inflated
     * text, and the dropdown builds its own TextViews with an asset font and four leading spaces.
     * On API 23 and later, dropdown rows use #003366 16sp text in 52 px rows.
     */
    class SpinnerAdapter(context: Context,
                         @LayoutRes private val layoutResource: Int,
                         private val brokers: ArrayList<String>)
        : ArrayAdapter<String>(context, layoutResource, brokers) {


        /**
         * The closed spinner uses the layout given to the constructor.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return createViewFromResource(position, convertView, parent)
        }

        /**
         * Recycled views are reused; otherwise a new TextView is built on each call.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: TextView = convertView as TextView? ?: TextView(context)
            // The four leading spaces indent the dropdown text.
            view.text = "    ${brokers[position]}"
            view.setBackgroundColor(Color.WHITE)

            // Colour, size and height are set only on API 23 and later; older devices get black
            // text with default sizing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.typeface = Typeface.createFromAsset(context.assets, "fonts/cronos.ttf")
                view.setTextColor(Color.parseColor("#003366"))
                view.textSize = 16f

                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.height = 52
                view.layoutParams = params
            } else {
                view.typeface = Typeface.createFromAsset(context.assets, "fonts/cronos.ttf")
                view.setTextColor(Color.BLACK)
            }
            // After layout, wrapped entries get margins: 15 above and 20 below for two lines, 10
            // and 15 for more lines.
            view.post {
                if (view.lineCount > 1) {
                    view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    val p: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    if (view.lineCount == 2)
                        p.setMargins(0, 15, 0, 20)
                    else
                        p.setMargins(0, 10, 0, 15)
                    view.layoutParams = p
                }
            }
            return view
        }

        /**
         * Reuses convertView when given; the layout's root must be a TextView for the cast.
         */
        private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: TextView
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layoutResource, parent, false) as TextView
            } else {
                view = convertView as TextView
            }
            view.text = brokers[position]
            return view
        }
    }
}
