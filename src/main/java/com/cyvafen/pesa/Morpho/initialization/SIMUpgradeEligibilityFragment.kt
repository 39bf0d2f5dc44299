/*
 * Checks whether a subscriber number and SIM ICCID qualify for an UPGRADE_TO_4G request, and opens
 * the agent SIM swap screen when the server says they do. The ICCID is typed in or filled from a
 * barcode scan. The verify button stores both values in the shared services object, shows a loader
 * and subscribes to the eligibility call. handleResultNIDA receives the result on the main thread
 * and either navigates or maps the status code to a dialog. handleResultsNIDAError handles
 * failures and, for a session message, re-authenticates and calls verifyyEligibility again. One
 * eligibilityDisposable is disposed before each new request and when the view is torn down.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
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

import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.domain.api.requests.SIMEligibilityCheckParamters
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.codes.CaptureActivityNidaPortrait
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMEligibility
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.IOException

import retrofit2.HttpException

class SIMUpgradeEligibilityFragment : MorphoKotlinFragment() {

    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    var CaptureImage: String = ""
    private var scanInitiated = 0;
    private var success = 0;
    /**
     * Holds the one eligibility request that may be running. A new request in verifyyEligibility
     * disposes the previous one, and onDestroyView disposes it so no handler runs without a view.
     */
    private var eligibilityDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.agent_sim_upgrade_eligibility_check, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The keyboard is hidden through the ICCID field's window token before checking. This
        // click only checks that the ICCID is non-empty; the phone number is validated inside
        // verifyyEligibility. The request type is saved as "Agent" before the call, and the error
        // paths set it back to "App".
        this.view!!.findViewById<Button>(R.id.simswap_elg_agent_verify_scan).setOnClickListener {
            if (context != null){
                scanInitiated = 1
                (context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_iccid_input).windowToken, 0)
                if (this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_iccid_input).text.isNotEmpty()){
                    fromServices{ preferences.saveRequestType("Agent")}

                    verifyyEligibility();
                }else{ShowErroDialog("Please enter valid ICCID")}
            }
        }

        // Starts a ZXing scan through the support-fragment integrator, using the portrait capture
        // activity with the beep off. The scanned text comes back through onActivityResult.
        this.view!!.findViewById<ImageView>(R.id.simswap_elg_barcode_scan_nida).setOnClickListener {
            if (context != null){
                val manager = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.hideSoftInputFromWindow(this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_iccid_input).windowToken, 0)
                IntentIntegrator.forSupportFragment(this).apply {
                    setBeepEnabled(false)
                    setCaptureActivity(CaptureActivityNidaPortrait::class.java)
                    initiateScan() }
            }
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult returns null for results that did not come from the integrator, so
        // those results are ignored. A result with null contents means the scan was left without
        // reading a code.
        val result: IntentResult? = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        result?.let {
            if (it.contents == null) {
                Toast.makeText(context, "Scan Cancelled", Toast.LENGTH_LONG).show()
            } else run {
                view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_iccid_input).setText(it.contents)
                // The scanned text goes only into the field, and the stored ICCID is cleared.
                // verifyyEligibility writes it again from the field.
                fromServices{ scannedSIMNumberBardcode = "" }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        inMainActivity { setUpToolbar(ToolbarSetup(false, R.string.simupgrade, null, true), Navigator.MONEY_TAB) }
    }

    override fun onDestroyView() {
        // Disposing here stops a late response from reaching handlers that call view!!. After the
        // view is destroyed, view would be null and those calls would throw.
        eligibilityDisposable?.dispose()
        eligibilityDisposable = null
        super.onDestroyView()
    }

    internal fun verifyyEligibility(){
        val retailermsisdn = fromServices { preferences.retrieveMsisdn() }
        var codefr = retailermsisdn.length
        // Drops the first three characters of the stored retailer number, so a twelve-character
        // value leaves nine. A stored value shorter than three characters makes substring throw.
        var msisdn1 = retailermsisdn.substring(3,codefr)
        val result = fromServices { getCachedParameters }
        // The validator is built from the cached parameters, and the typed number is checked
        // before anything is stored. valid!! throws if the validator returns a null verdict.
        if (!PhoneNumberValidator(result).validate(view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_msisdn_input).text.toString()).valid!!){
            val error = getString(R.string.invalid_msisdn)
            ShowErroDialog(error)
        }else{
            // Clears any NIN left by an earlier response. handleResultNIDA sets it again only when
            // the new response carries a NIN parameter.
            fromServices { iDProofNumber = "" }
            // The number and ICCID are kept where the swap screen reads them, then the upgrade's
            // eligibility is asked, as the swap screen asks it for UPGRADE_TO_4G.
            val msisdn = view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_msisdn_input).text.toString().getTrimmedMSISDN()
            val iccid = view!!.findViewById<AutoCompleteTextView>(R.id.simswap_elg_nida_iccid_input).text.toString()
            // The subscriber number and ICCID are saved before the call, so the next screen can
            // read them once eligibility is confirmed.
            fromServices { scannedSIMBardcode = msisdn; scannedSIMNumberBardcode = iccid }
            // The loader stays visible until a result handler hides it. In the session-retry path
            // it stays up, because verifyyEligibility runs again and shows it anew.
            view!!.findViewById<View>(R.id.simswap_elg_loading_nidaverify).visibility = View.VISIBLE
            // Sends "1" when the current locale's language is "en" and "2" otherwise, which
            // includes a null current language.
            val language = if (fromServices { currentLanguage }?.language == "en") "1" else "2"
            // Pairs the subscriber number, the trimmed retailer number and the ICCID with the
            // fixed request type UPGRADE_TO_4G. The remaining literals are passed as they stand.
            val parameters = SIMEligibilityCheckParamters(msisdn, msisdn1.getTrimmedMSISDN(), iccid, "UPGRADE_TO_4G", "FALSE", "4", language, "BIO_SIM_SWAP_ELIGIBILITY")
            eligibilityDisposable?.dispose()
            // Results are observed on the main thread because both callbacks change views and show
            // dialogs.
            eligibilityDisposable = fromServices { fingerPrintInterator }.SIMElibilityCheck(parameters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResultNIDA, this::handleResultsNIDAError)
        }
    }

    private fun handleResultNIDA(responseStatus: ResponseStatusSIMEligibility?) {
        // Hides the loader and clears the NIN again before reading the response, so a failed
        // response leaves no NIN behind.
        view!!.findViewById<View>(R.id.simswap_elg_loading_nidaverify).visibility = View.GONE
       fromServices { iDProofNumber = "" }


        responseStatus?.let {
            when {
                // Codes are compared ignoring case, and the first matching branch wins. status!!
                // throws if the response has no status object.
                responseStatus.status!!.code.equals("SC0000", true) -> {
                    if (responseStatus.data != null) {
                        var elgiblityStatus = false
                        // Walks every parameter; parameters!! throws if the list is null. The
                        // number counts as eligible if any IS_ELIGIBLE_FOR_SIMSWAP entry equals
                        // TRUE, ignoring case. Each NIN entry overwrites the stored ID number, so
                        // the last one wins. For example, [IS_ELIGIBLE_FOR_SIMSWAP=true, NIN=X]
                        // navigates with X stored.
                        for (elgible in responseStatus.data!!.parameters!!) {
                            if (elgible.name.equals("IS_ELIGIBLE_FOR_SIMSWAP", true) && elgible.value.equals(
                                    "TRUE",
                                    true
                                )
                            ) {
                                elgiblityStatus = true
                            }
                            if (elgible.name.equals("NIN", true)) {
                                fromServices { iDProofNumber = elgible.value }

                            }

                        }
                        if (elgiblityStatus) {
                            // The whole data block is kept for the swap screen. Navigation then
                            // goes by the api_name_agent_simswap string.
                            fromServices { eligibilityData = responseStatus.data!! }
                            fromMainActivity { navigator.goTo(getString(R.string.api_name_agent_simswap), null, false) }
                        } else {
                            ShowErroDialog("Entered mobile number is not eligible for SIM swap, Please contact Tigo Care or call 100.")
                        }


                    } else {
                       val error = getString( R.string.no_data_for_number)
                       ShowErroDialog(error)

                    }
                }
                // Each known failure code shows its own fixed text or string resource. Any code
                // not listed falls through to the generic ENGRAFI message in the else branch.
                responseStatus.status!!.code.equals("FL0000", true) -> {
                    val error = getString(R.string.internal_server_error)
                    ShowErroDialog(error)
                }
                responseStatus.status!!.code.equals("FL0002", true) -> {
                    val error =  getString( R.string.no_data_for_number)
                    ShowErroDialog(error)
                }
                responseStatus.status!!.code.equals("FL0009", true) -> {
                    val error = getString( R.string.details_not_matched)
                    ShowErroDialog(error)
                }
                responseStatus.status!!.code.equals("FL0012", true) -> {
                    ShowErroDialog("Invalid Credentials")
                }
                responseStatus.status!!.code.equals("FL1010", true) -> {
                    ShowErroDialog("Retailer not found or inactive")
                }
                responseStatus.status!!.code.equals("FL8004", true) -> {
                    ShowErroDialog("Subscriber is not off air")
                }
                responseStatus.status!!.code.equals("FL8003", true) -> {
                    var error =  context!!.getString(R.string.not_onair)
                    ShowErroDialog(error)
                }
                responseStatus.status!!.code.equals("FL8002", true) -> {
                    ShowErroDialog("Subscriber not fully registered")
                }
                responseStatus.status!!.code.equals("FL8006", true) -> {
                    ShowErroDialog("Tigo pesa balance is more than configured value")
                }
                responseStatus.status!!.code.equals("FL8007", true) -> {
                    ShowErroDialog("Subscriber is not verified with NIDA")
                }
                responseStatus.status!!.code.equals("FL8008", true) -> {
                    ShowErroDialog("MSISDN is blacklisted")
                }
                responseStatus.status!!.code.equals("FL8100", true) -> {
                    ShowErroDialog("ICCID not found or already used")
                }
                responseStatus.status!!.code.equals("FL8102", true) -> {
                    ShowErroDialog("MSISDN not found on HLR")
                }
                responseStatus.status!!.code.equals("FL8200", true) -> {
                    ShowErroDialog("Freelancer not authorized to do sim swap")
                }
                responseStatus.status!!.code.equals("FL8010", true) -> {
                    ShowErroDialog("SIM swap maximum retry count reached")
                }
                else -> {
                    var error = errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)
                    ShowErroDialog(error!!)
                }
            }

        }
        // Handled outside the let block because let skips a null response. That would otherwise
        // leave the loader hidden and no message shown.
        if (responseStatus == null) {
            var error = errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)
            ShowErroDialog(error!!)
        }
    }


    private fun handleResultsNIDAError(throwable: Throwable) {
        // Failures are split into HTTP errors and everything else. Both paths reset the request
        // type to "App" and hide the loader, unless they retry the session.
        when (throwable) {
            is HttpException -> {
                try {
                    fromServices{ preferences.saveRequestType("App")}
                    view!!.findViewById<View>(R.id.simswap_elg_loading_nidaverify).visibility = View.GONE

                    Log.e("Error", "HTTP Exception")
                    // The dialog is skipped while the activity is finishing, because showing it
                    // then would need a window that is going away.
                    if (!activity!!.isFinishing) {
                        val error =  errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)
                        ShowErroDialog(error!!)
                    }
                } catch (exception: IOException) {
                    fromServices{ preferences.saveRequestType("App")}
                    view!!.findViewById<View>(R.id.simswap_elg_loading_nidaverify).visibility = View.GONE
                    exception.printStackTrace()
                }
            }
            else -> {
                // A message containing "session" in any case triggers re-authentication with the
                // stored number. On success the new token is saved and verifyyEligibility runs
                // again, re-reading the fields and showing the loader. If authentication fails,
                // the loader is hidden and its error message is shown as it stands.
                if (throwable.message != null) {/**When the session has expired, authenticate again to get a valid session token**/
                    if(!activity!!.isFinishing &&  throwable.message.toString().contains("session",true)) {
                        fromServices {
                            AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe({ authenticate ->
                                    preferences.saveToken(authenticate.sessionToken!!)
                                    verifyyEligibility()
                                }, {
                                    fromServices{ preferences.saveRequestType("App")}
                                    this@SIMUpgradeEligibilityFragment.view!!.findViewById<View>(R.id.simswap_elg_loading_nidaverify).visibility = View.GONE
                                    ShowErroDialog(it.message.toString())
                                })

                        }
                    } else {
                        // Any other message, or the activity finishing, gets the same handling as
                        // an HTTP error: reset, hide the loader and show the generic message.
                        fromServices{ preferences.saveRequestType("App")}
                        view!!.findViewById<View>(R.id.simswap_elg_loading_nidaverify).visibility = View.GONE
                        if (!activity!!.isFinishing) {
                            val error =  errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)
                            ShowErroDialog(error!!)
                        }
                    }
                }else {
                    // A throwable with no message cannot be a session case, so it goes straight to
                    // the generic handling.
                    fromServices{ preferences.saveRequestType("App")}
                    view!!.findViewById<View>(R.id.simswap_elg_loading_nidaverify).visibility = View.GONE
                    if (!activity!!.isFinishing) {
                        val error =  errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)
                        ShowErroDialog(error!!)
                    }

                }
            }
        }
    }




    //PopUp Dialog For Exception/Error Coded Responses
    internal fun ShowErroDialog(message:String){
        // Inflates the dse_dialog layout and shows it at once. The fields are filled after show()
        // on the returned dialog, and those changes still appear in the visible view.
        val dView = LayoutInflater.from(context).inflate(R.layout.dse_dialog,null)
        val buidler = AlertDialog.Builder(context).setView(dView).setTitle("")
        val alertdialog = buidler.show()
        // A transparent window background lets the layout's own drawing show without the default
        // dialog frame.
        alertdialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touches outside do not close the dialog; the layout's button dismisses it.
        alertdialog.setCanceledOnTouchOutside(false)
        dView.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        // The title is always the dear_customer string set in bold; only the description text
        // changes with the message passed in.
        dView.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        dView.findViewById<TextView>(R.id.dsedescription).text = message
        dView.findViewById<TextView>(R.id.dsetitle).setTypeface(dView.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        dView.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        dView.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        dView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener{
            alertdialog.dismiss()
        }}

}
