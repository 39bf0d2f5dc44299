/*
 * Runs a registration screen that collects a customer's identity, captures one fingerprint and
 * sends both for NIDA verification. The identity is either a NIDA number or a visitor's passport
 * with country, region, district, ward and postal code. scanStart validates the form and opens
 * ShowFingerSelection, whose scan button calls setFingerprintDevice to start a capture presenter.
 * A zero code in alert leads to callVerify and verifyNida, and handleResultNIDA then routes the
 * reply to an OTP dialog and verifyReRegistration, to retailer creation, to the question fallback
 * in nidaFingerLess, or to an error dialog. Progress passes between these callbacks through
 * fromServices values and fields such as scanInitiated, verifyStarted, isDefectFP and the fallback
 * flags.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.goTo
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.zxing.integration.android.IntentIntegrator
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.codes.CaptureActivityNidaPortrait
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import org.json.JSONObject
import android.annotation.SuppressLint
import android.widget.AdapterView
import android.widget.Spinner
import com.cyvafen.pesa.doAsync
import org.json.JSONArray
import org.json.JSONException
import java.util.Collections
import android.graphics.Color
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import com.cyvafen.pesa.main.MainActivity
import java.io.BufferedReader
import java.io.InputStreamReader
import android.app.Activity
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import android.content.Intent
import android.widget.Toast
import com.google.zxing.integration.android.IntentResult
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.OperationType
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.is64Bit
import android.graphics.Bitmap
import android.util.Base64
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.inMainActivity
import kotlinx.android.synthetic.main.fragment_connection.*
import android.support.constraint.ConstraintLayout
import android.widget.ProgressBar
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import io.reactivex.android.schedulers.AndroidSchedulers
import android.os.Build
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import java.text.SimpleDateFormat
import java.util.Calendar
import java.io.IOException
import retrofit2.HttpException
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import kotlinx.android.synthetic.main.finger_dialog.view.*
import android.support.v7.widget.CardView
import io.reactivex.Observable
import android.graphics.Typeface
import android.view.WindowManager
import com.cyvafen.pesa.domain.api.requests.SIMRegistrationParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMRegistration
import io.reactivex.functions.Consumer
import com.cyvafen.pesa.domain.api.requests.CreateRetailerParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCreateRetailer
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import java.util.Locale
import android.support.annotation.LayoutRes
import android.support.annotation.RequiresApi

/**
 * Implements EnrollContract.View, so a capture presenter built with this fragment can report back
 * through alert, updateImage, onCaptureCompleted and the sensor methods. The same instance also
 * owns the picker data, the dialogs and every network callback of one registration attempt.
 */
class ConnectionFragment : MorphoKotlinFragment(), EnrollContract.View {
 /**
  * Becomes true only when a reply carries NIDA006. handleResultNIDA resets it to false on every
  * non-success reply before it checks the code. While it is true, ShowFingerSelection dims and
  * refuses any finger that availableFP does not list.
  */
 var isDefectFP : Boolean = false

    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter()
    }

    companion object {
        private val TAG: String = ConnectionFragment::class.java.simpleName

        /**
         * These placeholder texts match literal strings used in saveCountryList, setRegion,
         * setDistrict, setWard, getPostalDetails and scanStart. Any change has to be made in all
         * of those places, or scanStart's placeholder checks stop recognising an unchosen field.
         */
        const val selectCountry = "Select a country"

        const val selectDistrict = "Select District"

        const val selectRegion = "Select Region"

        const val selectWard = "Select Ward"

        /**
         * Returns a fresh instance with no arguments. All setup happens in onViewCreated.
         */
        fun newInstance(): ConnectionFragment {
            Log.d(TAG, "\t --> new Fragment returned")
            return ConnectionFragment()
        }
    }

    /**
     * Capture presenter for the current attempt, set by setFingerprintDevice or
     * recheckMorphoandcapture. callVerify, ShowFingerSelection and onStop dereference it with !!,
     * so those paths rely on a presenter already being set.
     */
    private var Temppresenter: EnrollContract.Presenter? = null

    var mTempPbPresenter: EnrollContract.Presenter? = null

/**
 * Finger codes such as R1 or L3 taken from a NIDA006 reply. Being lateinit, it is assigned only
 * there. Every read sits behind an isDefectFP check, including the short-circuit && in the finger
 * listeners, so it is never read before it is assigned.
 */
lateinit var availableFP: List<String>

    /**
     * Code of the finger to capture. R1 to R5 map to dialog images fp1 to fp5, and L1 to L5 map to
     * fp6 to fp10. verifyNida sends it in the request and also caches it as
     * cachedParentSelectedFinger.
     */
    var SelectedFinger: String = "R1"

    /**
     * setFingerprintDevice replaces this with getDeviceDetail's result. recheckMorphoandcapture
     * compares it against DeviceType values without refreshing it, so that method sees whatever
     * was last stored, or this initial value.
     */
    var fpDeviceType: String = "8797"

    /**
     * Progress marker. It is 1 once a Morpho connection is opened, 10 after most successful NIDA
     * replies, 11 when a successful re-registration reply opens the OTP dialog, and 15 after
     * NIDA010. onDestroy and ShowFingerSelection release the device only at 1, and onStop only at
     * 11.
     */
    var scanInitiated = 0

    /**
     * Set to 1 after a successful re-registration. ShowErroDialog changes its button text to the
     * try-again string when this is 2.
     */
    internal var success = 0

    /**
     * Read from is_cbs_fingerprint_service_enabled in onViewCreated. While it is false, a detected
     * Mantra reader is never chosen and the no-device dialog is shown instead.
     */
    private var mantraKillSwitch: Boolean = false

    /**
     * Read from is_payments_service_enabled in onViewCreated. While it is false, a detected PB
     * reader falls through to the later cases and, unless the type is Morpho, to the no-device
     * dialog.
     */
    private var pbKillSwitch: Boolean = false

    /**
     * Counts the reloads done by getAllSpinnerData, which increments it. setDistrict, setWard and
     * setCountry retry only while it is below 2. Trace: a failure at 0 schedules a reload (retry
     * becomes 1), another failure schedules one more (retry becomes 2), and after that setDistrict
     * and setWard show the no-data dialog instead.
     */
    private var retry: Int = 0

    /**
     * Set to 1 at the start of verifyNida and back to 0 in handleResultNIDA and
     * handleResultsNIDAError. onBackPressed skips its navigation while this is 1.
     */
    private var verifyStarted: Int = 0

    /**
     * Filled in onViewCreated, or left empty when retrievePureNumericVersion yields null. It is
     * sent in every verification request and appended to error dialogs as the AV part.
     */
    var appversion: String = ""

    /**
     * Last code passed to verifyReRegistration.
     */
    var enteredOTP = ""

    /**
     * Base64 text of the captured fingerprint image, filled in callVerify. verifyNida strips its
     * line breaks before putting it into the request.
     */
    var CaptureImage: String = ""

    /**
     * Request code (rqCode) of the fallback question on screen. nidaFingerLess copies it from each
     * question reply, and nidaVevificationFPless sends it back together with the answer.
     */
    var fLessReqCode = ""

    /**
     * True from the moment an answer is sent until the user moves on to the next question.
     * nidaFingerLess uses it to decide whether a reply is shown as an answer result or as a new
     * question.
     */
    var isRequestSubmittedFLess: Boolean = false

    /**
     * Counts consecutive NIDA011 retries. handleResultNIDA applies the limit and resets it when
     * the limit is passed.
     */
    var retryCountNIDA011: Int = 0

    /**
     * Set to true for a NIDA007 reply and false for NIDA009. When true, nidaFingerLess asks for
     * the first question. The value is also sent in each fallback request.
     */
    var isFirstRequestFLess: Boolean = false

    private val PERMISSION_REQUEST_CODE = 1

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.agent_registration_verify_nida_id, container, false)

    /**
     * Taken from ProcessInfo in openConnection, and null until then. onDestroy and
     * ShowFingerSelection release the device only when it is non-null.
     */
    private var morphoDevice: MorphoDevice? = null

    var keyDel = 0

    /**
     * The countdown returned when a verification's progress ring is shown. The result handlers
     * pass it back to displayCircularProgressBar when they hide the ring.
     */
    internal var verifyFPCountTimer : CountDownTimer? = null

    /**
     * Backing list for the country picker. Like the region, district and ward lists below, it is
     * rebuilt in place as deduplicated names, sorted case-insensitively, with a placeholder at
     * index 0.
     */
    private var countryList: ArrayList<String> = ArrayList()

    private var districtList: ArrayList<String> = ArrayList()

    private var regionList: ArrayList<String> = ArrayList()

    private var wardList: ArrayList<String> = ArrayList()

    /**
     * Runs on every view creation. It resets the visitor names, reads the reader switches, shows
     * or hides the phone row, fills the pickers, and wires the scan buttons and the postal-code
     * watcher. Each step reads views through requireView, so it relies on the view that super has
     * just created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val hprogramCacheTAG = Tag(Layer.INTERACTOR, this)
        // A null version becomes an empty string, so later string uses of appversion never see
        // null.
        appversion = retrievePureNumericVersion(hprogramCacheTAG, "1.5.96") ?: ""

        // Visitor names are cleared each time the view is created, so names from an earlier
        // attempt are not carried into this one.
        fromServices { visitorFirstName = "" }
        fromServices { visitorMiddleName = "" }
        fromServices { visitorLastName = "" }
        fromServices { visitorAppName = "" }
        fromServices { visitorMotherName = "" }

        // Resets both captions and empties the ID field, so a recreated view starts with no ID.
        requireView().findViewById<TextView>(R.id.nide_phone_number).setText(requireContext().getString(R.string.phone_number))
        requireView().findViewById<TextView>(R.id.caption_nida_id).setText(requireContext().getString(R.string.nida_hint))
        requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).setText("")

        // optBoolean returns false when the key is absent, so a missing flag keeps that reader
        // type off. These reads happen before the asset fallback below, so when
        // accountBalanceRespose starts as null, both switches stay false for this view.
        pbKillSwitch= if (fromServices { accountBalanceRespose }!=null) fromServices { accountBalanceRespose!!.optBoolean("is_payments_service_enabled") } else false
        mantraKillSwitch = if (fromServices { accountBalanceRespose }!=null) fromServices { accountBalanceRespose!!.optBoolean("is_cbs_fingerprint_service_enabled") } else false

        // Load the bundled country list when nothing is cached yet
        if (fromServices { accountBalanceRespose }==null){
        // The parsed asset is stored as accountBalanceRespose itself. Later views therefore see a
        // non-null value and skip this load.
        val json = JSONObject(readJSONFromAsset("Country.json"))
            fromServices { accountBalanceRespose = json }
            saveCountryList()
        }

        // changeWalletStatus decides whether the customer phone row is shown. In scanStart, the
        // NIDA-with-phone branch then validates that row.
        if (fromServices { changeWalletStatus }){
            var layout: LinearLayout = requireView().findViewById<LinearLayout>(R.id.visitor_msisdn_layout)
            layout.visibility = View.VISIBLE
            var rl: RelativeLayout = requireView().findViewById(R.id.lt_phone_number)
            rl.visibility = View.VISIBLE
            var txt: TextView = requireView().findViewById(R.id.nide_phone_number)
            txt.visibility = View.VISIBLE

            if (fromServices { msisdnEdit }){
                // With msisdnEdit set, retailerMSISDN!! must hold a value, and the number is shown
                // read-only at 60% opacity. For example, 123456789012 is shown as 456789012.
                val retailermsisdn = fromServices { retailerMSISDN!! }
                // Drop the three-digit country prefix
                val msIsdn = retailermsisdn.substring(3, retailermsisdn.length)
                requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).setText(msIsdn)
                requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).isEnabled = false
                requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).alpha = 0.6f
            }
        }else{
            var rl: RelativeLayout = requireView().findViewById(R.id.lt_phone_number)
            rl.visibility = View.GONE
            var txt: TextView = requireView().findViewById(R.id.nide_phone_number)
            txt.visibility = View.GONE
            var layout: LinearLayout = requireView().findViewById<LinearLayout>(R.id.visitor_msisdn_layout)
            layout.visibility = View.GONE
        }



        // Both branches end with the visitor layout shown and both radio buttons hidden. Only the
        // else branch also registers the radio listeners, which switch between the NIDA and
        // visitor layouts and set isVisitor.
        if (fromServices { changeAccountName }){
            var layout: LinearLayout = requireView().findViewById<LinearLayout>(R.id.layout_nida)
            layout.visibility = View.GONE
            var layout1: LinearLayout = requireView().findViewById<LinearLayout>(R.id.layout_visitor)
            layout1.visibility = View.VISIBLE

            var rbNida: RadioButton = requireView().findViewById<RadioButton>(R.id.nida_rb)
            rbNida.visibility = View.GONE
            val rbVisitor: RadioButton = requireView().findViewById<RadioButton>(R.id.visitor_rb)
            rbVisitor.visibility = View.GONE

            requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).setText("")

            setCountry()
            setRegion()
        }else {
        val rbNida: RadioButton = requireView().findViewById<RadioButton>(R.id.nida_rb)
        rbNida.visibility = View.GONE
        val rbVisitor: RadioButton = requireView().findViewById<RadioButton>(R.id.visitor_rb)
        rbVisitor.visibility = View.GONE
        var layout: LinearLayout = requireView().findViewById<LinearLayout>(R.id.layout_nida)
        layout.visibility = View.GONE
        var layout1: LinearLayout = requireView().findViewById<LinearLayout>(R.id.layout_visitor)
        layout1.visibility = View.VISIBLE

        setCountry()
        setRegion()


        // Choosing NIDA clears the passport field and resets the pickers, so visitor data does not
        // stay in a NIDA attempt. Setting isVisitor to false keeps scanStart out of its
        // visitor-only branch.
        requireView().findViewById<RadioButton>(R.id.nida_rb).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var layout: LinearLayout = requireView().findViewById<LinearLayout>(R.id.layout_nida)
                layout.visibility = View.VISIBLE
                var layout1: LinearLayout = requireView().findViewById<LinearLayout>(R.id.layout_visitor)
                layout1.visibility = View.GONE

                val rbNida: RadioButton = requireView().findViewById<RadioButton>(R.id.nida_rb)
                rbNida.isChecked = true
                val rbVisitor: RadioButton = requireView().findViewById<RadioButton>(R.id.visitor_rb)
                rbVisitor.isChecked = false

                requireView().findViewById<EditText>(R.id.visitor_passport).setText("")

                setCountry()
                setRegion()


                // textnida gets a fixed Arabic label here whatever the layout direction. The
                // visitor button, by contrast, picks its label by isRtl.
                fromServices { textnida = "بطاقة الهوية" }
                fromServices { isVisitor = false }

            }
        })

        // Choosing visitor clears the NIDA ID and resets the pickers, so a later scanStart
        // validates only the passport and location fields.
        requireView().findViewById<RadioButton>(R.id.visitor_rb).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var layout: LinearLayout = requireView().findViewById<LinearLayout>(R.id.layout_nida)
                layout.visibility = View.GONE
                var layout1: LinearLayout = requireView().findViewById<LinearLayout>(R.id.layout_visitor)
                layout1.visibility = View.VISIBLE
                val rbNida: RadioButton = requireView().findViewById<RadioButton>(R.id.nida_rb)
                rbNida.isChecked = false
                val rbVisitor: RadioButton = requireView().findViewById<RadioButton>(R.id.visitor_rb)
                rbVisitor.isChecked = true
                requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).setText("")

                setCountry()
                setRegion()

                // Only the label language depends on isRtl. isVisitor is set to true in both
                // cases.
                if (fromServices { isRtl }) {

                    fromServices { textnida = "اضافة زائر" }
                    fromServices { isVisitor = true }
                } else {
                    fromServices { textnida = "Add Visitor" }
                    fromServices { isVisitor = true }
                }

            }
        })
    }
        //Agent Nida Scan click
        requireView().findViewById<Button>(R.id.agent_verify_scan).setOnClickListener {
            // Wallet-change and PIN-change flows set cameraOpenForAptScan, which callVerify later
            // reads to take its passport-only branch. Any other flow clears that flag and sets
            // isNidaScan. All three paths then run the same scanStart validation.
            if (fromServices { changeWalletStatus } ) {
                fromServices { cameraOpenForAptScan = true }
                scanStart()
            }else if (fromServices { changePinStatus }){
                fromServices { cameraOpenForAptScan = true }
                scanStart()
            }else{
                fromServices { cameraOpenForAptScan = false }
                fromServices { isNidaScan = true }
                scanStart()
            }
        }

//Nida Scan Image click
        requireView().findViewById<ImageView>(R.id.barcode_scan_nida).setOnClickListener {
            // Runs only while a context exists. Inside apply, this is the Context, which is why
            // the scanner is built with this@ConnectionFragment.
            this.context?.apply {

                val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).windowToken, 0)

                // forSupportFragment routes the scan result back to this fragment's
                // onActivityResult. The portrait capture activity replaces the library's default
                // one, and the beep is turned off.
                IntentIntegrator.forSupportFragment(this@ConnectionFragment).apply {
                    setBeepEnabled(false)
                    setCaptureActivity(CaptureActivityNidaPortrait::class.java)
                    initiateScan()
                }

            }
        }


        // Same branching as the verify button, except that the flag is set after scanStart here.
        // scanStart's own checks do not read cameraOpenForAptScan, and callVerify reads it only
        // after a capture, so the later write is still in place when it counts.
        requireView().findViewById<ImageView>(R.id.scan_image).setOnClickListener {
            if (fromServices { changeWalletStatus }){
                scanStart()
                fromServices { cameraOpenForAptScan = true }
            }else if (fromServices { changePinStatus }){
                scanStart()
                fromServices { cameraOpenForAptScan = true }
            }else{
                fromServices { cameraOpenForAptScan = false }
                fromServices { isNidaScan = true }
                scanStart()
            }
        }

        // Look up the postal details once a full five-digit code is entered
        requireView().findViewById<EditText>(R.id.visitor_postalcode).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
                // The lookup runs only when the text is exactly five characters long. Typing a
                // sixth character or deleting one leaves labels that were filled earlier
                // unchanged.
                if (s.toString().length == 5) {
                    getPostalDetails(s)
                }

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })



    }

    /**
     * Looks through getPostalTempList for a row whose POSTALCODE equals the typed code, ignoring
     * case. On a match it copies that row's REGION, DISTRICT and WARD into the three value labels
     * and returns. Only the labels change; the spinners keep their own selections.
     */
    fun getPostalDetails(s: CharSequence) {
        Log.d("TAG", "TAG" + s.toString())
        val s1 = s.toString()
        val tempList: JSONArray? = fromServices { getPostalTempList() }
        if (tempList != null) for (i in 0 until tempList.length()) {
            val jsonObject: JSONObject = tempList.get(i) as JSONObject

            if (jsonObject.getString("POSTALCODE").equals(s1, true)) {
                requireView().findViewById<TextView>(R.id.visitorRegionListSpinnerValue)
                    .setText(jsonObject.getString("REGION"))
                requireView().findViewById<TextView>(R.id.visitorDistrictListSpinnerValue)
                    .setText(jsonObject.getString("DISTRICT"))
                requireView().findViewById<TextView>(R.id.visitorWardListSpinnerValue)
                    .setText(jsonObject.getString("WARD"))
                return
            }
            requireView().findViewById<TextView>(R.id.visitorRegionListSpinnerValue).setText("Select Region")
            requireView().findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).setText("Select District")
            requireView().findViewById<TextView>(R.id.visitorWardListSpinnerValue).setText("Select Ward")
        }
    }

    /**
     * Uses the cached list when getCountryCount() is positive. Otherwise it rebuilds the list from
     * getCountryTempList and caches it, so the rows are walked once per cache. getString throws
     * JSONException for a row without Name. setCountry catches that exception, but the call in
     * onViewCreated does not.
     */
    @Throws(JSONException::class)
    fun saveCountryList() {
        if (fromServices { getCountryCount() } > 0) {
            countryList = fromServices { getCachedCountryList() }
        } else {
            countryList.clear()
            val tempList: JSONArray? = fromServices { getCountryTempList() }
            if (tempList != null) for (i in 0 until tempList.length()) {
                val jsonObject: JSONObject = tempList.get(i) as JSONObject

                countryList.add(jsonObject.getString("Name"))
            }
            // Example: names Beta, alpha, Beta become [Select a country, alpha, Beta]. The HashSet
            // drops the duplicate, and the case-insensitive sort replaces the set's arbitrary
            // order.
            val hashSet = HashSet<String>(countryList)
            countryList.clear()
            countryList.addAll(hashSet)
            Collections.sort(countryList, String.CASE_INSENSITIVE_ORDER)
            // The placeholder at index 0 is the text scanStart rejects, so a picker left on it
            // cannot pass validation.
            countryList.add(0, "Select a country")
            fromServices { setCachedCountryList(this@ConnectionFragment.countryList) }
        }
    }

    /**
     * Fills the region spinner from the cache or from getRegionTempList. It locks the spinner to a
     * preset region when getSelectedRegion() is non-empty, and every selection chains to
     * setDistrict. Unlike setDistrict and setWard it has no try block, so a JSON error here
     * reaches the caller.
     */
    @SuppressLint("DefaultLocale")
    private fun setRegion() {
        if (fromServices { getRegionCount() } > 0) {
            regionList = fromServices { getCachedRegionList() }
        } else {
            regionList.clear()
            val tempRegion: JSONArray? = fromServices { getRegionTempList() }
            if (tempRegion != null) for (i in 0 until tempRegion.length()) {
                val jsonObject: JSONObject = tempRegion.get(i) as JSONObject

                regionList.add(jsonObject.getString("REGION"))
            }
            val hashSet = HashSet<String>(regionList)
            regionList.clear()
            regionList.addAll(hashSet)
            Collections.sort(regionList, String.CASE_INSENSITIVE_ORDER)
            regionList.add(0, "Select Region")

        }

        val adapter = SpinnerAdapter(
            requireContext(),
            R.layout.spinner_ipo,
            regionList
        )

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).adapter = adapter

        // A preset region fixes the spinner on that entry and disables it. regionList.indexOf
        // needs getRegionPosition() to be one of the list's strings with exactly the same case.
        if (fromServices { getSelectedRegion() }.isNotEmpty()) {
            val spinnerPosition: Int = regionList.indexOf(fromServices { getRegionPosition() })

            requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner)
                .setSelection(spinnerPosition)
            requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).isEnabled = false
        } else {
            requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).setSelection(0)
            requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).isEnabled = true
        }

        // Opens the Spinner's private popup field; failures are ignored
        try {
            val field = Spinner::class.java.getDeclaredField("mPopup")
            field.isAccessible = true
        } catch (e: IllegalAccessException) {
            // silently fail...
        } catch (e: NoSuchFieldException) {
            // silently fail...
        } catch (e: NoClassDefFoundError) {
            // silently fail...
        } catch (e: ClassCastException) {
            // silently fail...
        }

        // The spinner takes the width of its value label. The listener below copies each selection
        // into that label, and the label is what the other methods read.
        val tvParams = requireView().findViewById<TextView>(R.id.visitorRegionListSpinnerValue).layoutParams

        requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).layoutParams.width =
            tvParams.width

        // Android calls onItemSelected once after the adapter is set, with position 0. setDistrict
        // therefore first runs for the placeholder and builds a district list that holds only its
        // own placeholder. A real region choice then rebuilds it.
        requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    arg0: AdapterView<*>,
                    arg1: View?,
                    position: Int,
                    id: Long
                ) {
                    // setDistrict, scanStart and verifyNida all read this label, not the spinner,
                    // so the label must be written before setDistrict runs.
                    requireView().findViewById<TextView>(R.id.visitorRegionListSpinnerValue)
                        .setText(arg0.getItemAtPosition(position).toString())
                    setDistrict()
                }

                override fun onNothingSelected(arg0: AdapterView<*>) {

                }
            }

    }

    /**
     * Keeps getDistrictTempList rows whose REGION equals the region label, ignoring case, and
     * installs the district spinner, whose selections chain to setWard. Any exception, such as a
     * row without a key, schedules a reload through getAllSpinnerData while retry is below 2, and
     * shows the no-data dialog after that.
     */
    @SuppressLint("DefaultLocale")
    private fun setDistrict() {

        try {
            districtList.clear()

            val tempList: JSONArray? = fromServices { getDistrictTempList() }
            if (tempList != null) for (i in 0 until tempList.length()) {
                val jsonObject: JSONObject = tempList.get(i) as JSONObject

                // Example: a region label reading north matches a row whose REGION is North, while
                // rows for any other region are skipped.
                if (jsonObject.getString("REGION")
                        .equals(
                            requireView().findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text.toString(),
                            true
                        )
                ) {
                    districtList.add(jsonObject.getString("DISTRICT"))
                }
            }

            val hashSet = HashSet<String>(districtList)
            districtList.clear()
            districtList.addAll(hashSet)
            Collections.sort(districtList, String.CASE_INSENSITIVE_ORDER)
            districtList.add(0, "Select District")

            val adapter = SpinnerAdapter(
                requireContext(),
                R.layout.spinner_ipo,
                districtList
            )

            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.visitorDistrictListSpinner).adapter = adapter

            // Opens the Spinner's private popup field; failures are ignored
            try {
                val field = Spinner::class.java.getDeclaredField("mPopup")
                field.isAccessible = true
            } catch (e: IllegalAccessException) {
                // silently fail...
            } catch (e: NoSuchFieldException) {
                // silently fail...
            } catch (e: NoClassDefFoundError) {
                // silently fail...
            } catch (e: ClassCastException) {
                // silently fail...
            }

            val tvParams = requireView().findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).layoutParams

            requireView().findViewById<Spinner>(R.id.visitorDistrictListSpinner).layoutParams.width =
                tvParams.width

            requireView().findViewById<Spinner>(R.id.visitorDistrictListSpinner).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        arg0: AdapterView<*>,
                        arg1: View?,
                        position: Int,
                        id: Long
                    ) {
                        requireView().findViewById<TextView>(R.id.visitorDistrictListSpinnerValue)
                            .setText(arg0.getItemAtPosition(position).toString())
                        setWard()
                    }

                    override fun onNothingSelected(arg0: AdapterView<*>) {

                    }
                }

        } catch (e: Exception) {
            if (retry < 2) {
                doAsync {
                    getAllSpinnerData()
                }.execute()
            } else {
                ShowErroDialog("There is no data available. Please try after sometimes", "", "")
            }
        }
    }

    /**
     * Reads wards from the All_Region array of cachedAllRegionObject and keeps the rows whose
     * DISTRICT matches the district label, ignoring case. Wards with the same name in different
     * districts stay apart because of this filter, while repeats within one district collapse into
     * a single entry.
     */
    private fun setWard(){
        try {
            wardList.clear()
            var jArray: JSONArray?
            jArray = fromServices(this) { it.cachedAllRegionObject?.optJSONArray("All_Region") }
            if (jArray != null) {
                for (i in 0 until jArray.length()) {
                    val jsonObject = jArray[i] as JSONObject
                    val district = jsonObject.getString("DISTRICT")
                    if (district.equals(requireView().findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.toString(),true)) {
                        wardList.add(jsonObject.getString("WARD"))
                    }
                }
            }

            val temp = HashSet<String>(wardList)
            wardList.clear()
            wardList.addAll(temp)
            Collections.sort(wardList, String.CASE_INSENSITIVE_ORDER)
            wardList.add(0,"Select Ward")

            val wardDataAdapter = SpinnerAdapter(requireContext(),R.layout.spinner_ipo,wardList)
            wardDataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.visitorWardListSpinner).adapter = wardDataAdapter

            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            }catch(e: ClassCastException) {
                // silently ignore the exception
            } catch (e: NoSuchFieldException) {
                // silently ignore the exception
            } catch (e: IllegalAccessException) {
                // silently ignore the exception
            }

            val spinner1Value : TextView = requireView().findViewById(R.id.visitorWardListSpinnerValue)
            val width = spinner1Value.layoutParams
            requireView().findViewById<Spinner>(R.id.visitorWardListSpinner).layoutParams.width = width.width

            requireView().findViewById<Spinner>(R.id.visitorWardListSpinner).onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, selected_item: Long) {
                    requireView().findViewById<TextView>(R.id.visitorWardListSpinnerValue).text = adapterView.getItemAtPosition(position).toString()
                    // Choosing a ward fills the postal code from the ward and district pair.
                    // Writing that field also fires the text watcher, so a five-character code
                    // rewrites the three labels through getPostalDetails. Choosing the placeholder
                    // clears the field, because getPostalCode finds no match.
                    requireView().findViewById<EditText>(R.id.visitor_postalcode).setText(getPostalCode(adapterView.getItemAtPosition(position).toString(),requireView().findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.toString()))
                }
                override fun onNothingSelected(arg0: AdapterView<*>) {
                }
            }
        }catch (e:Exception){
            if (retry<2) {
                doAsync { getAllSpinnerData() }.execute()
            }else
                ShowErroDialog("There is no data available. Please try after sometimes","","")
        }
    }

    /**
     * Returns the POSTALCODE of the last All_Region row whose WARD and DISTRICT both match,
     * ignoring case. It returns an empty string when no row matches or the array is absent, so the
     * result is never null despite the String? type.
     */
    private fun getPostalCode(ward: String, district: String): String? {
        var postalData  = ""
        var jArray: JSONArray?
        jArray = fromServices(this) { it.cachedAllRegionObject?.optJSONArray("All_Region") }
        if (jArray != null) {
            for (i in 0 until jArray.length()) {
                val jsonObject = jArray[i] as JSONObject
                if (jsonObject.getString("WARD").equals(ward, true) && jsonObject.getString("DISTRICT").equals(district, true))
                    postalData = jsonObject.getString("POSTALCODE")
            }
        }

        return postalData
    }

    /**
     * Rebuilds countryList through saveCountryList and installs an ArrayAdapter whose drop-down
     * rows are restyled: white background, black 20sp text, 100px height. The selection is always
     * reset to the placeholder. Exceptions are caught, and while retry is below 2 a reload is
     * scheduled.
     */
    private fun setCountry(){
        try{
           saveCountryList()

            val countryDataAdapter = object : ArrayAdapter<String>(requireContext(),R.layout.spinner_country,countryList) {

                override fun getDropDownView(position: Int, cnvtView: View?, prnt: ViewGroup?): View {
                    val v = super.getDropDownView(position, cnvtView, prnt)

                    v.visibility = View.VISIBLE

                    val params = v.layoutParams
                    params.height = 100
                    v.layoutParams = params
                    v.setBackgroundColor(Color.WHITE)

                    val tv = v as TextView
                    tv.setTextColor(Color.BLACK)
                    tv.textSize = 20f

                    // Posted so the multi-line setting is applied after the row is laid out, which
                    // lets long country names wrap.
                    tv.post { tv.isSingleLine = false }

                    return v
                }
            }

            requireView().findViewById<Spinner>(R.id.visitorCountrySpinner).adapter = countryDataAdapter
            // Each call puts the country back at index 0, so onResume and the radio listeners also
            // clear any country chosen earlier.
            requireView().findViewById<Spinner>(R.id.visitorCountrySpinner).setSelection(0)
            requireView().findViewById<Spinner>(R.id.visitorCountrySpinner).isEnabled = true
            try {
                try {
                    val popup = Spinner::class.java.getDeclaredField("mPopup")
                    popup.isAccessible = true
                    // Get private mPopup member variable and try cast to ListPopupWindow
                    val popupWindow = popup.get(requireView().findViewById<Spinner>(R.id.visitorCountrySpinner)) as ListPopupWindow
                } catch (e: NoClassDefFoundError) {
                    // silently fail...
                } catch (e: ClassCastException) {
                    // silently fail...
                } catch (e: NoSuchFieldException) {
                    // silently fail...
                } catch (e: IllegalAccessException) {
                    // silently fail...
                }

                val spinner2Value : TextView = requireView().findViewById(R.id.visitorCountrySpinnerValue)
                val width = spinner2Value.layoutParams

                requireView().findViewById<Spinner>(R.id.visitorCountrySpinner).layoutParams.width = width.width

                requireView().findViewById<Spinner>(R.id.visitorCountrySpinner).onItemSelectedListener = object :
                        AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, selected_item: Long) {
                        requireView().findViewById<TextView>(R.id.visitorCountrySpinnerValue).text = adapterView.getItemAtPosition(position).toString()
                    }
                    // When nothing is selected, the label falls back to item 0, the placeholder.
                    override fun onNothingSelected(adapterView: AdapterView<*>) {
                        requireView().findViewById<TextView>(R.id.visitorCountrySpinnerValue).text = adapterView.getItemAtPosition(0).toString()
                    }
                }
            } catch (e: NoClassDefFoundError) {
                // silently fail...
            } catch (e: ClassCastException) {
                // silently fail...
            } catch (e: NoSuchFieldException) {
                // silently fail...
            } catch (e: IllegalAccessException) {
                // silently fail...
            }catch (e:NullPointerException){
                e.printStackTrace()
            }


        }catch (e:Exception){
            e.printStackTrace()
            if (retry<2) {
                MainActivity.doAsync {getAllSpinnerData()}.execute()
            }
        }
    }

    /**
     * Loads Country.json into cachedCountryObject when it is absent, increments retry, and then
     * rebuilds the country picker. The increment is what limits the reload loop in setCountry,
     * setDistrict and setWard. setCountry touches views, hence runOnUiThread; activity?. skips the
     * rebuild when the fragment is detached.
     */
    private fun getAllSpinnerData(){
        if(fromServices(this) { it.cachedCountryObject }==null){
            val obj = JSONObject(readJSONFromAsset("Country.json"))
            fromServices(this) { it.cachedCountryObject = obj }
        }
        retry++
        activity?.runOnUiThread { setCountry() }
    }

    /**
     * Reads the whole asset as UTF-8 text, and use closes the reader even when reading fails. Any
     * failure, such as a missing file, is printed and returns null instead of throwing.
     */
    fun readJSONFromAsset(filename: String): String? {
        var json: String? = null
        try {
            val input = InputStreamReader(requireContext().assets.open(filename), Charsets.UTF_8)
            val bufferedReader = BufferedReader(input)

            json = bufferedReader.use { it.readText() }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }

        return json
    }

    // Validates the identity details entered for the current registration mode and
    // opens the fingerprint selection when they are complete.
    private fun scanStart()
    {
        // The branches are checked in a fixed order: isVisitorWithMsisdn, then isNidaWithMsisdn,
        // then isVisitor, and any other state is treated as plain NIDA registration. Every failed
        // check shows a dialog and stops before ShowFingerSelection.
        if(context != null)
        {
            if (fromServices(this@ConnectionFragment) { isVisitorWithMsisdn } == true) {
                val phone = requireView().findViewById<EditText>(R.id.visitor_msisdn_input).text.toString()
    
                // The phone number is checked before the passport and location fields. valid!!
                // requires the validator to return a non-null result.
                if (PhoneNumberValidator(fromServices(this@ConnectionFragment) { parameters })
                        .validate(phone).valid!!.not() ) {
                    ShowErroDialog(getString(R.string.invalid_msisdn), "", "")
                    return
                }
                val pcode = requireView().findViewById<EditText>(R.id.visitor_postalcode).text.toString()
                       
                    // Since the text is trimmed first, isNotEmpty already rejects a passport made
                    // only of spaces.
                    if (requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim()
                            .isNotEmpty() && requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim().isNotBlank()
                    )
                    {
    
                        if ( requireView()!!.findViewById<TextView>(R.id.visitorCountrySpinnerValue).text.isNotEmpty() && requireView()!!.findViewById<TextView>(R.id.visitorCountrySpinnerValue).text.toString() == "Select a country") {
                           ShowErroDialog(getString(R.string.country_validation), "", "")
                            return
                        }
                        
                        if (requireView()!!.findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text.isEmpty() ||  requireView()!!.findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text.toString() == "Select Region") {
                            ShowErroDialog("Please select the Region.", "", "")
                            return
                        }
                        
                        if (requireView()!!.findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.isEmpty() || requireView()!!.findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.toString() == "Select District") {
                            ShowErroDialog("Please select the District.", "", "")
                            return
                        }
                        
                        if (requireView()!!.findViewById<TextView>(R.id.visitorWardListSpinnerValue).text.isEmpty() || requireView()!!.findViewById<TextView>(R.id.visitorWardListSpinnerValue).text.toString() == "Select Ward") {
                            ShowErroDialog("Please select the Ward.", "", "")
                            return
                        }
    
                        
                        // The code must be at least five characters long and appear in All_Region
                        // through checkPostalCode. A code missing from that data is rejected even
                        // when region, district and ward are all chosen.
                        if (pcode.isNotEmpty() && pcode.length >= 5 && checkPostalCode(pcode)) {
                            // The ID type and number are stored only after every check passes, so
                            // a rejected visitor attempt leaves earlier stored values unchanged.
                            fromServices(this@ConnectionFragment) { setIDProofType("PASSPORT") }
    
                            fromServices(this@ConnectionFragment){
                                setIDProofNumber(requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim())
                            }
    
                            ShowFingerSelection()
                        } else {
                            ShowErroDialog("Please enter valid postal code", "", "")
                            return
                        }
                    
                    
                } else {
                    ShowErroDialog(getString(R.string.enter_valid_details), "", "")
                }
            
            }
            else if (fromServices(this@ConnectionFragment) { isNidaWithMsisdn } == true) {
            
                val phone = requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).text.toString()
            
                if (PhoneNumberValidator(fromServices(this@ConnectionFragment) { parameters }).validate(phone).valid!!.not() ) {
                 
                    ShowErroDialog(getString(R.string.invalid_msisdn), "", "")
                    
                    return
                }
    
                // In the NIDA paths, the type is set and earlier NIDA details are cleared before
                // any validation. Even a rejected number therefore leaves the type as NIDA with no
                // old details.
                fromServices(this@ConnectionFragment) { setIDProofType("NIDA") }
                fromServices(this@ConnectionFragment) { clearNidaDetails() }
                val imm = context!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).windowToken, 0)
            
                if (requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().length == 0) {
                    ShowErroDialog(getString(R.string.invalid_nida), "", "")
                }else {
                    val nida: String = requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString()
    
                    // At least 20 characters are needed because the checks below read positions 0
                    // to 7 and 18. Example: 19900115, then ten digits, then 2, then one more digit
                    // gives year 1990, month 1, day 15 and digit 2, all within range. A non-digit
                    // in any of those places parses as 0 and fails.
                    if (nida.length < 20) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        return
                    }
    
                    //BASIC NIDA VALIDATIONS
                    val yearEntered: Int = nida.substring(0, 4).toIntOrNull() ?: 0
                    val monthEntered: Int = nida.substring(4, 6).toIntOrNull() ?: 0
                    val dayEntered: Int = nida.substring(6, 8).toIntOrNull() ?: 0
                    val genderValue: Int = nida.substring(18, 19).toIntOrNull() ?: 0
    
                    if (yearEntered < 1900 || yearEntered  > 2019) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        return
                    }
                    if (monthEntered < 1 || monthEntered  > 12) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        return
                    }
                    if (dayEntered < 1 || dayEntered  > 31) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        return
                    }
                    if (genderValue < 1 || genderValue  > 3) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        return
                    }
                    fromServices(this@ConnectionFragment){
                        setIDProofNumber(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString())
                    }
                    fromServices(this@ConnectionFragment) { setIDProofVerified(false) }
                    ShowFingerSelection()
                }
            }
            else if(fromServices(this@ConnectionFragment) { isVisitor } == true){
                val pcode = requireView().findViewById<EditText>(R.id.visitor_postalcode).text.toString()
               
                    if (requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim()
                            .isNotEmpty() && requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim().isNotBlank()
                    )
                    {
                        if ( requireView()!!.findViewById<TextView>(R.id.visitorCountrySpinnerValue).text.isNotEmpty() && requireView()!!.findViewById<TextView>(R.id.visitorCountrySpinnerValue).text.toString() == "Select a country") {
                            ShowErroDialog(getString(R.string.country_validation), "", "")
                            return
                        }
    
                        if (requireView()!!.findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text.isEmpty() ||  requireView()!!.findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text.toString() == "Select Region") {
                            ShowErroDialog("Please select the Region.", "", "")
                            return
                        }
    
                        if (requireView()!!.findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.isEmpty() || requireView()!!.findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.toString() == "Select District") {
                            ShowErroDialog("Please select the District.", "", "")
                            return
                        }
    
                        if (requireView()!!.findViewById<TextView>(R.id.visitorWardListSpinnerValue).text.isEmpty() || requireView()!!.findViewById<TextView>(R.id.visitorWardListSpinnerValue).text.toString() == "Select Ward") {
                            ShowErroDialog("Please select the Ward.", "", "")
                            return
                        }
                        if (pcode.isNotEmpty() && pcode.length >= 5 && checkPostalCode(pcode)) {
                            fromServices(this@ConnectionFragment) { setIDProofType("PASSPORT") }
                            
                            fromServices(this@ConnectionFragment){
                                setIDProofNumber(requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim())
                            }
    
                            ShowFingerSelection()
                        } else {
                            ShowErroDialog("Please enter valid postal code", "", "")
                            return
                        }
                    
                    
                } else {
                    ShowErroDialog(getString(R.string.enter_valid_details), "", "")
                }
            }
            else {
                fromServices(this@ConnectionFragment) { setIDProofType("NIDA") }
                fromServices(this@ConnectionFragment) { clearNidaDetails() }
                val imm = context!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).windowToken, 0)
            
                if (requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().length == 0) {
                    ShowErroDialog(getString(R.string.invalid_nida), "", "")
                }else if (requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().length < 20) {
                    ShowErroDialog(getString(R.string.invalid_nida), "", "")
                }else {
                    val nida: String = requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString()
                    
                    if ((nida?.length ?: 0) < 20) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        return
                    }
    
                    //BASIC NIDA VALIDATIONS
                    val yearEntered: Int = nida.substring(0, 4).toIntOrNull() ?: 0
                    val monthEntered: Int = nida.substring(4, 6).toIntOrNull() ?: 0
                    val dayEntered: Int = nida.substring(6, 8).toIntOrNull() ?: 0
                    val genderValue: Int = nida.substring(18, 19).toIntOrNull() ?: 0
    
                    if (yearEntered < 1900 || yearEntered  > 2019) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        return
                    }
                    if (monthEntered < 1 || monthEntered  > 12) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        return
                    }
                    if (dayEntered < 1 || dayEntered  > 31) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        return
                    }
                    if (genderValue < 1 || genderValue  > 3) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        return
                    }
                    fromServices(this@ConnectionFragment){
                        setIDProofNumber(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString())
                    }
                    fromServices(this@ConnectionFragment) { setIDProofVerified(false) }
                    ShowFingerSelection()
                }
            }
        }
    }

    /**
     * Returns true when any All_Region row's POSTALCODE equals the code, ignoring case. It returns
     * false when none does or when the array is absent. Inside the block, the lambda parameter
     * Array shadows the Kotlin type name.
     */
    @Suppress("UNCHECKED_CAST")
    private fun checkPostalCode(code: String): Boolean {
        (fromServices(this) { cachedAllRegionObject?.optJSONArray("All_Region") })?.let { Array ->
            for (i in (0 until Array.length())) {
                val json =
                        (Array[i] as JSONObject).getString("POSTALCODE")
                if (json.equals(code, true)) {
                    return true
                }
            }
            return false
        }
        return false
    }

    /**
     * Chooses and starts a capture presenter without re-reading the device type. Under
     * RecheckIsCyvanor it always uses EnrollTigoPesaPresenter over a newly opened Morpho
     * connection. Otherwise fpDeviceType and the two switches choose PB, Mantra or Morpho. Any of
     * the three re-registration checks selects re-registration mode.
     */
    fun recheckMorphoandcapture() {
        context?.let { context ->
            if (fromServices(this, RecheckIsCyvanor)) {
                if (fromServices(this, ConnectionReRegistrationCheck)) {
                    Temppresenter = EnrollTigoPesaPresenter(this, "rereg")
                } else if (fromServices(this, ConnectionSelfReRegistrationCheck)) {
                    Temppresenter = EnrollTigoPesaPresenter(this, "rereg")
                } else if (fromServices(this, ConnectionVisitorReRegistrationCheck)) {
                    Temppresenter = EnrollTigoPesaPresenter(this, "rereg")
                } else {
                    Temppresenter = EnrollTigoPesaPresenter(this, "reg")
                }
                openConnection()
                scanInitiated = 1

                (context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(
                                view!!
                                        .findViewById<AutoCompleteTextView>(R.id.nida_id_input)
                                        .windowToken, 0)
                // Capture starts last, after the Morpho connection is opened and the keyboard is
                // hidden. view!! requires the view to still exist at that point.
                Temppresenter!!.processFingerCapture()
            } else {
                when {
                    (pbKillSwitch &&
                            fpDeviceType.equals(DeviceType.PB.value, true)) -> {
                        // PB capture is refused on 64-bit devices, with a dialog showing the
                        // version and a fixed reason. return@let then leaves the lambda before any
                        // presenter is created.
                        if (is64Bit()) {
                            ShowErroDialog(getString(R.string.no_device_found), appversion, "64-Bit not Supported")
                            return@let
                        } else {
                            if (fromServices(this, ConnectionReRegistrationCheck) ||
                                            fromServices(this, ConnectionSelfReRegistrationCheck) ||
                                            fromServices(this, ConnectionVisitorReRegistrationCheck)) {
                                Temppresenter =
                                        PBFingerprint(
                                                context,
                                                this,
                                                OperationType.RE_REGISTRATION.value
                                        )
                            } else {
                                Temppresenter =
                                        PBFingerprint(
                                                context,
                                                this,
                                                OperationType.REGISTRATION.value
                                        )
                            }
                        }
                    }
                    (mantraKillSwitch &&
                            fpDeviceType.equals(DeviceType.MANTRA.value, true)) -> {
                        if (fromServices(this, ConnectionReRegistrationCheck) ||
                                        fromServices(this, ConnectionSelfReRegistrationCheck) ||
                                        fromServices(this, ConnectionVisitorReRegistrationCheck)) {
                            Temppresenter =
                                    MantraFingerPrint(
                                            context,
                                            this,
                                            OperationType.RE_REGISTRATION.value
                                    )
                        } else {
                            Temppresenter =
                                    MantraFingerPrint(
                                            context,
                                            this,
                                            OperationType.REGISTRATION.value
                                    )
                        }
                    }
                    (fpDeviceType.equals(DeviceType.MORPHO.value, true)) -> {
                        if (fromServices(this, ConnectionReRegistrationCheck)) {
                            Temppresenter = EnrollTigoPesaPresenter(this, "rereg")
                        } else if (fromServices(this, ConnectionSelfReRegistrationCheck)) {
                            Temppresenter = EnrollTigoPesaPresenter(this, "rereg")
                        } else if (fromServices(this, ConnectionVisitorReRegistrationCheck)) {
                            Temppresenter = EnrollTigoPesaPresenter(this, "rereg")
                        } else {
                            Temppresenter = EnrollTigoPesaPresenter(this, "reg")
                        }
                        openConnection()
                        scanInitiated = 1
                    }
                    else -> {
                        ShowErroDialog(getString(R.string.no_device_found),"", "")
                        // return@let exits only the let block, which skips the keyboard hiding and
                        // capture below.
                        return@let
                    }
                }
                (context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(
                                view!!
                                        .findViewById<AutoCompleteTextView>(R.id.nida_id_input)
                                        .windowToken, 0)
                Temppresenter!!.processFingerCapture()
            }
        }
    }

    /**
     * Called from the finger dialog's scan button. Under IsCyvanorForRecheck it hands Morpho setup
     * to the main activity. Otherwise it reads the reader type, and the first matching case wins:
     * PB (enabled, not 64-bit), Mantra (enabled), Morpho, or else the no-device dialog. PB and
     * Mantra start capture here. context!! requires an attached fragment.
     */
    internal fun setFingerprintDevice() {
        context!!.let { context ->
            if (fromServices(context, IsCyvanorForRecheck)) {
                fromMainActivity(this) { initiateMorphoDevicetoUse(1, this@ConnectionFragment) }
                return@let
            }
            fpDeviceType = getDeviceDetail(context)
            // getDeviceDetail returning the string 0 is reported with the disconnected-device
            // message, and no presenter is created.
            if (fpDeviceType == "0") {
                ShowErroDialog(getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED),"", "")
            } else {
                when {
                    (pbKillSwitch &&
                            fpDeviceType == DeviceType.PB.value) -> {
                        if (is64Bit()) {
                            ShowErroDialog(getString(R.string.no_device_found),appversion, "64-Bit not Supported")
                        } else {
                            Temppresenter = PBFingerprint(context, this)
                            Temppresenter!!.processFingerCapture()
                        }
                    }
                    (mantraKillSwitch &&
                            fpDeviceType == DeviceType.MANTRA.value) -> {
                        Temppresenter = MantraFingerPrint(context, this)
                        Temppresenter!!.processFingerCapture()
                    }
                    (fpDeviceType == DeviceType.MORPHO.value) -> {
                        fromMainActivity(this) { initiateMorphoDevicetoUse(1, this@ConnectionFragment) }
                    }
                    else -> {
                        ShowErroDialog(getString(R.string.no_device_found), "", "")
                    }
                }
            }
        }
    }

    /**
     * parseActivityResult returns null for request codes the scanner did not issue, so other
     * results leave the field unchanged. Null contents means the scan was backed out of.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result: IntentResult? =
                IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            if (result.contents == null) {
                Toast.makeText(context, "Scan Cancelled", Toast.LENGTH_LONG).show()
            } else {
                // Keep only digits and spaces from the scanned text
                view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)
                        .setText(
                                result.contents.replace(Regex("[^0-9 ]"),
                                        ""))
                // The field above keeps only digits and spaces; for example, 1990-0115 AB becomes
                // "19900115 ". ConnectionClearScannedNidaBarcode is then run through fromServices.
                fromServices(this, ConnectionClearScannedNidaBarcode)
            }
        }
    }

    /**
     * Runs after a capture succeeds, when alert receives code 0. It encodes the presenter's image
     * and then picks a branch. visitorRegistration checks phone and passport, cameraOpenForAptScan
     * checks only the passport, and the NIDA path checks image, ID and length twice before storing
     * IDProofNumber. Every passing branch ends in verifyNida.
     */
    fun callVerify() {
        if (context != null) {
            if (fromServices(this){
                    Conditions.onUnderVerification
                }) {
                fromServices(this){
                    Parameters.nidaVerification
                }
                fromServices(this){
                    Parameters.manualNidaVerification
                }
            }

            // Base64.DEFAULT inserts a line break every 76 output characters. verifyNida removes
            // those breaks before the text is sent.
            CaptureImage = Base64.encodeToString(Temppresenter!!.getImageArray(), Base64.DEFAULT)

            // Only the size of the fingerprint image is logged, never its content
            Log.e("Captured Imahe","Captured----->"+CaptureImage.length)

            if (fromServices(this){visitorRegistration})
            {

                val parameters = fromServices(this) { getCachedParameters }
                val validator:PhoneNumberValidator = PhoneNumberValidator(parameters)
                // valid!! requires a non-null result. The phone field is validated before the
                // passport field.
                val isValid: Boolean = validator.validate(requireView().findViewById<EditText>(R.id.visitor_msisdn_input).text.toString()).valid!!

                if (!isValid) {
                    val msg=getString(R.string.invalid_msisdn)
                    ShowErroDialog(msg,"","")
                } else if (requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim().isBlank() || requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim().isEmpty() ) {
                    val msg=getString(R.string.enter_valid_details)
                    ShowErroDialog(msg,"","")
                } else {
                    val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.visitor_passport).windowToken, 0)
                    verifyNida()
                }

            }else if(fromServices(this){
                    cameraOpenForAptScan
                })
            {
                // Wallet and PIN-change flows reach this branch through cameraOpenForAptScan. They
                // need only a non-blank passport here, with no phone or ID-length check.
                if (requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim().isBlank() || requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim().isEmpty() )
                {
                    val msg=getString(R.string.enter_valid_details)
                    ShowErroDialog(msg,"","")
                }else
                {
                    val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.visitor_passport).windowToken, 0)
                    verifyNida()
                }
            } else {
                val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).windowToken, 0)

                // Three distinct failures are reported: an empty image or empty ID, a null image
                // array, and an ID shorter than 20 characters.
                if (CaptureImage.isEmpty() || requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().isEmpty()) {
                    val msg=getString(R.string.invalid_nida)
                    ShowErroDialog(msg,"","")
                } else if(Temppresenter!!.getImageArray() ==null){
                    ShowErroDialog("Please scan the fingerprint.","","")
                } else if (requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().length < 20) {
                    val msg=getString(R.string.invalid_nida)
                    ShowErroDialog(msg,"","")
                } else {

                    Log.e("Captured Imahe","Captured----->"+CaptureImage.length)

                    fromServices(this){
                        Parameters.smsRegistration
                    }

                    requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).clearFocus()

                    // The image is encoded again from the presenter, so CaptureImage matches its
                    // current array right before the request.
                    CaptureImage = Base64.encodeToString(Temppresenter!!.getImageArray(), Base64.DEFAULT)

                    Log.e("Captured Imahe","Captured----->"+CaptureImage.length )

                    if (CaptureImage.isEmpty() || requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().isEmpty()) {
                        val msg=getString(R.string.invalid_nida)
                        ShowErroDialog(msg,"","")
                    } else if (Temppresenter!!.getImageArray() ==null) {
                        ShowErroDialog("Please scan the fingerprint.","","")
                    } else if (requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().length < 20) {
                        val msg=getString(R.string.invalid_nida)
                        ShowErroDialog(msg,"","")

                    } else {

                        fromServices(this){IDProofNumber = requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString()}

                        Log.e("Captured Imahe","Captured----->"+CaptureImage.length)

                        fromServices(this){
                            Parameters.nidaVerification
                        }
                        requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).clearFocus()
                        verifyNida()
                    }
                }
            }
        }
    }

     /**
      * Opens the Morpho reader with the serial number held by ProcessInfo. morphoDevice!! requires
      * ProcessInfo to supply a device. A non-zero return is treated as failure, and the connection
      * is closed again.
      */
     fun openConnection() {
        morphoDevice = ProcessInfo.getInstance().morphoDevice
        if (morphoDevice!!.openUsbDevice(ProcessInfo.getInstance().msoSerialNumber, 0) != 0) {
            closeConnection()

            Log.e(TAG, "\t--> Error opening device in DeviceDetectionMode.SdkDetection")
        }
        Log.d(TAG, "\t--> Opening device in DeviceDetectionMode.SdkDetection")
    }

    /**
     * Cancels any live capture before closing the device. Every exception is swallowed, including
     * the one thrown for a null morphoDevice.
     */
    fun closeConnection() {
        try {
            morphoDevice!!.cancelLiveAcquisition()
            morphoDevice!!.closeDevice()
        } catch (e: Exception) {
        }

    }

    /**
     * Code 0 continues to callVerify. Any other code is shown through the base class alert under
     * the title Fingerprint Capture.
     */
    override fun alert(errorCode: Int, internalError: Int) {
        if (errorCode == 0) {
            callVerify()
        } else {
            super.alert(errorCode, internalError, "Fingerprint Capture")
        }

    }

    /**
     * Sets toChangePassword on the main activity from vmValidation, vuValidation and needUpdate,
     * checked in that order. Only when none of them holds and isVerificationSuccess is set are the
     * passport field and the country and region pickers reset.
     */
    override fun onResume() {
        super.onResume()
        if (fromServices(this){
                vmValidation}) {
            inMainActivity(this){
                toChangePassword=true}
        } else if (fromServices(this){vuValidation}) {
            inMainActivity(this){
                toChangePassword=false}
        } else if (fromServices(this){needUpdate}) {

            inMainActivity(this){
                toChangePassword=true}

        } else {
            inMainActivity(this){
                toChangePassword=false}
            if (fromServices(this){isVerificationSuccess}) {
                requireView().findViewById<EditText>(R.id.visitor_passport).setText("")
                setCountry()
                setRegion()
            }
        }
    }

    /**
     * Only state 11, the OTP dialog after a successful re-registration reply, stops the presenter
     * and closes the device here. Temppresenter!! relies on a presenter existing in that state.
     */
    override fun onStop() {
        super.onStop()

        if (scanInitiated == 11) {
            Temppresenter!!.stopProcess()
            closeConnection()
        }

    }

    /**
     * Releases the Morpho connection opened in state 1. The null-safe call and the morphoDevice
     * check make this do nothing when no connection was opened.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (scanInitiated == 1 && morphoDevice != null) {
            Temppresenter?.stopProcess()
            closeConnection()
        }
    }

    /**
     * Shows the bitmap the capture presenter passes in on the scan image.
     */
    override fun updateImage(imageBmp: Bitmap) {
        if (requireView().findViewById<ImageView>(R.id.scan_image) != null) {
            requireView().findViewById<ImageView>(R.id.scan_image).setImageBitmap(imageBmp)
        }
    }

    override fun onCaptureCompleted() {
        Log.d(TAG, "onCaptureCompleted")
    }

    /**
     * Reads the visitor or NIDA phone field, depending on isVisitor. A leading 0 is dropped when
     * the number is longer than nine characters, and the result is cached as cachedCustomerNumber.
     * Example: 0712345678 gives 712345678, 071234567 is kept as typed, and an empty field gives an
     * empty string.
     */
    private fun getCustomerNumber(): String {
        var customerNumber = ""
        if (fromServices { isVisitor }) {
            if (visitor_msisdn_input.text.isNotEmpty()) {
                var countryCode: String = visitor_msisdn_input.text.subSequence(0, 1).toString()
                // Drop the leading zero of a full-length local number
                if(visitor_msisdn_input.text.length > 9 && countryCode == "0"){
                    customerNumber = visitor_msisdn_input.text.subSequence(1, visitor_msisdn_input.text.length).toString()
                }else{
                    customerNumber = visitor_msisdn_input.text.toString()
                }
            }

        } else {
            if (nida_msisdn_input.text.isNotEmpty()) {
                var countryCode: String = nida_msisdn_input.text.subSequence(0, 1).toString()
                // Drop the leading zero of a full-length local number
                if(nida_msisdn_input.text.length > 9 && countryCode == "0"){
                    customerNumber = nida_msisdn_input.text.subSequence(1, nida_msisdn_input.text.length).toString()
                }else{
                    customerNumber = nida_msisdn_input.text.toString()
                }
            }
        }
        fromServices { cachedCustomerNumber = customerNumber }
        return customerNumber
    }

    /**
     * Shows or hides a countdown ring. The duration defaults to 90000 ms. The cached value counts
     * seconds, so 60 gives 60000 ms. That duration is passed as both the time and the interval
     * argument, with 1000 last.
     */
    private fun splayCircularProgressBar(isEnable: Boolean) {
        var countDownMills: Long = 90000
        var countDownInterval: Long

        // The cached countdown time is given in seconds
        if (fromServices { cachedCountDownTime } != null){
            countDownMills = (fromServices { cachedCountDownTime }!!).toLong() * 1000
            countDownInterval = countDownMills
        }else{
            countDownInterval = countDownMills

        }

        val timer = CircularProgressCountDownTimer(
            this,
            isEnable,
            countDownMills,
            countDownInterval,
            1000
        )

        if (isEnable) {
            progressbar.visibility = View.GONE
            circularProgressBarLayout.visibility = View.VISIBLE
            // A language value of sw selects progressMessageSw; any other value selects
            // progressMessageEn.
            progressLoadingMessage.text =  if(fromServices { progressMessageLanguage }.toString() == "sw") fromServices { progressMessageSw }.toString() else fromServices { progressMessageEn }.toString()
            timer.start()
        } else {
            progressbar.visibility = View.VISIBLE
            timer.cancel()
            circularProgressBarLayout.visibility = View.GONE
        }
    }

    /**
     * Sends the fingerprint for NIDA verification in one of four forms: visitor re-registration,
     * NIDA re-registration after a phone check, visitor registration, or NIDA registration. Each
     * form shows the loader and countdown, hides the ID caption and barcode button, and subscribes
     * handleResultNIDA and handleResultsNIDAError on the main thread.
     */
    fun verifyNida() {
        // Set before anything else, so onBackPressed skips navigation until a result handler
        // resets it.
        verifyStarted = 1

        fromServices(this) {
            cachedParentSelectedFinger = SelectedFinger
        }

        Log.e("IndexFinger----", SelectedFinger)
        // cachedRetailerMsisdn must have at least three characters. For example, 123456789012
        // yields 456789012.
        val retailerMsisdn = fromServices(this) { cachedRetailerMsisdn }
        // Drops the leading country prefix of the retailer number
        val substring = retailerMsisdn.substring(3, retailerMsisdn.length)
        if (fromServices(this) { getVisitorRERegistration }) {
            Log.e("Visitor RE-Reg---", "" + fromServices(this) { getVisitorRERegistration })
            view!!.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
            // The returned timer is kept so the result handlers can hand it back when they hide
            // the ring.
            verifyFPCountTimer = context.displayCircularProgressBar(true,view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),view!!.findViewById<TextView>(R.id.progressCountDown),view!!.findViewById<TextView>(R.id.progressLoadingMessage),view!!.findViewById<ProgressBar>(R.id.progressbar))
            view!!.findViewById<TextView>(R.id.caption_nida_id).visibility = View.INVISIBLE
            view!!.findViewById<ImageView>(R.id.barcode_scan_nida).visibility = View.INVISIBLE
            // ISO code of the selected visitor country, taken from the countryCode getter. It is
            // empty when the label matches no country.
            var numberCountry = countryCode
            var passport = view!!.findViewById<EditText>(R.id.visitor_passport).text.toString().trim()
            var msisdn = ""
            if (view!!.findViewById<EditText>(R.id.visitor_msisdn_input).text.length > 0) {
                // A leading 0 is dropped from numbers longer than 9 digits
                msisdn = if (view!!.findViewById<EditText>(R.id.visitor_msisdn_input).text.subSequence(0, 1).toString() == "0" && view!!.findViewById<EditText>(R.id.visitor_msisdn_input).text.length > 9) {
                    view!!.findViewById<EditText>(R.id.visitor_msisdn_input).text.subSequence(1, view!!.findViewById<EditText>(R.id.visitor_msisdn_input).text.length).toString()
                } else {
                    view!!.findViewById<EditText>(R.id.visitor_msisdn_input).text.toString()
                }
            }

            // Android's line separator is \n, which matches the breaks Base64.DEFAULT inserts. The
            // image text is therefore sent as a single line.
            CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "");
            var postalcode = view!!.findViewById<EditText>(R.id.visitor_postalcode).text.toString()
            var region = view!!.findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text.toString()
            var district = view!!.findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.toString()
            var ward = view!!.findViewById<TextView>(R.id.visitorWardListSpinnerValue).text.toString()
            // Visitor flows send 1 with the passport in the third and fourth places, while NIDA
            // flows send 8 with the ID number. These are the same visitorFlag values that
            // verifyReRegistration uses. Only the visitor forms append postal code, region,
            // district and ward.
            val params = NIDAValidateRequestParameters(SelectedFinger, CaptureImage, "1",
                    passport, "4", "RAW", "testone",
                    "TPESA", "VISITOR_AUTHENTICATION", getTrimmedMSISDN(substring),
                    fromServices(this) { cachedNidaParam }, "Re-Registration", getTrimmedMSISDN(msisdn), null,null,null, numberCountry,appversion,
                    postalcode,region,district, ward)

            val validateRequest = (fromServices(this) { fingerPrintInteractor }).VerifyNIDA(params)
                    .observeOn(AndroidSchedulers.mainThread())

            validateRequest.subscribe(
                    this::handleResultNIDA,
                    this::handleResultsNIDAError
            )
        } else if (fromServices(this) { getreRegisteration }) {
            // Re-registration by NIDA validates the customer phone first. Only a valid number
            // shows the loader and sends the request.
            Log.e("RE-Reg---", "" + fromServices(this) { getreRegisteration })
            if ("".length > 0) {
                if ("" == view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString()) CaptureImage = ""
            }
            // The cast and the explicit throw make a missing validator result fail here instead of
            // passing as valid.
            val validator = PhoneNumberValidator(fromServices(this) { cachedParameters } as Parameters)
            val valid = validator.validate(view!!.findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).text.toString()).valid
            if (valid == null) throw NullPointerException()
            if (!valid) {
                val message = getString(R.string.invalid_msisdn)
                ShowErroDialog(message, "", "")
            } else {

                view!!.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
                verifyFPCountTimer = context.displayCircularProgressBar(true,view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),view!!.findViewById<TextView>(R.id.progressCountDown),view!!.findViewById<TextView>(R.id.progressLoadingMessage),view!!.findViewById<ProgressBar>(R.id.progressbar))

                view!!.findViewById<TextView>(R.id.caption_nida_id).visibility = View.INVISIBLE
                view!!.findViewById<ImageView>(R.id.barcode_scan_nida).visibility = View.INVISIBLE


                // Hyphens are removed from the typed ID before sending; for example,
                // 19900115-12345 becomes 1990011512345.
                var NidaId = view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().replace("-", "")
                // getCustomerNumber also refreshes cachedCustomerNumber, which the fallback
                // requests read later.
                var phoneNumber: String = getCustomerNumber()

                CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "");
                val params = NIDAValidateRequestParameters(SelectedFinger, CaptureImage,
                        "8", NidaId, "4", "RAW", "testone",
                        "TPESA", "NIDA", getTrimmedMSISDN(substring),
                        fromServices(this) { cachedNidaParam }, "Re-Registration", getTrimmedMSISDN(phoneNumber), null,"","",  "" ,appversion)
                val validateRequest = (fromServices(this) { fingerPrintInteractor }).VerifyNIDA(params)
                        .observeOn(AndroidSchedulers.mainThread())

                validateRequest.subscribe(
                        this::handleResultNIDA,
                        this::handleResultsNIDAError
                )
            }
        } else if (fromServices(this) { getVisitorRegistration }) {
            // Visitor registration sends the form with an empty customer number and the
            // REGISTRATION label.
            Log.e("Visitor Registration---", "" + fromServices(this) { getVisitorRegistration })


            view!!.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE

            verifyFPCountTimer = context.displayCircularProgressBar(true,view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),view!!.findViewById<TextView>(R.id.progressCountDown),view!!.findViewById<TextView>(R.id.progressLoadingMessage),view!!.findViewById<ProgressBar>(R.id.progressbar))

            view!!.findViewById<TextView>(R.id.caption_nida_id).visibility = View.INVISIBLE
            view!!.findViewById<ImageView>(R.id.barcode_scan_nida).visibility = View.INVISIBLE


            var numberCountry = countryCode
            var passport = view!!.findViewById<EditText>(R.id.visitor_passport).text.toString().trim()

            var postalcode = view!!.findViewById<EditText>(R.id.visitor_postalcode).text.toString()
            var region = view!!.findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text.toString()
            var district = view!!.findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.toString()
            var ward = view!!.findViewById<TextView>(R.id.visitorWardListSpinnerValue).text.toString()

            CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "");
            // Unlike visitor re-registration, no customer number is read here; an empty string
            // takes its place.
            val params = NIDAValidateRequestParameters(SelectedFinger, CaptureImage, "1",
                    passport, "4", "RAW", "testone", "TPESA", "VISITOR_AUTHENTICATION",
                    getTrimmedMSISDN(substring), fromServices(this) { cachedNidaParam }, "REGISTRATION", "", null, null,null, numberCountry,appversion,
            postalcode,region,district, ward)

            val validateRequest = (fromServices(this) { fingerPrintInteractor }).VerifyNIDA(params)
                    .observeOn(AndroidSchedulers.mainThread())

            validateRequest.subscribe(
                    this::handleResultNIDA,
                    this::handleResultsNIDAError
            )
        } else {
            if ("".length > 0) {
                if ("" == view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString()) CaptureImage = ""
            }

            // Plain NIDA registration sends the ID without hyphens and an empty customer number.
            view!!.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
            verifyFPCountTimer = context.displayCircularProgressBar(true,view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),view!!.findViewById<TextView>(R.id.progressCountDown),view!!.findViewById<TextView>(R.id.progressLoadingMessage),view!!.findViewById<ProgressBar>(R.id.progressbar))
            view!!.findViewById<TextView>(R.id.caption_nida_id).visibility = View.INVISIBLE
            view!!.findViewById<ImageView>(R.id.barcode_scan_nida).visibility = View.INVISIBLE


            var nidaId = view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().replace("-", "")


            CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "");
            val params = NIDAValidateRequestParameters(SelectedFinger, CaptureImage,
                    "8", nidaId, "4", "RAW", "testone", "TPESA", "NIDA",
                    getTrimmedMSISDN(substring), fromServices(this) { cachedNidaParam }, "REGISTRATION", "", null, "", "",  "" ,appversion)
            val validateRequest = (fromServices(this) { fingerPrintInteractor }).VerifyNIDA(params)
                    .observeOn(AndroidSchedulers.mainThread())

            validateRequest.subscribe(
                    this::handleResultNIDA,
                    this::handleResultsNIDAError
            )
        }
    }

    // ISO code of the country currently selected in the visitor country field
    private val countryCode: String
        get() {
            // Walks getCountryTempList and keeps the ISOCode of the last row whose Name equals the
            // label, ignoring case. The placeholder or an unknown name leaves the result empty.
            var countryCode = ""
            val arr = fromServices { getCountryTempList() }
            if (arr != null) {
                for (i in 0 until arr.length()) {
                    val obj = arr.get(i) as JSONObject
                    val countryName = obj.getString("Name")
                    if (countryName.equals(requireView().findViewById<TextView>(R.id.visitorCountrySpinnerValue).text.toString(), true))
                        countryCode = obj.getString("ISOCode")
                }
            }

            return countryCode
        }

    /**
     * Handles the NIDA reply on the main thread. It returns early when the fragment or its loader
     * view is gone. It then hides the progress UI, routes SC0000 by flow, and routes any other
     * code to a finger, fallback, retry or error path.
     */
    private fun handleResultNIDA(responseStatus: ResponseStatusNIDA?) {
        if (context == null) return
        if (requireView().findViewById<View?>(R.id.loading_nidaverify) == null) return
        verifyStarted = 0
        displayCircularProgressBar(
            requireContext(), false, requireView().findViewById(R.id.circularProgressBarLayout),
            requireView().findViewById(R.id.countDownProgressbar),
            requireView().findViewById(R.id.progressCountDown),
            requireView().findViewById(R.id.progressLoadingMessage),
            requireView().findViewById(R.id.progressbar), verifyFPCountTimer
        )

        requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.caption_nida_id).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.barcode_scan_nida).visibility =  View.VISIBLE
        val fullretailerMsisdn = fromServices { retailerMsisdn }
        // retailerMsisdn must have at least three characters. The part after the first three is
        // what the success event logs.
        val msisdn = fullretailerMsisdn.substring(3, fullretailerMsisdn.length)

        if (responseStatus != null) {
            if (responseStatus.statusCode.equals("SC0000", true)) {

                val cal = Calendar.getInstance().time
                val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                val formattedDate = df.format(cal)
                // The ID that passed verification is stored as the scanned barcode before the
                // flow-specific branch runs.
                fromServices {setScannedNIDABardcode(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString() )}
                // On a partner-update success, IsNIDARegistrationUpdate first clears both flags
                // and sets both donut IDs to 1. The reply is then stored, the state becomes 11,
                // and the OTP dialog opens, whose code goes to verifyReRegistration.
                if(fromServices { getPartnerUpdate() })
                {

                    if(fromServices { IsNIDARegistrationUpdate() })
                    {

                        fromServices {setNIDARegistration(false)}
                            fromServices{ setIsPartnerUpdate(false) }
                            fromServices { setdonut_membershipID(1) }
                            fromServices { setdonut_partnerProgramID(1) }
                    }

                    fromServices { setNIDAResponse(responseStatus) }
                    fromServices { setNIDAStatusCode(responseStatus.statusCode) }
                    scanInitiated = 11
                    if (context != null) {
                        ShowDialog()
                    }

                    // Called for its side effect of refreshing cachedCustomerNumber from the phone
                    // field.
                    getCustomerNumber()

                    fromServices { getGAConfig().logEventTrigger("Re Registration", Build.SERIAL,requireContext(),getTrimmedMSISDN(msisdn),"Re Registration","Re Reg_NIDA_Sucess",getTrimmedMSISDN(fromServices { retailerMsisdn })) }



                }else if(fromServices { isNIDASuccessForRegistration() }){

                    fromServices { setNIDAResponse(responseStatus) }
                    // Stores the reply and sets state 10 before the main activity shows the
                    // activation message.
                    scanInitiated = 10
                    fromMainActivity { showSuccessMessageActivation() }
                }else if(fromServices { getOneFingerActivationStatus() }){

                    fromServices { setNIDAResponse(responseStatus) }
                    scanInitiated = 10


                    // For one-finger activation, an enabled biometric flow leads to the initial
                    // registration screen. Otherwise a retailer is created directly through
                    // CreaterRetailerDetails.
                    if(fromServices { isBiometricFlowEnabled() }){
                        fromMainActivity   { showInitialRegistrationScrenn() }

                    }
                    else{
                        CreaterRetailerDetails()
                    }


                }

                else {

                    fromServices { setNIDAResponse(responseStatus) }
                    scanInitiated = 10
                    fromMainActivity { showOneFingerActivationTurnedOnDoubleCheck() }
                }


            } else {
                if(fromServices { fleslessCount !in 1..3 })//disable display for fingerless
                {
                    inMainActivity { hideProcessDialog() }
                }

                // Reset on every failure, so only the latest reply's NIDA006 limits the finger
                // choice.
                isDefectFP = false
                when {
                    responseStatus.statusCode.equals("NIDA006", true) -> {
                        isDefectFP = true
                        // Example: fingerIndexes R2|L1 gives [R2, L1]. The next finger dialog then
                        // preselects R2 and refuses the other eight fingers. The !! requires a
                        // NIDA006 reply to carry fingerIndexes.
                        availableFP = responseStatus.fingerIndexes!!.split("|")
                        ShowErroDialog(getString(R.string.finger_mismatch_006), appversion, responseStatus.statusCode!!)
                    }
                    responseStatus.statusCode.equals("NIDA007", true) -> {
                        // NIDA007 starts the fallback. The count is reset, and nidaFingerLess,
                        // seeing isFirstRequestFLess, requests the first question with an empty
                        // answer.
                        ShowErroDialog(getString(R.string.fingerless_007), appversion, responseStatus.statusCode!!)
                        isFirstRequestFLess = true
                        fromServices { setFleslessCount(0) }
                        nidaFingerLess(responseStatus)
                    }
                    responseStatus.statusCode.equals("NIDA008", true) -> {
                        ShowErroDialog(getString(R.string.fingerless_008), appversion, responseStatus.statusCode!!)
                    }
                    // NIDA009 carries either a question or the result of an answer. With
                    // isFirstRequestFLess cleared, nidaFingerLess shows one or the other depending
                    // on isRequestSubmittedFLess.
                    responseStatus.statusCode.equals("NIDA009", true) -> {
                        isFirstRequestFLess = false
                        fromServices { setFleslessCount(0) }
                        nidaFingerLess(responseStatus)
                    }
                    responseStatus.statusCode.equals("NIDA010", true) -> {
                        ShowErroDialog(getString(R.string.fless_max_try), appversion, responseStatus.statusCode!!)
                        // State 15 makes neither onStop nor onDestroy close the device, since they
                        // act only on 11 and 1.
                        scanInitiated = 15
                    }
                    responseStatus.statusCode.equals("NIDA011", true) -> {
                        // Each retry resends the current answer through retryAgain. Counting from
                        // 0, the first four NIDA011 replies raise the count to 4 and retry. The
                        // fifth consecutive one finds 4 > 3, resets the count and the submitted
                        // flag, and shows try-again.
                        if (retryCountNIDA011 > 3) {
                            retryCountNIDA011 = 0
                            isRequestSubmittedFLess = false
                            ShowErroDialog(getString(R.string.try_again), appversion, responseStatus.statusCode!!)
                        } else {
                            retryCountNIDA011++
                            fromServices { setFleslessCount(0) }
                            val submittedFLess = isRequestSubmittedFLess
                            retryAgain()
                            // A retry keeps the flag as it was, so a resent answer's result still
                            // renders as a result.
                            isRequestSubmittedFLess = submittedFLess
                        }
                    }
                    else -> {
                        // errorMessageByCode is called twice: first to see whether the code has a
                        // message, then to fetch that message or the ENGRAFI fallback. The !!
                        // needs the fallback code to resolve.
                        ShowErroDialog(errorMessageByCode(requireContext(), if (errorMessageByCode(requireContext(), responseStatus.statusCode.toString()) != null) responseStatus.statusCode.toString() else ErrorStatus.ENGRAFI.code)!!, appversion, responseStatus.statusCode!!)
                    }
                }

            }

        } else ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!, appversion, "En")

    }

    // Handles NIDA verification errors: resets the loading views and shows the matching message or dialog.
    private fun handleResultsNIDAError(t: Throwable) {
        // Returns early when the fragment is detached or its view is gone, because every step
        // below uses requireView.
        if (context == null || view?.findViewById<View>(R.id.loading_nidaverify) == null)
            return
        verifyStarted = 0
        requireView().findViewById<TextView>(R.id.caption_nida_id).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.barcode_scan_nida).visibility = View.VISIBLE
        if (activity == null)
            return

        // An HTTP error only hides the progress UI and logs; no dialog is shown for it.
        if (t is HttpException) {
            try {
                fromServices(this, { })
                displayCircularProgressBar(requireContext(),
                        false,
                        requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                        requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                        requireView().findViewById<TextView>(R.id.progressCountDown),
                        requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                        requireView().findViewById<ProgressBar>(R.id.progressbar),
                        verifyFPCountTimer)
                requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                fromServices(this, { })
                displayCircularProgressBar(requireContext(),
                        false,
                        requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                        requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                        requireView().findViewById<TextView>(R.id.progressCountDown),
                        requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                        requireView().findViewById<ProgressBar>(R.id.progressbar),
                        verifyFPCountTimer)
                requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
                e.printStackTrace()
            }
        } else {
            if (t.message != null) {
                t.message.toString().let {
                    if (activity!!.isFinishing)
                        return
                    if (it.contains("session", true)) {
                        fromServices(this, { })
                    } else {
                        fromServices(this, { })
                        displayCircularProgressBar(requireContext(),
                                false,
                                requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                                requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                                requireView().findViewById<TextView>(R.id.progressCountDown),
                                requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                                requireView().findViewById<ProgressBar>(R.id.progressbar),
                                verifyFPCountTimer)
                        requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
                        if (!activity!!.isFinishing)
                            ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,
                                    appversion, "EN")
                    }
                }
            } else {
                fromServices(this, { })
                displayCircularProgressBar(requireContext(),
                        false,
                        requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                        requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                        requireView().findViewById<TextView>(R.id.progressCountDown),
                        requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                        requireView().findViewById<ProgressBar>(R.id.progressbar),
                        verifyFPCountTimer)
                requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
                if (!activity!!.isFinishing)
                    ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,
                            appversion, "EN")
            }
        }
    }

    // Shows the finger selection dialog, preselects the first available finger and wires
    // each finger image and the scan button to their click handlers.
  private fun ShowFingerSelection() {
        // getCustomerNumber also refreshes cachedCustomerNumber. A re-registration event logs the
        // customer number as its last value; other events log the RetailerMsisdn number in both
        // places.
        val LoggedInNumber = fromServices(this, RetailerMsisdn)
        var CustomerNumber = getCustomerNumber()
        if (fromServices(this, ConnectionReRegistrationCheck)) {
            fromServices(this) {
                gaConfig.logEventTrigger(
                    "Biometric Verification",
                    Build.SERIAL,
                    this@ConnectionFragment.context,
                    LoggedInNumber.getTrimmedMSISDN(),
                    "NIDA",
                    "Re Registration",
                    CustomerNumber.getTrimmedMSISDN())
            }
        } else {
            fromServices(this) {
                gaConfig.logEventTrigger(
                    "Biometric Verification",
                    Build.SERIAL,
                    this@ConnectionFragment.context,
                    LoggedInNumber.getTrimmedMSISDN(),
                    "NIDA",
                    "Registration",
                    LoggedInNumber.getTrimmedMSISDN())
            }
        }

        // A Morpho session left open by an earlier capture (state 1) is stopped and closed before
        // a new finger is chosen.
        if (scanInitiated == 1 && morphoDevice != null) {
            Temppresenter!!.stopProcess()
             closeConnection()
         }

        val dialogView = LayoutInflater.from(context).inflate(R.layout.finger_dialog, null)
        val dialog = AlertDialog.Builder(context)
                .setView(dialogView)
                .setTitle("")
                .show()

        // A transparent window lets the layout's own background show. The dialog stays open on
        // outside taps and is closed by its scan button.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setCanceledOnTouchOutside(false)

        // All ten finger images start in their base drawable, and the block below marks exactly
        // one as chosen.
        disableAllFingers(dialogView)

        // With a NIDA006 restriction, the first allowed finger in the order R1 to R5, then L1 to
        // L5, is preselected. For example, [L2, R3] preselects R3. This also replaces whatever
        // SelectedFinger disableFingersNotAvailable left behind.
        if (isDefectFP) {
            disableFingersNotAvailable(dialogView)
            if (availableFP.contains("R1")) {
                SelectedFinger = "R1"
                dialogView.fp1.setImageResource(R.drawable.right_first_red)
            } else if (availableFP.contains("R2")) {
                SelectedFinger = "R2"
                dialogView.fp2.setImageResource(R.drawable.right_second_red)
            } else if (availableFP.contains("R3")) {
                SelectedFinger = "R3"
                dialogView.fp3.setImageResource(R.drawable.right_third_second)
            } else if (availableFP.contains("R4")) {
                SelectedFinger = "R4"
                dialogView.fp4.setImageResource(R.drawable.right_fourth_red)
            } else if (availableFP.contains("R5")) {
                SelectedFinger = "R5"
                dialogView.fp5.setImageResource(R.drawable.right_fifth_red)
            } else if (availableFP.contains("L1")) {
                SelectedFinger = "L1"
                dialogView.fp6.setImageResource(R.drawable.left_first_red)
            } else if (availableFP.contains("L2")) {
                SelectedFinger = "L2"
                dialogView.fp7.setImageResource(R.drawable.left_second_red)
            } else if (availableFP.contains("L3")) {
                SelectedFinger = "L3"
                dialogView.fp8.setImageResource(R.drawable.left_third_red)
            } else if (availableFP.contains("L4")) {
                SelectedFinger = "L4"
                dialogView.fp9.setImageResource(R.drawable.left_fourth_red)
            } else if (availableFP.contains("L5")) {
                SelectedFinger = "L5"
                dialogView.fp10.setImageResource(R.drawable.left_fifth_red)
            }
        } else {
            SelectedFinger = "R1"
            dialogView.fp1.setImageResource(R.drawable.right_first_red)
        }

        // All ten finger listeners follow the same pattern. A restricted, unlisted finger gets a
        // toast. Otherwise the code is recorded and the images are redrawn so only this one looks
        // chosen.
        dialogView.fp1.setOnClickListener {
            if (isDefectFP && !availableFP.contains("R1")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "R1"
                disableAllFingers(dialogView)
                dialogView.fp1.setImageResource(R.drawable.right_first_red)
            }
        }

        dialogView.fp2.setOnClickListener {
            if (isDefectFP && !availableFP.contains("R2")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "R2"
                disableAllFingers(dialogView)
                dialogView.fp2.setImageResource(R.drawable.right_second_red)
            }
        }

        dialogView.fp3.setOnClickListener {
            if (isDefectFP && !availableFP.contains("R3")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "R3"
                disableAllFingers(dialogView)
                dialogView.fp3.setImageResource(R.drawable.right_third_second)
            }
        }

        dialogView.fp4.setOnClickListener {
            if (isDefectFP && !availableFP.contains("R4")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "R4"
                disableAllFingers(dialogView)
                dialogView.fp4.setImageResource(R.drawable.right_fourth_red)
            }
        }

        dialogView.fp5.setOnClickListener {
            if (isDefectFP && !availableFP.contains("R5")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "R5"
                disableAllFingers(dialogView)
                dialogView.fp5.setImageResource(R.drawable.right_fifth_red)
            }
        }

        dialogView.fp6.setOnClickListener {
            if (isDefectFP && !availableFP.contains("L1")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "L1"
                disableAllFingers(dialogView)
                dialogView.fp6.setImageResource(R.drawable.left_first_red)

            }
        }

        dialogView.fp7.setOnClickListener {
            if (isDefectFP && !availableFP.contains("L2")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "L2"
                disableAllFingers(dialogView)
                dialogView.fp7.setImageResource(R.drawable.left_second_red)
            }
        }

        dialogView.fp8.setOnClickListener {
            if (isDefectFP && !availableFP.contains("L3")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "L3"
                disableAllFingers(dialogView)
                dialogView.fp8.setImageResource(R.drawable.left_third_red)
            }
        }

        dialogView.fp9.setOnClickListener {
            if (isDefectFP && !availableFP.contains("L4")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "L4"
                disableAllFingers(dialogView)
                dialogView.fp9.setImageResource(R.drawable.left_fourth_red)
            }
        }

        dialogView.fp10.setOnClickListener {
            if (isDefectFP && !availableFP.contains("L5")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "L5"
                disableAllFingers(dialogView)
                dialogView.fp10.setImageResource(R.drawable.left_fifth_red)
            }
        }

        // The scan button closes the dialog and starts capture. SelectedFinger at the moment of
        // the tap is the finger that verifyNida later sends.
        dialogView.finger_scan.setOnClickListener(FingerScanClickListener(this, dialog, LoggedInNumber, CustomerNumber))
    }

    /**
     * Resets every finger image to its base drawable: fp1 to fp5 for the right hand, fp6 to fp10
     * for the left. Callers then set a single image to its _red drawable.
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
     * Disables and dims every finger image whose code availableFP lacks; imageAlpha 100 is on the
     * 0 to 255 scale. The click listeners still check availableFP themselves.
     */
    private fun disableFingersNotAvailable(dialogv: View){
        if (!availableFP.contains("R1"))
        {
            dialogv.findViewById<ImageView>(R.id.fp1).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp1).isClickable = false


            dialogv.findViewById<ImageView>(R.id.fp1).imageAlpha = 100


        }
        if (!availableFP.contains("R2")) //Index
        {
            dialogv.findViewById<ImageView>(R.id.fp2).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp2).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp2).imageAlpha = 100


        }
        if (!availableFP.contains("R3")) //Medio
        {
            dialogv.findViewById<ImageView>(R.id.fp3).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp3).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp3).imageAlpha = 100


        }
        if (!availableFP.contains("R4"))
        {
            SelectedFinger = "R4"
            dialogv.findViewById<ImageView>(R.id.fp4).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp4).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp4).imageAlpha = 100


        }
        if (!availableFP.contains("R5"))
        {
            SelectedFinger = "R5"
            dialogv.findViewById<ImageView>(R.id.fp5).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp5).isClickable = false


            dialogv.findViewById<ImageView>(R.id.fp5).imageAlpha = 100
        }
        if (!availableFP.contains("L1")) //Thumb
        {
            SelectedFinger = "L1"
            dialogv.findViewById<ImageView>(R.id.fp6).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp6).isClickable = false


            dialogv.findViewById<ImageView>(R.id.fp6).imageAlpha = 100
        }
        if (!availableFP.contains("L2")) //Index
        {
            SelectedFinger = "L2"
            dialogv.findViewById<ImageView>(R.id.fp7).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp7).isClickable = false


            dialogv.findViewById<ImageView>(R.id.fp7).imageAlpha = 100

        }
        if (!availableFP.contains("L3"))
        {
            SelectedFinger = "L3"
            dialogv.findViewById<ImageView>(R.id.fp8).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp8).isClickable = false


            dialogv.findViewById<ImageView>(R.id.fp8).imageAlpha = 100
        }
        if (!availableFP.contains("L4"))
        {
            SelectedFinger = "L4"
            dialogv.findViewById<ImageView>(R.id.fp9).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp9).isClickable = false


            dialogv.findViewById<ImageView>(R.id.fp9).imageAlpha = 100
        }
        if (!availableFP.contains("L5"))
        {
            SelectedFinger = "L5"
            dialogv.findViewById<ImageView>(R.id.fp10).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp10).isClickable = false


            dialogv.findViewById<ImageView>(R.id.fp10).imageAlpha = 100
        }

    }

    // Asks for a question on the first request, shows the result of a submitted answer,
    // otherwise shows the next question.
    private fun nidaFingerLess(responseStatus: ResponseStatusNIDA){
        // The opening reply requests the first question with an empty answer. A reply to a
        // submitted answer locks the field, relabels the button to next question and shows pass or
        // fail. Any other reply shows the fallback card with the new question and keeps its
        // rqCode.
        if (isFirstRequestFLess) {
            nidaVevificationFPless ("")
        }else if (isRequestSubmittedFLess) {
            view.findViewById<EditText>(R.id.nida_fl_answer).isEnabled = false
            view.findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.next_question)
            // A prevAuthQuestionResult other than Fail or Pass leaves the status row as it was.
            if (responseStatus.prevAuthQuestionResult.equals("Fail", true)) {
                view.findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.failed)
                view.findViewById<TextView>(R.id.text_fless_answer).text =
                    context.getString(R.string.wrong_answer)
            } else if (responseStatus.prevAuthQuestionResult.equals("Pass", true)) {
                view.findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.success)
                view.findViewById<TextView>(R.id.text_fless_answer).text =
                    context.getString(R.string.correct_answer)
            }
        } else {
            view.findViewById<LinearLayout>(com.cyvafen.pesa.R.id.fless_answer_status).visibility = View.GONE
            view.findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.submit_your_answer)
            view.findViewById<EditText>(R.id.nida_fl_answer).isEnabled = true
            inMainActivity(this, { it.showBackButton() })
            view.findViewById<CardView>(R.id.cv_nida_visitor).visibility = View.GONE
            view.findViewById<CardView>(R.id.cv_scan_fp).visibility = View.GONE
            view.findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.VISIBLE
            view.findViewById<EditText>(R.id.nida_fl_answer).setText("")

            view.findViewById<TextView>(R.id.nida_fl_question_sw).text = responseStatus.questionSW

            view.findViewById<TextView>(R.id.nida_fl_question_en).text = responseStatus.questionEN
            // rqCode!! requires every question reply to carry a request code.
            fLessReqCode = responseStatus.rqCode!!
        }

        // The listeners are set again on every call, replacing the earlier ones, so the confirm
        // button always acts on the latest reply.
        view.findViewById<Button>(R.id.nida_fless_cancel).setOnClickListener {
            fromMainActivity(this, { it.onBackPressed() })
        }
        view.findViewById<Button>(R.id.nida_fless_confirm).setOnClickListener {
            // The trimmed answer is written back into the field, so retryAgain resends exactly
            // this text.
            view.findViewById<EditText>(R.id.nida_fl_answer).setText(view.findViewById<EditText>(R.id.nida_fl_answer).text.toString().trim())
            val answer = view.findViewById<EditText>(R.id.nida_fl_answer).text.toString()
            if (answer.isNotEmpty() && !answer.isBlank()) {
                val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.findViewById<EditText>(R.id.nida_fl_answer).windowToken, 0)
                // While a result is on screen, confirm only switches to the question carried in
                // that same reply. Otherwise it sends the answer and marks it as submitted.
                if (isRequestSubmittedFLess) {
                    isRequestSubmittedFLess = false
                    nidaFingerLess(responseStatus)
                } else {
                    nidaVevificationFPless(answer)
                    isRequestSubmittedFLess = true
                }
            } else Toast.makeText(context, getString(R.string.enter_your_answer), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Resends whatever the answer field holds and marks it as submitted. handleResultNIDA restores
     * the flag's earlier value right after this call.
     */
    fun retryAgain(){

        nidaVevificationFPless(view.findViewById<EditText>(R.id.nida_fl_answer).text.toString())
        isRequestSubmittedFLess = true

    }

    /**
     * Sends an ALTERNATE_BIOMETRIC request with empty finger and image fields, the stored ID
     * number, the first-request flag, the current rqCode and the answer. The re-registration form
     * adds cachedCustomerNumber, while registration sends it empty. Replies go to the same
     * handlers as fingerprint verification.
     */
    fun nidaVevificationFPless(answer : String) {
        val msisdn = fromServices(this, ConnectionNidaFpLessRetailerMsisdn)
        // The number must have at least three characters; only the part after the first three is
        // sent.
        val msisdnLast = msisdn.substring(3, msisdn.length)
        val idNumber = fromServices(this, { it.getIDProofNumber })

        if (fromServices(this, { it.getreRegisteration })) {
            view.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
            verifyFPCountTimer = displayCircularProgressBar(
                context,
                true,
                view.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                view.findViewById(R.id.countDownProgressbar),
                view.findViewById(R.id.progressCountDown),
                view.findViewById(R.id.progressLoadingMessage),view.findViewById(R.id.progressbar)
            )
            val customerNumber = fromServices(this, { it.cachedCustomerNumber })

            val parameters = NIDAValidateRequestParameters(
                "",
                "",
                "8", idNumber,
                "4",
                "RAW","testone", "TPESA",
                "ALTERNATE_BIOMETRIC",
                getTrimmedMSISDN(msisdnLast),
                fromServices(this, ConnectionNidaFpLessUserName),
                "RE-REGISTRATION",getTrimmedMSISDN(customerNumber),isFirstRequestFLess,fLessReqCode, answer,"",appversion
            )

            val observah = fromServices(this, { it.fingerPrintInterator })

            val observable: Observable<ResponseStatusNIDA?> =
                observah.VerifyNIDA(parameters)
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResultNIDA, this::handleResultsNIDAError)
        }else{
            view.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
            verifyFPCountTimer = displayCircularProgressBar(
                context,
                true,
                view.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                view.findViewById(R.id.countDownProgressbar),
                view.findViewById(R.id.progressCountDown),
                view.findViewById(R.id.progressLoadingMessage),view.findViewById(R.id.progressbar)
            )


            val parameters = NIDAValidateRequestParameters(
                "",
                "",
                "8", idNumber,
                "4",
                "RAW","testone", "TPESA",
                "ALTERNATE_BIOMETRIC",
                getTrimmedMSISDN(msisdnLast),
                fromServices(this, ConnectionNidaFpLessUserName),
                "REGISTRATION",
                "",isFirstRequestFLess,fLessReqCode,answer,"",appversion
            )

            val observah = fromServices(this, { it.fingerPrintInterator })

            val observable: Observable<ResponseStatusNIDA?> =
                observah.VerifyNIDA(parameters)
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResultNIDA, this::handleResultsNIDAError)
        }
    }

    //Dialog for ERRO on fragments
    fun ShowErroDialog(message: String, av: String, mc: String) {
        var message = message
        // The suffix is added only when both av and mc are non-empty. For example, Failed with av
        // 2.0 and mc E1 becomes Failed [AV: 2.0 MC: E1], while an empty mc leaves just Failed.
        if(av.length > 0 && mc.length > 0)
            message += " [AV: $av MC: $mc]"
        val dialogBuilder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(
            context
        )
        val dialogView =
            inflater.inflate(R.layout.dse_dialog, null)
        val alertDialog = dialogBuilder.setView(dialogView).setTitle("").show()
        alertDialog.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Neither an outside tap nor the back key closes this dialog; only its button does.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        val logoImage = alertDialog.findViewById<ImageView>(R.id.logo_image)
        logoImage!!.visibility = View.GONE
        val title: TextView = alertDialog.findViewById<TextView>(R.id.dsetitle)!!
        title.text = resources.getString(R.string.dear_customer)
        val description: TextView = alertDialog.findViewById<TextView>(R.id.dsedescription)!!
        description.text = message

        alertDialog.findViewById<TextView>(R.id.dsetitle)!!
            .setTypeface(alertDialog.findViewById<TextView>(R.id.dsetitle).typeface,
                Typeface.BOLD)
        alertDialog.findViewById<TextView>(R.id.dsedescription)!!
            .setTextColor(Color.DKGRAY)
        alertDialog.findViewById<Button>(R.id.dse_cancleprmotp)!!
            .setBackgroundResource(R.drawable.confirm_button)
        // When success is 2, the button reads try again. Otherwise it keeps the layout's own text.
        if(success == 2)
        {
            alertDialog.findViewById<Button>(R.id.dse_cancleprmotp)!!
                .text = getString(R.string.try_again)
        }
        dialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener(ErroDialogClickListener(this, alertDialog))

    }

    //OTP Dialog Box
    internal fun ShowDialog() {
        // Adding the dialog window throws BadTokenException when the activity's window is gone,
        // and the catch below stops that from crashing the fragment.
        try {
            val c = Calendar.getInstance()
            val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val e = c.time
            val formattedDate = df.format(e)
            val dialogBuilder = AlertDialog.Builder(context)
            val inflater = LayoutInflater.from(
                context
            )
            val dialogView =
                inflater.inflate(R.layout.launch_pin_input_dialog, null)
            val alertDialog = dialogBuilder.setView(dialogView).setTitle("").show()
            alertDialog.window!!
                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val msisdn: String = fromServices(this) { cachedCustomerNumber }
            val title: TextView = alertDialog.findViewById<TextView>(R.id.txtotpmessage)
            title.visibility = View.GONE
            val message: TextView = alertDialog.findViewById<TextView>(R.id.txtotpmessage)
            message.text = getString(R.string.enter_your_received_code)
            message.visibility = View.VISIBLE
            val head: TextView = alertDialog.findViewById<TextView>(R.id.txttitle)
            head.text = getString(R.string.kyc_otp_title)
            val msg: EditText = alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext)
            msg.hint = getString(R.string.enter_your_received_code)
            alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).isFocusable = true
            alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext)
                .onFocusChangeListener = ShowDialogFocusListener(
                this, alertDialog
            )
            alertDialog.setCanceledOnTouchOutside(false)
            val finalAlertDialog = alertDialog
            // Any non-empty code is accepted. The dialog closes first, and verifyReRegistration
            // sends the code only if the fragment still has a context.
            dialogView.findViewById<Button>(R.id.confirmotp).setOnClickListener {
                if (alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).text.length > 0) {
                    alertDialog.findViewById<TextView>(R.id.error_otp).visibility = View.GONE

                    finalAlertDialog.dismiss()
                    if (context != null) {
                        verifyReRegistration(alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).text.toString())
                    }
                } else {
                    alertDialog.findViewById<TextView>(R.id.error_otp).visibility = View.VISIBLE
                    alertDialog.findViewById<TextView>(R.id.error_otp).setText(getString(R.string.valid_code))
                }
            }
            dialogView.findViewById<TextView>(R.id.resendotp).setText(getString(R.string.kyc_resend_otp))
            // The resend link stays hidden, so the dialog can only be left through confirm or
            // cancel.
            dialogView.findViewById<TextView>(R.id.resendotp).visibility = View.GONE
            dialogView.findViewById<Button>(R.id.cancleotp).setOnClickListener(ShowDialogCancelListener(alertDialog))

        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }

    }

    /**
     * Submits the re-registration with the OTP. It builds SIMRegistrationParameters from the
     * customer phone, the REREGISTER action, the visitor flag, the stored ID type, temp ID and
     * access token, the retailer number, and the stored IP address and coordinates.
     * registrationInProgress stays true until a handler clears it.
     */
    internal fun verifyReRegistration(otp: String) {
        var sim = fromServices(this, RetailerMsisdn)
        // RetailerMsisdn must have at least three characters, and only the rest of the number is
        // sent.
        sim = sim.substring(3, sim.length)
        fromServices(this) { registrationInProgress = true }
        enteredOTP = otp
        view!!
            .findViewById<View>(R.id.loading_nidaverify)!!.visibility =
            View.VISIBLE
        var msisdn = ""
        // Visitor re-registration sends 1 and every other flow sends 8, the same pairing that
        // verifyNida uses.
        var visitorFlag = "8"
        if (fromServices(this) { getVisitorRERegistration }) {
            // Applies the same leading-zero rule as getCustomerNumber to the visitor field: a 0 is
            // dropped only from numbers longer than nine characters.
            if (view!!.findViewById<EditText>(R.id.visitor_msisdn_input)!!.text.length > 0) {
                val msisdnStr =
                    view!!.findViewById<EditText>(R.id.visitor_msisdn_input)!!.text
                        .subSequence(0, 1).toString()
                msisdn =
                    if (view!!.findViewById<EditText>(R.id.visitor_msisdn_input)!!.text.length > 9 && msisdnStr == "0") view!!.findViewById<EditText>(
                        R.id.visitor_msisdn_input
                    )!!
                        .text.subSequence(
                        1,
                        view!!
                            .findViewById<EditText>(R.id.visitor_msisdn_input)!!.text.length
                    ).toString() else view!!
                        .findViewById<EditText>(R.id.visitor_msisdn_input)!!.text.toString()
            }
            visitorFlag = "1"
        } else {
            if (view!!.findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input)!!.text.length > 0) {
                val msisdnStr =
                    view!!
                        .findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input)!!.text
                        .subSequence(0, 1).toString()
                msisdn =
                    if (view!!
                            .findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input)!!.text.length > 9 && msisdnStr == "0"
                    ) view!!
                        .findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input)!!.text.subSequence(
                        1, view!!
                            .findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input)!!.text.length
                    )
                        .toString() else view!!
                        .findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input)!!.text.toString()
            }

        }
        val idType: String =
            fromServices(this) { IDProofType }
        val accessToken: String =
            fromServices(this) { getNIDAAccessToken }
        val tempID = fromServices(this) { getTempID }

        val parameters = SIMRegistrationParameters(
            "",
            getTrimmedMSISDN(msisdn),
            "REREGISTER",
            visitorFlag,
            idType,
            tempID,
            "4",
            "1",
            "",
            getTrimmedMSISDN(sim),
            otp,
            accessToken,
            fromServices(this) { preferences.retrieveIPAddress() },
            fromServices(this) { preferences.retrieveLongitude() },
            fromServices(this) { preferences.retrieveLatitude() },
            "1.5.96"
        )
        val response: Observable<ResponseStatusSIMRegistration?> =
            fromServices(this) { fingerPrintInterator }.SubmitSIMDetails(parameters).observeOn(
                AndroidSchedulers.mainThread())
        response.subscribe(Consumer {
            handleResultRegister(
                it
            )
        }, Consumer { handleResultsNIDARegisterError(it) })
    }

    /**
     * Acts only while attached and while the loader exists. It hides the loader, clears
     * registrationInProgress and recomputes the customer number from the fields. SC0000 is then
     * reported as an added subscriber, and anything else as a failure with a mapped message.
     */
    private fun handleResultRegister(result: ResponseStatusSIMRegistration?) {
        if (activity != null) {
            if (requireView().findViewById<View>(R.id.loading_nidaverify) != null) {
                val loadingIndicator = requireView().findViewById<View>(R.id.loading_nidaverify)
                // View.GONE removes the loader from layout rather than only hiding it.
                loadingIndicator.visibility = View.GONE
                fromServices { registrationInProgress = false }
                val retailerMobileNo: String = fromServices { retailerMsisdn }
                val retailerMsisdn: String = retailerMobileNo.substring(3, retailerMobileNo.length)
                var customerMsisdn = ""

                if (fromServices { getVisitorRERegistration }) {
                    if (requireView().findViewById<EditText>(R.id.visitor_msisdn_input).text.length > 0) {
                        // A number longer than 9 digits that starts with 0 is stored without the leading 0
                        val firstLetter = requireView().findViewById<EditText>(R.id.visitor_msisdn_input).text.subSequence(0, 1).toString()
                        customerMsisdn = if (requireView().findViewById<EditText>(R.id.visitor_msisdn_input).text.length > 9 && firstLetter.equals("0")) {
                            requireView().findViewById<EditText>(R.id.visitor_msisdn_input).text.subSequence(1, requireView().findViewById<EditText>(R.id.visitor_msisdn_input).text.length).toString()
                        } else {
                            requireView().findViewById<EditText>(R.id.visitor_msisdn_input).text.toString()
                        }
                    }
                } else {
                    if (requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).text.length > 0) {
                        val firstLetter = requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).text.subSequence(0, 1).toString()
                        customerMsisdn = if (requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).text.length > 9 && firstLetter.equals("0")) {
                            requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).text.subSequence(1, requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).text.length).toString()
                        } else {
                            requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).text.toString()
                        }
                    }
                }

                if (result != null) {
                    if (result.statusCode.equals("SC0000", true)) {
                        // Recorded before the success dialog is built. ShowErroDialog changes its
                        // button only for the value 2.
                        success = 1
                        val msg = getString(R.string.re_register_success)
                        ShowErroDialog(msg, "", "")
                        fromServices {
                            gaConfig.logEventTrigger(
                                "Re Registration", Build.SERIAL, requireContext(), getTrimmedMSISDN(retailerMsisdn), "Re Registration", "Re-Reg Success", getTrimmedMSISDN(customerMsisdn)
                            )
                        }
                        inMainActivity { activity: MainActivity ->
                            activity.SubscriberAdded(customerMsisdn)
                        }

                    } else {
                        inMainActivity { activity: MainActivity ->
                            activity.SubscriptionFailed(customerMsisdn)
                        }
                        ShowErroDialog(
                            errorMessageByCode(
                                requireContext(),
                                if (errorMessageByCode(
                                        requireContext(),
                                        result.statusCode.toString()
                                    ) != null
                                ) result.statusCode.toString() else ErrorStatus.ENGRAFI.code
                            )!!,
                            appversion, result.statusCode!!
                        )
                    }
                } else {
                    ShowErroDialog(
                        errorMessageByCode(
                            requireContext(),
                            ErrorStatus.ENGRAFI.code
                        )!!,
                        appversion, "En"
                    )
                }
            }
        }
    }

    /**
     * Mirrors handleResultsNIDAError for the registration call. HTTP errors only hide the loader,
     * a message containing session goes to sessionExpired, and other errors hide the loader and
     * show the generic message.
     */
    private fun handleResultsNIDARegisterError(t: Throwable) {
        if (activity != null) {
            if (requireView().findViewById<View>(R.id.loading_nidaverify) != null) {
                if (t is HttpException) {
                    try {
                        fromServices { registrationInProgress = false }
                        val loadingIndicator = requireView().findViewById<View>(R.id.loading_nidaverify)
                        loadingIndicator.visibility = View.GONE
                        Log.e("Error", "HTTP Exception")
                    } catch (e: IOException) {
                        fromServices { registrationInProgress = false }
                        val loadingIndicator = requireView().findViewById<View>(R.id.loading_nidaverify)
                        loadingIndicator.visibility = View.GONE
                        e.printStackTrace()
                    }

                } else {
                    if (t.message != null) {
                        if (!requireActivity().isFinishing) {
                            if (t.message.toString().contains("session", true)) {
                                fromServices { sessionExpired(this@ConnectionFragment) }
                            } else {
                                fromServices { registrationInProgress = false }
                                val loadingIndicator = requireView().findViewById<View>(R.id.loading_nidaverify)
                                loadingIndicator.visibility = View.GONE
                                if (!requireActivity().isFinishing) {
                                    ShowErroDialog(
                                        errorMessageByCode(
                                            requireContext(),
                                            ErrorStatus.ENGRAFI.code
                                        )!!,
                                        appversion, "EN"
                                    )
                                }
                            }
                        }
                    } else {
                        fromServices { registrationInProgress = false }
                        val loadingIndicator = requireView().findViewById<View>(R.id.loading_nidaverify)
                        loadingIndicator.visibility = View.GONE
                        if (!requireActivity().isFinishing) {
                            ShowErroDialog(
                                errorMessageByCode(
                                    requireContext(),
                                    ErrorStatus.ENGRAFI.code
                                )!!,
                                appversion, "EN"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops instrument and, unless a verification is pending, navigates to the screen that fits
     * the flow: onboarding, visitor re-registration, visitor registration, or customer selection.
     * backPressedEndFlag is set and true is returned in every case.
     */
    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        fromServices { instrument.stop() }
        if (verifyStarted != 1) {
            when {
                fromServices(this@ConnectionFragment, ConnectionOnboardRegistrationCheck) -> {
                    fromMainActivity {
                        navigator.goTo(
                            this@ConnectionFragment.context!!.getString(R.string.api_name_fl_onboard),
                            false,
                            true
                        )
                    }
                }
                fromServices(this@ConnectionFragment, ConnectionVisitorReRegistrationCheck) -> {
                    fromMainActivity {
                        navigator.goTo(
                            this@ConnectionFragment.context!!.getString(R.string.api_name_rereg_fragment),
                            false,
                            true
                        )
                    }
                }
                fromServices(this@ConnectionFragment, ConnectionVisitorRegistrationCheck) -> {
                    fromMainActivity {
                        navigator.goTo(
                            this@ConnectionFragment.context!!.getString(R.string.api_name_register_asim_home),
                            false,
                            true
                        )
                    }
                }
                else -> {
                    fromMainActivity {
                        navigator.goTo(
                            getString(R.string.api_name_registration_select_customer),
                            false,
                            true
                        )
                        pickCustomerMessage()
                    }
                }
            }
        }
        fromServices { backPressedEndFlag = true }
        return true
    }

    /**
     * Creates a retailer after one-finger activation. It shows the loader, locks the screen,
     * normalises the parent and own numbers, and maps the stored locale to language 1 for en or 2
     * otherwise. It then sends level 3 with role freelancer, and both result handlers unlock the
     * screen.
     */
    private fun CreaterRetailerDetails() {
        if (context == null)
            return;
        if ((view.findViewById<View>(R.id.loading_nidaverify) == null)) {
            return;
        };
        view.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
        fromServices { lockScreen() }
        // Numbers longer than nine digits lose a leading 0 or a three-digit country prefix
        var parentMobileNumber = fromServices { preferences.parentMsisdn }
        when {
            parentMobileNumber.isNotEmpty() -> {
                val ParentMobileNumberzeroOrNot = parentMobileNumber.substring(0, 1)
                // Examples: 0712345678 becomes 712345678, 123712345678 becomes 712345678, and
                // 712345678 stays as it is.
                parentMobileNumber = when {
                    parentMobileNumber.length > 9 && ParentMobileNumberzeroOrNot.equals("0") -> {
                        parentMobileNumber.substring(1, parentMobileNumber.length)
                    };
                    parentMobileNumber.length > 9 -> {
                        parentMobileNumber.substring(3, parentMobileNumber.length)
                    }
                    else -> {
                        parentMobileNumber.toString()
                    }

                }
            }

        }
        val mobileNumber = fromServices { preferences.retrieveMsisdn() }
        // Briefly holds only the first digit. The when below overwrites it with the normalised
        // number, and an empty stored number leaves it empty.
        var accountInfoRequestModelNumber_Zero_or_Not = ""
        when {
            mobileNumber.isNotEmpty() -> {
                accountInfoRequestModelNumber_Zero_or_Not = mobileNumber.substring(0, 1)
                accountInfoRequestModelNumber_Zero_or_Not = when {
                    mobileNumber.length > 9 && accountInfoRequestModelNumber_Zero_or_Not.equals("0") -> {
                        mobileNumber.substring(1, mobileNumber.length)
                    };
                    mobileNumber.length > 9 -> {
                        mobileNumber.substring(3, mobileNumber.length);
                    };
                    else -> {
                        mobileNumber.toString()
                    }

                }
            }
        }

        // The !! requires a stored language. A locale such as en_US has language en and maps to id
        // 1.
        val locale: Locale = fromServices { preferences.retrieveLanguage() }!!;
        val language = locale.language
        val preferredLang = if (language.equals("en")) {
            "1"
        } else {
            "2"
        }
        val getIncomeRequestModel = CreateRetailerParameters(
                retailerMsisdn = getTrimmedMSISDN(accountInfoRequestModelNumber_Zero_or_Not),
                retailerLevel = "3",
                role = "freelancer",
                businessLocation = fromServices { preferences.businessLocation },
                businessRegNo = fromServices { preferences.businessRegNo },
                retailerParentMsisdn = getTrimmedMSISDN(parentMobileNumber),
                languageId = preferredLang
        )

        Log.e("Reg", getIncomeRequestModel.toString());
        val accountview: Observable<ResponseStatusCreateRetailer> = fromServices { saveDeviceInfoInterator }.createRetailer(getIncomeRequestModel).observeOn(AndroidSchedulers.mainThread());
        accountview.subscribe(Consumer { response -> handlecreateRetailer(response) }, Consumer { e -> handlecreateRetailerError(e) });

    }

    /**
     * Returns early when detached or when the loader view is gone. Otherwise it hides the loader
     * and unlocks the screen, and SC0000 leads to the main screen. A failure shows the server's
     * messageTemplate if present, or the generic message, and dialogs are skipped while the
     * activity is finishing.
     */
    private fun handlecreateRetailer(offersResponse: ResponseStatusCreateRetailer?) {
        if (context == null)
            return;
        if ((view.findViewById<View>(R.id.loading_nidaverify) == null)) {
            return;
        };
        Log.e("Response", "ResponseSMS" + offersResponse.toString());
        view.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
        fromServices { unlockScreen() }
        if (offersResponse != null) {
            when {
                offersResponse.statusCode.equals("SC0000", ignoreCase = true) -> {
                    fromMainActivity { navigateToMain() }
                }
                offersResponse.messageTemplate != null -> {
                    if (!activity.isFinishing)
                        ShowErroDialog(offersResponse.messageTemplate!!, appversion, offersResponse.statusCode!!)
                }
                else -> {
                    if (!activity.isFinishing)
                        ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
                }
            }
        } else {
            if (!activity.isFinishing)
                ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
        }


    }

    /**
     * HTTP errors are only logged. Other errors show their own message text, or the generic
     * message when they have none.
     */
    private fun handlecreateRetailerError(t: Throwable) {
        if (context == null)
            return;
        if ((view.findViewById<View>(R.id.loading_nidaverify) == null)) {
            return;
        };
        view.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
        fromServices { unlockScreen() }
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")

            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else if (t.message != null) {
            if (!activity.isFinishing)
                ShowErroDialog(t.message.toString(), "", "")
        } else {
            if (!activity.isFinishing)
                ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
        }

    }

    private val connectionViewModel = ConnectionViewModel()

    override val viewModel: ConnectionViewModel
                get() = connectionViewModel

     /**
      * Always null; capture runs through Temppresenter instead.
      */
     val enrollPresenter: EnrollContract.Presenter?
        get() {
            return null
        }

    /**
     * Both sensor callbacks do nothing, because this screen shows no sensor progress or sensor
     * messages.
     */
    @RequiresApi(api = 16)
    override fun updateSensorProgressBar(progress: Int?) {}

    override fun updateSensorMessage(commandMessage: String) {}

    /**
     * Adapter for the region, district and ward pickers. The closed spinner shows plain text from
     * layoutResource, while the open list uses padded, font-styled rows built in code.
     */
    class SpinnerAdapter(context: Context, @LayoutRes private val layoutResource: Int,
                         private val brokers: ArrayList<String>) :
            ArrayAdapter<String>(context, layoutResource, brokers) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // The closed spinner view is built by createViewFromResource below.
            return createViewFromResource(position, convertView, parent)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A recycled row is reused only when it is a TextView; the cast fails for any other
            // view.
            val view = (convertView ?: TextView(context)) as TextView
            // Four leading spaces indent each entry, so Alpha is shown as "    Alpha".
            view.text = "    " + brokers[position]
            view.setBackgroundColor(Color.WHITE)
            // From API 23, rows get color #003366, 16sp text and a fixed 52-pixel height. Older
            // versions keep only the font and black text.
            if (Build.VERSION.SDK_INT >= 23) {
                // The font asset is loaded on every call, and createFromAsset throws when the file
                // is missing.
                view.typeface = Typeface.createFromAsset(context.assets, "fonts/cronos.ttf")
                view.setTextColor(Color.parseColor("#003366"))
                view.textSize = 16f
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
                params.height = 52
                view.layoutParams = params
            } else {
                view.typeface = Typeface.createFromAsset(context.assets, "fonts/cronos.ttf")
                view.setTextColor(Color.BLACK)
            }
            // let long entries wrap once the view is laid out
            view.post { view.setSingleLine(false) }
            return view
        }

        /**
         * Reuses convertView, which must be a TextView, or else inflates layoutResource, which
         * must also be a TextView at its root.
         */
        private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: TextView = convertView as TextView?
                    ?: LayoutInflater.from(context).inflate(layoutResource, parent, false) as TextView
            view.text = brokers[position]
            return view
        }
    }
}

/**
 * The finger dialog's scan button: closes the dialog and starts the scanner for the finger chosen
 * in it (the numbers are those the dialog was opened for).
 */
private class FingerScanClickListener(
    private val fragment: ConnectionFragment,
    private val dialog: AlertDialog,
    loggedInNumber: String,
    customerNumber: String
) : View.OnClickListener {
    /**
     * The dialog is dismissed first. Capture starts only if the fragment still has a context,
     * because setFingerprintDevice uses context!!.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
        if (fragment.context != null) {
            fragment.setFingerprintDevice()
        }
    }
}

/** The error dialog's button: closes the dialog. */
private class ErroDialogClickListener(
    private val fragment: ConnectionFragment,
    private val alertDialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        alertDialog.dismiss()
    }
}

/** The code dialog's cancel button: closes the dialog. */
private class ShowDialogCancelListener(private val alertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        alertDialog.dismiss()
    }
}
