/*
 * Runs a SIM-swap eligibility screen: the user enters or scans an ICCID and types an MSISDN, and
 * tapping verify sends a lookup through the shared fingerPrintInterator. handleResultNIDA sorts
 * the reply by representation type and writes flags and data into shared Services state
 * (simSwapAllowed, simSwapVISITOR, isDiplomat, registrationDTO, isBiometricRegistration) that
 * later screens read. For regular types, checkEligibility then sends a second eligibility request
 * before opening the next screen. Scanned text arrives either through onActivityResult or through
 * Services.saveCaptureImage, which onResume parses once and clears. Request failures go to
 * handleResultsNIDAError, which on a session error re-authenticates and starts verifyyEligibility
 * again.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.cyvafen.pesa.fromservices.*
import com.google.zxing.integration.android.IntentIntegrator
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.domain.api.requests.SIMNidaCheckParameters
import com.cyvafen.pesa.domain.api.requests.SIMEligibilityCheckParamters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMEligibility
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException

import kotlin.jvm.internal.Ref

import retrofit2.HttpException

/**
 * Its mutable fields carry scan state between the click handlers, onActivityResult and onResume;
 * every reply handler runs on the main thread and reads views through view!!.
 */
class SIMSwapEligibilityFragment : MorphoKotlinFragment() {

    /**
     * Numeric app version shown as the AV part of error dialogs; it stays empty until
     * onViewCreated sets it, and while it is empty ShowErroDialog adds no suffix.
     */
    var appversion = ""

    /**
     * Built only on first access.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter()
    }

    /**
     * Set to 2 when the barcode icon is tapped. onResume parses captured text only while it is 2,
     * and nothing in this class sets it back.
     */
    private var selectedSIMType = 0
    private var scanInitiated = 0
    private var success = 0

    var verifyFPCountTimer: CountDownTimer? = null
    var CaptureImage = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.agent_simswap_eligibility_check, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null result becomes an empty string, which suppresses the [AV … MC …] suffix in every
        // dialog.
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR,this),"1.5.96")?: ""

        // Clears captured text left in Services by an earlier screen, so onResume cannot fill the
        // fields with stale values.
        fromServices { saveCaptureImage = "" }
        // Verify button: hides the keyboard, then only an ICCID of exactly 19 characters goes on
        // to verifyyEligibility. Any other length, including empty, shows iccid_validation and
        // sends nothing; for example, an 18-digit entry is rejected before any network call.
        view!!.findViewById<Button>(R.id.simswap_elg_agent_verify_scan).setOnClickListener {
            scanInitiated = 1
            val imm = this.context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_iccid_input).windowToken, 0)
            if (view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_iccid_input).text.length > 0 && view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_iccid_input).text.length == 19) {
                
                inMainActivity { checkPermission() }
                
                verifyyEligibility()
            } else {
                
                ShowErroDialog(context!!.getString(R.string.iccid_validation), appversion, "App")
            }
        }

        // Barcode icon: marks a scan as pending and starts the ZXing scanner, limited to
        // one-dimensional formats, on camera 0, with the beep on and no barcode image kept.
        view!!.findViewById<ImageView>(R.id.simswap_elg_barcode_scan_nida).setOnClickListener {
            val imm = this.context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_iccid_input).windowToken, 0)
            selectedSIMType = 2

            fromMainActivity {

                // The integrator is built from the activity, not from this fragment.
                val integrator = IntentIntegrator(this)
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES)
                integrator.setPrompt("Scan QR / Barcode")
                integrator.setCameraId(0)
                integrator.setBeepEnabled(true)
                integrator.setBarcodeImageEnabled(false)
                integrator.initiateScan()
            }
        }
    }

    /**
     * parseActivityResult returns null for request codes that are not the scanner's, so those
     * results are ignored. Null contents means the user backed out. Otherwise the raw scanned text
     * replaces the ICCID field as is; its length is checked only when verify is tapped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            if (result!!.getContents() == null) {
                Toast.makeText(context, "Scan Cancelled", Toast.LENGTH_LONG).show()
            } else {
                view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_iccid_input).setText(result.getContents())

                inMainActivity { checkPermission() }
                
            }
        }
    }

    override fun onResume() {
        super.onResume()

        if (fromServices {!getispermission}) {
            inMainActivity {

                checkPermission()
            }

        } else {
            inMainActivity {

                checkPermission()
            }
        }

        // Runs only after a barcode scan was started; it returns early while the fragment has no
        // context.
        if (selectedSIMType == 2) {
            if (context == null) {
                return
            } else {
                // The scanned text may carry the ICCID and MSISDN behind their labels
                if (!(fromServices{saveCaptureImage} as CharSequence?).isNullOrEmpty()) {
                    val more = fromServices {saveCaptureImage}

                    if (more.contains("ICCID".toString(), true) || more.contains("MSISDN".toString(), true)) {
                        // Example: "MSISDN0700ICCID8955" splits on "ICCID" into ["MSISDN0700",
                        // "8955"]. The second part fills the ICCID field, and the first part,
                        // split on "MSISDN", gives "0700" for the MSISDN field. Any text after a
                        // label is kept unchanged.
                        val tokens = more.split("ICCID".toString())
                        if (tokens != null && tokens.size > 1) {
                            view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_iccid_input).setText(tokens[1])

                        }

                        if (tokens != null) {
                            val tokens1 = tokens[0].split("MSISDN".toString())
                            if (tokens1 != null && tokens1.size > 1) {
                                view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_msisdn_input).setText(tokens1[1])

                            }
                        }

                    } else {
                        // Text with neither label is taken as a bare ICCID.
                        view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_iccid_input).setText(more)
                    }
                    // Cleared so the same capture is applied only once.
                    fromServices {saveCaptureImage=""}
                }

            }
        }
    }

    /**
     * Called from the verify button and again after a session re-authentication. An MSISDN
     * rejected by PhoneNumberValidator, which is built from the cached parameters, shows
     * invalid_msisdn and stops. Otherwise it shows the spinner, normalises the number, stores both
     * inputs in Services and sends the lookup.
     */
    internal fun verifyyEligibility() {
        
        val retailermsisdn: String  = fromServices {cachedRetailerMsisdn}

        val validator = PhoneNumberValidator(fromServices {getCachedParameters})
        val valid = validator.validate(view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_msisdn_input).text.toString())
        if (!valid.valid!!) {
            ShowErroDialog(getString(R.string.invalid_msisdn), appversion, "App")

        } else {
            
            inMainActivity { checkPermission() }
            
            inMainActivity {hideKeyboard()}
            view!!.findViewById<View>(R.id.simswap_elg_loading_nidaverify).setVisibility(View.VISIBLE)

            // Mutable holder for the normalised number; it stays empty when the field is empty.
            val msisdn = Ref.ObjectRef<String>().apply { element = ""  }
            
            // A leading zero is dropped from full-length numbers
            if (view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_msisdn_input).text.length > 0) {
                // Example: "0712345678" (10 characters, leading 0) becomes "712345678", while a
                // 9-character "712345678" is kept as typed.
                if (view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_msisdn_input).text.subSequence(0, 1).toString() == "0"
                    && view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_msisdn_input).text.length > 9) {
                    msisdn.element = view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_msisdn_input).text.subSequence(1, view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_msisdn_input).text.length
                    ).toString()
                } else {
                    msisdn.element = view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_msisdn_input).text.toString()
                }
            }
            // scannedSIMNumberBardcode receives the ICCID text and scannedSIMBardcode the
            // normalised MSISDN; checkEligibility reads them back in those same roles.
            fromServices { scannedSIMNumberBardcode = this@SIMSwapEligibilityFragment.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_iccid_input).text.toString() }
            fromServices { scannedSIMBardcode = msisdn.element }

            // The reply is observed on the main thread so the handlers can touch views; errors go
            // to handleResultsNIDAError.
            val simNidaCheckParameters = SIMNidaCheckParameters(getTrimmedMSISDN(msisdn.element), true)
            Log.e("Paramters", simNidaCheckParameters.toString())
            val accopuntresponse: Observable<ResponseStatusSIMNidaCheck?> = fromServices { fingerPrintInterator }.SIMNidaCheck(simNidaCheckParameters)
                .observeOn(AndroidSchedulers.mainThread())
            accopuntresponse.subscribe(this::handleResultNIDA, this::handleResultsNIDAError)
        }
    }

    /**
     * Hides the spinner and clears isRequestRunning first, so every branch below leaves the screen
     * idle. The success path needs status SC0000 in any case, a non-empty respData and a
     * registrationDTO on its first entry; a reply missing either of the last two shows
     * no_data_for_number. A null reply shows the ENGRAFI message with code "En".
     */
    private fun  handleResultNIDA(responseStatusBiometric: ResponseStatusSIMNidaCheck?) {
        
        view!!.findViewById<View>(R.id.simswap_elg_loading_nidaverify).setVisibility(View.GONE)
        fromServices { isRequestRunning = false }

        if (responseStatusBiometric != null) {

            if (responseStatusBiometric!!.status!!.equals("SC0000", ignoreCase = true)) {
                if (responseStatusBiometric!!.respData != null && responseStatusBiometric!!.respData!!.size > 0) {
                    if (responseStatusBiometric!!.respData!![0].registrationDTO != null) {

                        // The refusal flag, the reply and its representationType are stored before
                        // the decision, so later screens see this lookup's data even when the swap
                        // is refused.
                        fromServices { simSwapAllowed = false }
                        fromServices { nidaResponse = responseStatusBiometric }
                        fromServices { representationType = responseStatusBiometric.respData!![0].representationType }

                        // Corporate, institution and diplomatic institution numbers are only allowed for whitelisted users
                        val whitlistSWAPCorporate = (fromServices {getWhiteListData.whiteList?.simSwap} != null && fromServices(this, IsCorporateSimSwap))

                        val whitlistSWAPInstitution = (fromServices {getWhiteListData.whiteList?.simSwap} != null && fromServices(this, WhitelistSwapInstitutionCheck))

                        val whitlistSWAPDipInstitution = (fromServices {getWhiteListData.whiteList?.simSwap} != null && fromServices(this, WhitelistSwapDipInstitutionCheck))


                        // INDIVIDUAL, FOREIGNER and DEFACED are always allowed. Corporate,
                        // Institution and Diplomatic Institution are allowed only with their
                        // matching whitelist check. VISITOR sets simSwapVISITOR and DIPLOMAT sets
                        // isDiplomat. Any other type shows GEN002 with code "En " plus the type
                        // and leaves all three flags false. All comparisons ignore case; for
                        // example, "corporate" without the whitelist passes the VISITOR and
                        // DIPLOMAT tests and ends at GEN002.
                        if (responseStatusBiometric!!.respData!![0].representationType.equals("INDIVIDUAL", true)
                            || responseStatusBiometric!!.respData!![0].representationType.equals("FOREIGNER", true)
                            || responseStatusBiometric!!.respData!![0].representationType.equals("DEFACED", true)
                        ) {
                            fromServices { simSwapAllowed = true }
                            fromServices { simSwapVISITOR = false }
                            fromServices { isDiplomat = false }
                        } else {
                            if ((whitlistSWAPCorporate && responseStatusBiometric!!.respData!![0].representationType.equals("Corporate", true))) {
                                fromServices { simSwapAllowed = true }
                                fromServices { simSwapVISITOR = false }
                                fromServices { isDiplomat = false }
                            } else if ((whitlistSWAPInstitution && responseStatusBiometric!!.respData!![0].representationType.equals("Institution", true))) {
                                fromServices { simSwapAllowed = true }
                                fromServices { simSwapVISITOR = false }
                                fromServices { isDiplomat = false }
                            } else if ((whitlistSWAPDipInstitution && responseStatusBiometric!!.respData!![0].representationType.equals("Diplomatic Institution", true))) {
                                fromServices { simSwapAllowed = true }
                                fromServices { simSwapVISITOR = false }
                                fromServices { isDiplomat = false }

                            } else if (responseStatusBiometric!!.respData!![0].representationType.equals("VISITOR", true)) {
                                fromServices { simSwapAllowed = true }
                                fromServices { simSwapVISITOR = true }
                                fromServices { isDiplomat = false }
                            } else if (responseStatusBiometric!!.respData!![0].representationType.equals("DIPLOMAT", true)) {
                                fromServices { simSwapAllowed = true }
                                fromServices { simSwapVISITOR = false }
                                fromServices { isDiplomat = true }
                            } else {
                                ShowErroDialog(errorMessageByCode(context!!, "GEN002")!!, appversion, "En " + responseStatusBiometric!!.respData!![0].representationType!!)
                                fromServices { simSwapAllowed = false }
                                fromServices { simSwapVISITOR = false }
                                fromServices { isDiplomat = false }
                            }
                        }

                        // Regular allowed types: a BIOMETRIC registration stores registrationDTO
                        // and asks eligibility without pre-questions before the agent swap screen.
                        // Any other registration type, or a null one, asks with questions "TRUE"
                        // and opens the questions screen. Each path returns, so the visitor and
                        // diplomat blocks are never reached from here.
                        if (fromServices { simSwapAllowed && !simSwapVISITOR && !isDiplomat }) {
                            if (responseStatusBiometric!!.respData!![0].registrationDTO!!.registrationType != null) {
                                if (responseStatusBiometric!!.respData!![0].registrationDTO!!.registrationType.equals("BIOMETRIC", ignoreCase = true)) {
                                    fromServices { registrationDTO = responseStatusBiometric.respData!![0].registrationDTO }
                                    fromServices { isBiometricRegistration = true }
                                    checkEligibility("FALSE", ::SetEligibilityDataFromStatus, NavigateToSimSwapAgent)
                                    return
                                }
                                fromServices { isBiometricRegistration = false }
                                checkEligibility("TRUE", ::SetEligibilityDataFromStatus, GoToAgentSimSwapQuestions)
                                fromServices { saveCaptureImage = "" }
                                return
                            }
                            fromServices { isBiometricRegistration = false }
                            checkEligibility("TRUE", ::SetEligibilityDataFromStatus, GoToAgentSimSwapQuestions)
                            return
                        }
                        // Visitors skip the eligibility request and go straight to the agent swap
                        // screen with registrationDTO stored.
                        if (fromServices { simSwapVISITOR }) {
                            fromServices { registrationDTO = responseStatusBiometric.respData!![0].registrationDTO }
                            fromMainActivity { NavigateToSimSwapAgent(this) }
                            fromServices { saveCaptureImage = "" }
                            return
                        }
                        // Diplomats are blocked with no_data_for_number when diplomatDataMissing
                        // is set in Services; otherwise they open the diplomat screen. A refused
                        // type matches none of these blocks and simply returns.
                        if (fromServices { isDiplomat }) {
                            if (fromServices { diplomatDataMissing }) {
                                val message = getString(R.string.no_data_for_number)
                                ShowErroDialog(message, appversion, "En-RepType-Diplomat")
                                return
                            }
                            fromServices { isBiometricRegistration = false }
                            fromMainActivity { NavigateToSimSwapDiplomat(this) }
                            fromServices { saveCaptureImage = "" }
                        }
                        return
                    }
                    val message = getString(R.string.no_data_for_number)
                    ShowErroDialog(message, appversion, "En")
                    return
                }
                val message = getString(R.string.no_data_for_number)
                ShowErroDialog(message, appversion, "En")
            } else {
                // The status is shown with its own message when errorMessageByCode knows it, else
                // with the ENGRAFI message; in both cases the raw status is the dialog's MC.
                val message = errorMessageByCode(context!!,
                    if (errorMessageByCode(context!!, responseStatusBiometric!!.status.toString()) != null) responseStatusBiometric!!.status.toString() else ErrorStatus.ENGRAFI.code)
                ShowErroDialog(message!!, appversion, responseStatusBiometric!!.status!!)
            }
        } else {
            val message = errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)
            ShowErroDialog(message!!, appversion, "En")
        }

    }

    /**
     * Asks the line's swap eligibility for the new SIM (with the pre-questions when [questions] is
     * "TRUE"), as the upgrade screen does; [store] keeps the reply's data where the questions and
     * swap screens read it, then [next] opens the next screen.
     */
    private fun checkEligibility(questions: String, store: (ResponseStatusSIMEligibility) -> (Services) -> Unit, next: (MainActivity) -> Unit) {
        val retailer = fromServices { cachedRetailerMsisdn }
        // Language code "1" when the current language is "en", and "2" for any other value,
        // including null.
        val language = if (fromServices { currentLanguage }?.language == "en") "1" else "2"
        // The retailer number loses its first three characters before trimming, so it needs at
        // least three characters. The MSISDN and ICCID come from the Services fields set in
        // verifyyEligibility.
        val parameters = SIMEligibilityCheckParamters(getTrimmedMSISDN(fromServices { scannedSIMBardcode }), getTrimmedMSISDN(retailer.substring(3)),
            fromServices { scannedSIMNumberBardcode }, "LOST_STOLEN_DAMAGED", questions, "4", language, "BIO_SIM_SWAP_ELIGIBILITY")
        view!!.findViewById<View>(R.id.simswap_elg_loading_nidaverify).visibility = View.VISIBLE
        fromServices { fingerPrintInterator }.SIMElibilityCheck(parameters).observeOn(AndroidSchedulers.mainThread()).subscribe({ reply ->
            view?.findViewById<View>(R.id.simswap_elg_loading_nidaverify)?.visibility = View.GONE
            // A reply without a status counts as ENGRAFI, so it takes the error path.
            val code = reply?.status?.code ?: ErrorStatus.ENGRAFI.code
            if (code.equals("SC0000", true) && reply!!.data != null) {
                // store(reply) gives a lambda that fromServices runs on Services, so the data is
                // saved before next opens the screen that reads it.
                fromServices(this, store(reply))
                fromMainActivity { next(this) }
            } else {
                // Unknown codes fall back to the ENGRAFI message, while the dialog still shows the
                // received code as MC.
                ShowErroDialog(errorMessageByCode(context!!, if (errorMessageByCode(context!!, code) != null) code else ErrorStatus.ENGRAFI.code)!!, appversion, code)
            }
        }, this::handleResultsNIDAError)
    }

    /**
     * Every branch that shows a dialog also hides the spinner and clears isRequestRunning. An
     * HttpException always shows the generic ENGRAFI message, whatever its status.
     */
    private fun handleResultsNIDAError(throwable: Throwable) {
        if (throwable is HttpException) {
            try {

                fromServices { isRequestRunning = false }
                view!!.findViewById<View>(R.id.simswap_elg_loading_nidaverify).setVisibility(View.GONE)
                Log.e("Error", "HTTP Exception")
                val message = errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)
                ShowErroDialog(message!!, appversion, "En")

            } catch (e1: IOException) {

                fromServices { isRequestRunning = false }
                view!!.findViewById<View>(R.id.simswap_elg_loading_nidaverify).setVisibility(View.GONE)
                e1.printStackTrace()
            }
        } else {
            // A message containing "session", in any case, triggers re-authentication with the
            // stored MSISDN; the spinner stays visible meanwhile. When the fragment has no
            // context, a non-null message leads to no action.
            if (throwable.message != null) {
                if (context != null) {
                    if (throwable.message.toString().contains("session", ignoreCase = true)) {
                       
                        // On success the new token is saved and verifyyEligibility runs again. On
                        // failure the flag is cleared and the ENGRAFI dialog shown; safe calls are
                        // used because the fragment may be detached by the time the reply arrives.
                        fromServices { AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn()).observeOn(AndroidSchedulers.mainThread()).subscribe({ preferences.saveToken(it.sessionToken!!); verifyyEligibility() }, { isRequestRunning = false; this@SIMSwapEligibilityFragment.view?.findViewById<View>(R.id.simswap_elg_loading_nidaverify)?.visibility = View.GONE; this@SIMSwapEligibilityFragment.context?.let { c -> this@SIMSwapEligibilityFragment.ShowErroDialog(errorMessageByCode(c, ErrorStatus.ENGRAFI.code)!!, this@SIMSwapEligibilityFragment.appversion, "En") } }) }
                    } else {
                       
                        fromServices { isRequestRunning = false }
                        view!!.findViewById<View>(R.id.simswap_elg_loading_nidaverify).setVisibility(View.GONE)

                        val message = errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)
                        ShowErroDialog(message!!, appversion, "En")
                    }
                }
            } else {
                
                fromServices { isRequestRunning = false }
                view!!.findViewById<View>(R.id.simswap_elg_loading_nidaverify).setVisibility(View.GONE)

                // With no message, the dialog is shown only while the activity is not finishing.
                if (!activity!!.isFinishing()) {
                    val message = errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)
                    ShowErroDialog(message!!, appversion, "En")
                }
            }
        }
    }

    /**
     * Same dialog as the three-argument version, but the message is shown without any AV/MC
     * suffix.
     */
    private fun ShowErroDialog(message: String) {
        val mView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
            .setView(mView)
            .setTitle("")
        val mAlertDialog = mBuilder.show()
        // The transparent background replaces the default window frame around the inflated layout,
        // and outside taps do not close the dialog.
        mAlertDialog!!.getWindow().setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog!!.setCanceledOnTouchOutside(false)

        mAlertDialog!!.findViewById<ImageView>(R.id.logo_image).setVisibility(View.GONE)
        mAlertDialog!!.findViewById<TextView>(R.id.dsetitle).setText(resources.getString(R.string.dear_customer))
        mAlertDialog!!.findViewById<TextView>(R.id.dsedescription).setText(message)
        mAlertDialog!!.findViewById<TextView>(R.id.dsetitle).setTypeface(mAlertDialog!!.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        mAlertDialog!!.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)

        mAlertDialog!!.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        // The layout's single button is the only way to dismiss the dialog.
        mView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            mAlertDialog!!.dismiss()
        }
    }

    /**
     * Appends " [AV: av MC: mc]" only when both are non-empty; for example, "No data", "1.5", "En"
     * gives "No data [AV: 1.5 MC: En]", while an empty av leaves the message bare. It builds the
     * same dse_dialog as the one-argument version, titled dear_customer.
     */
    internal fun ShowErroDialog(message: String, av: String, mc: String) {
        var message = message
        if (av.length > 0 && mc.length > 0) {
            message = "$message [AV: $av MC: $mc]"
        } else {
            message = message
        }
        val mView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
            .setView(mView)
            .setTitle("")
        val mAlertDialog = mBuilder.show()
        mAlertDialog!!.getWindow().setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog!!.setCanceledOnTouchOutside(false)

        mAlertDialog!!.findViewById<ImageView>(R.id.logo_image).setVisibility(View.GONE)
        mAlertDialog!!.findViewById<TextView>(R.id.dsetitle).setText(resources.getString(R.string.dear_customer))
        mAlertDialog!!.findViewById<TextView>(R.id.dsedescription).setText(message)
        mAlertDialog!!.findViewById<TextView>(R.id.dsetitle).setTypeface(mAlertDialog!!.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        mAlertDialog!!.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)

        mAlertDialog!!.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        mView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            mAlertDialog!!.dismiss()
        }
    }
}
