/*
 * Runs freelancer onboarding on one screen. The confirm button validates the typed number and asks
 * the backend to validate it as an agent. The flow then sends a one-time code, shows an entry
 * dialog and verifies the code, and a resend path leads back into the same dialog. Each network
 * call is an Rx stream observed on the main thread, and its success and error callbacks hide the
 * shared spinner and branch on a status string. Shared state lives in the services object
 * (isLoading, flbrno, the stored agent response and authTokeN1), and a successful verify marks the
 * user onboarded and asks the main activity to create a PIN.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.domain.api.requests.AgentValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateRetailerParameters
import com.cyvafen.pesa.domain.api.requests.SendResendOffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.VerifyOffersRequestParameters
import com.cyvafen.pesa.domain.api.responses.AddModifyEmailResponse
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCreateRetailer
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.retrievePureNumericVersion

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import retrofit2.HttpException

/**
 * The layout holds the number field agent_fl_number and the spinner loading_nida_checl_fl_number.
 * Every request below reads the field and toggles the spinner.
 */
class OnBoardNumberFragment : MorphoKotlinFragment() {
    private val tiledPresenter by lazy {
        PlanPresenter()
    }
    /**
     * Set in onViewCreated from retrievePureNumericVersion, or "" when that returns null. It is
     * used as the AV tag in error dialogs, where an empty value drops the whole tag.
     */
    var appversion : String =""
    /**
     * Holds the last code passed to VerifyOTP.
     */
    private var enteredOTP: String = ""




    /**
     * attachToRoot is false because the fragment manager adds the returned view to container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.onboardnumber, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR,this),"1.5.96").orEmpty()
        // Cancel leaves onboarding by calling selecteddashboard on the main activity's
        // bottomMenuView.
        requireView().findViewById<Button>(R.id.cancle_onboard).setOnClickListener {
            fromMainActivity { bottomMenuView.selecteddashboard() }
        }

        requireView().findViewById<Button>(R.id.confirm_onboard).setOnClickListener {

            // The validator is built from the services' parameters, so the rules it applies come
            // from there rather than from this screen.
            val result = fromServices { parameters }
            val phoneNumberValidator = PhoneNumberValidator(result)
            val validMSISDN = phoneNumberValidator.validate(requireView().findViewById<EditText>(R.id.agent_fl_number).text.toString())
            // The forced unwrap requires the validator to always set valid.
            val requestFeature = validMSISDN.valid!!
            // Only a number the validator accepts reaches the network; otherwise an invalid_msisdn
            // dialog is shown and nothing is sent.
            if(!requestFeature){
                ShowErroDialog(getString(R.string.invalid_msisdn))
            }else{
                getMSISDNCheck()
            }

        }

    }


    override fun onResume() {
        super.onResume()
        inMainActivity { resetQueryText() }
    }

    /**
     * Shows the message exactly as given, with no AV/MC tag. The three-argument overload near the
     * end adds the tag.
     */
    private fun ShowErroDialog(vstring:String
    ) {
        val viewDialog =
            LayoutInflater.from(requireContext()).inflate(R.layout.dse_dialog, null)


        val mAlertDialogBuilder = AlertDialog.Builder(requireContext())
            .setView(viewDialog)
            .setTitle("")

        // show() creates and displays the dialog, and its window exists only after this, so the
        // background and the inner views are set afterwards.
        val mAlertDialog = mAlertDialogBuilder.show()
        // A transparent window background lets the dse_dialog layout's own shape show instead of
        // the default dialog frame.
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Outside taps do not dismiss, so only the button below closes the dialog.
        mAlertDialog.setCanceledOnTouchOutside(false)


        // Reuses dse_dialog with its logo hidden and a fixed dear_customer title.
        mAlertDialog.findViewById<ImageView>(R.id.logo_image).visibility=View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).text=resources.getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).text=vstring
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)


        // viewDialog is the same view set into the dialog, so this is the button styled above.
        viewDialog.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {

            mAlertDialog.dismiss()

        }

    }
    /**
     * First network step. It sends the typed and parent numbers for FREELANCER_ONBOARDING
     * validation and hands the reply to handleAgentResponse or handleAgentError, which both hide
     * the spinner and reset the isLoading set here.
     */
    private fun getMSISDNCheck() {
        val loadingSpinner = requireView().findViewById<View>(R.id.loading_nida_checl_fl_number)
        loadingSpinner.visibility = View.VISIBLE

        val currentLocale = fromServices { localeID }
        // The language id is "1" for English and "2" for any other language. localeID must be
        // non-null, or the !! throws.
        val languageCode = if (currentLocale!!.language.equals("en")) "1" else "2"

        fromServices { isLoading = true }

        // Strip a leading "0" or a three-digit country code from long numbers
        val msisdnText = requireView().findViewById<EditText>(R.id.agent_fl_number)
        // Empty input leaves this as "". For example, "0712345678" (10 chars, leading 0) becomes
        // "712345678", "255712345678" (12 chars) becomes "712345678", and "712345678" (9 chars)
        // stays as it is. Any length over 9 without a leading 0 loses its first three characters,
        // whatever they are.
        var enteredmsisdn = ""
        if (msisdnText.text.toString().length > 0 ){
            val firstCharacterLage:String = msisdnText.text.toString().substring(0, 1)
            if(msisdnText.text.toString().length>9 && firstCharacterLage.equals("0")){
                val phone = msisdnText.text.toString()
                enteredmsisdn = phone.substring(1,phone.length)
            }else{
                if(msisdnText.text.toString().length>9){
                    val phone = msisdnText.text.toString()
                    enteredmsisdn = phone.substring(3,phone.length)
                }else{
                    enteredmsisdn = msisdnText.text.toString()
                }
            }
        }

        // The parent number comes from mainaccount.
        val brno = fromServices { mainaccount }
        var parentmsisdn = ""
        // Same three cases as the typed number. Over 9 chars with a leading 0 drops one char,
        // other values over 9 drop three, 9 or fewer pass unchanged, and empty stays "".
        if (brno.length > 0 ){
            val firstCharacterLage:String = brno.subSequence(0, 1) as String
            if(brno.length>9 && firstCharacterLage.equals("0")){
                parentmsisdn = brno.substring(1,brno.length)
            }else{
                if(brno.length>9){
                    parentmsisdn = brno.substring(3,brno.length)
                }else{
                    parentmsisdn = brno.toString()
                }
            }
        }

        var deviceRegion = ""
        var sellerID = ""

        // A non-empty flbrno means a device region came back from an earlier validation. Only then
        // are deviceRegion and the "CYVANOR" seller ID sent; otherwise both go out as empty
        // strings.
        if((fromServices { flbrno }).length > 0){
            deviceRegion = fromServices { flbrno }
            sellerID = "CYVANOR"
        }

        // Both numbers also pass through getTrimmedMSISDN here, after the trimming above.
        val flparams = AgentValidateRequestParameters(
            agentMSISDN = getTrimmedMSISDN(enteredmsisdn),
            validationType = "FREELANCER_ONBOARDING",
            manufacturer = sellerID ,
            languageId = languageCode,
            deviceId = deviceRegion,
            retailerParentMsisdn= getTrimmedMSISDN(parentmsisdn)
        )

        // The call comes from SaveDeviceInfoInteratorProvider in services. observeOn moves both
        // callbacks to the main thread so they can touch views.
        val offersResponse =
            (fromServices { SaveDeviceInfoInteratorProvider(it) }).AgentValidationOnboard(flparams).observeOn(AndroidSchedulers.mainThread())

        offersResponse.subscribe(
            { flResponse -> handleAgentResponse(flResponse) },
            { t -> handleAgentError(t) }
        )

    }

    /**
     * Handles the validation reply. Only statusCode "SC0000" (any case) counts as success; it
     * stores the response and respData in services and then decides whether to send an OTP.
     */
    private fun handleAgentResponse(offersResponse: ResponseStatusAgent?){

        Log.e("Response", "ResponseSMS" + offersResponse.toString())
        // Drops replies that arrive after the fragment lost its context or view, so no dialog or
        // view access happens on a detached fragment. In that case isLoading keeps the true set by
        // getMSISDNCheck.
        if (context == null || view?.findViewById<View>(R.id.loading_nida_checl_fl_number) == null) return else {
            val loadingSpinner = requireView().findViewById<View>(R.id.loading_nida_checl_fl_number)
            loadingSpinner.visibility = View.GONE

            // This local shadows the field, so the status-code and suspended dialogs use a freshly
            // read value while the null-reply branch uses this.appversion.
            val appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR,this),"1.5.96") ?: ""
            fromServices { isLoading = false }
            if (offersResponse != null) {
                if (offersResponse.statusCode.equals("SC0000", ignoreCase = true)) {
                    fromServices { flAgentResponse = offersResponse }
                    fromServices { flAgentData = offersResponse.respData }

                    // An agent gets an OTP only with status 1; any other status, including null,
                    // shows mobile_suspended tagged MC "En". A non-agent always gets an OTP.
                    // respData and isAgent are forced with !!.
                    if(offersResponse.respData!!.isAgent!!){
                        if(offersResponse.respData!!.status!=null && offersResponse.respData!!.status == 1){
                            sendOTP()
                        }else{
                            if (!requireActivity().isFinishing) {
                                ShowErroDialog(requireContext().getString(R.string.mobile_suspended)+" [AV: "+appversion+" MC: En"+"]")
                            }
                        }

                    }else{
                        sendOTP()
                    }

                    // flbrno is written after sendOTP has been started. getMSISDNCheck reads it on
                    // the next validation to choose deviceId and manufacturer.
                    if(offersResponse.respData!!.deviceRegionIMS != null){
                        fromServices { flbrno = offersResponse.respData!!.deviceRegionIMS.toString() }
                    }else{
                        fromServices { flbrno = "" }
                    }


                } else {



                    if (!requireActivity().isFinishing) {
                        // Shows the server's message tagged with the local appversion and the
                        // response's own statusCode.
                        ShowErroDialog(offersResponse.message!! + " [AV: "+appversion+" MC: "+offersResponse.statusCode+"]")
                    }

                }
            } else {

                if (!requireActivity().isFinishing) {
                    // A null reply shows the ENGRAFI error text tagged "EN".
                    ShowErroDialog(requireContext().errorMessageByCode(ErrorStatus.ENGRAFI.code)!!, this.appversion, "EN")
                }
            }
        }

    }



    /**
     * Error path for the validation call. It clears the spinner and isLoading the same way the
     * success path does.
     */
    private fun handleAgentError(t: Throwable) {
        if (context == null || view?.findViewById<View>(R.id.loading_nida_checl_fl_number) == null) return else {
            val loadingSpinner = requireView().findViewById<View>(R.id.loading_nida_checl_fl_number)
            loadingSpinner.visibility = View.GONE

            fromServices { isLoading = false }

            // A non-2XX HTTP error writes a log line here. The spinner is hidden, isLoading
            // cleared, and the generic server error is shown.
            if (t is HttpException) {
                //We had non-2XX http error
                try {
                    Log.e("Error", "HTTP Exception")
                    if (!requireActivity().isFinishing) {
                        ShowErroDialog(requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!, appversion, "App")
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } else {

                // A non-HTTP failure shows the throwable's own message tagged "EN", or the ENGRAFI
                // text if it has no message.
                if(t.message!=null){
                    if (!requireActivity().isFinishing) {
                        ShowErroDialog(t.message.toString(), appversion, "EN")
                    }
                }else{
                    if (!requireActivity().isFinishing) {
                        ShowErroDialog(requireContext().errorMessageByCode(ErrorStatus.ENGRAFI.code)!!, appversion, "EN")
                    }
                }

            }
        }

    }

    /**
     * Builds the OTP entry dialog from launch_pin_input_dialog. Confirm with text dismisses it and
     * calls VerifyOTP, confirm with empty text keeps it open and shows valid_code, resend
     * dismisses it and calls ResendOTP, and cancel only dismisses.
     */
    private fun ShowDialog(
    ) {

        try {

            val cal = Calendar.getInstance()
            val currentTime = cal.time
            val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            sdf.format(currentTime)

            val viewDialog =
                LayoutInflater.from(requireContext()).inflate(R.layout.launch_pin_input_dialog, null)

            val mAlertDialogBuilder = AlertDialog.Builder(requireContext())
                .setView(viewDialog)
                .setTitle("")



            // Showing can throw BadTokenException when the host window is no longer valid; the
            // catch at the end swallows that and prints the trace.
            val mAlertDialog = mAlertDialogBuilder.show()!!
            mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


            val tigoPin = fromServices { msisdn }
            // The message view gets text but stays hidden, and the field's hint carries the same
            // prompt.
            mAlertDialog.findViewById<TextView>(R.id.txtotpmessage).visibility=View.GONE
            mAlertDialog.findViewById<TextView>(R.id.txtotpmessage).text= getString(R.string.enter_your_received_code)

            mAlertDialog.findViewById<TextView>(R.id.txttitle).text= getString(R.string.kyc_otp_title)

            mAlertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).hint = getString(R.string.enter_your_received_code)
            mAlertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).isFocusable= true
            // When the code field's focus changes, the dialog window requests a visible soft
            // keyboard.
            mAlertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                val window = mAlertDialog.window
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            }

            // Outside taps are ignored, so the dialog closes only through its buttons.
            mAlertDialog.setCanceledOnTouchOutside(false)



            viewDialog.findViewById<Button>(R.id.confirmotp).setOnClickListener {

                // Any non-empty text passes; neither length nor digits are checked here.
                if(mAlertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).text.length>0){


                    mAlertDialog.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                       // The dialog is dismissed before the context check, so a detached fragment
                       // is left with no dialog open and sends nothing.
                       mAlertDialog.dismiss()
                    if(context == null){
                        return@setOnClickListener
                    }else{
                        VerifyOTP(mAlertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).text.toString())
                    }

               }else {

                    mAlertDialog.findViewById<TextView>(R.id.error_otp).visibility = View.VISIBLE
                    mAlertDialog.findViewById<TextView>(R.id.error_otp).text=getString(R.string.valid_code)

                }

            }



                // The resend link is always shown, with the kyc_resend_otp text.
                viewDialog.findViewById<TextView>(R.id.resendotp).text=getString(R.string.kyc_resend_otp)
                viewDialog.findViewById<TextView>(R.id.resendotp).visibility=View.VISIBLE


            viewDialog.findViewById<Button>(R.id.cancleotp).setOnClickListener {

                mAlertDialog.dismiss()
            }


            // Resend closes this dialog, and on success handleresendOTPResponse opens a fresh one.
            viewDialog.findViewById<TextView>(R.id.resendotp).setOnClickListener {

                mAlertDialog.dismiss()
                ResendOTP()


            }



        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }
    /**
     * Requests an OTP for the typed number with authTokeN1 through TLsendotp. Unlike
     * getMSISDNCheck, it leaves isLoading alone.
     */
    fun sendOTP(){



        // The spinner is shown only while attached. The requireView below still needs a view, so
        // callers must invoke this while the fragment has one.
        if (context != null) {
            val loadingSpinner =
                requireView().findViewById<View>(R.id.loading_nida_checl_fl_number)
            loadingSpinner.visibility = View.VISIBLE
        }


        // Trimmed as in getMSISDNCheck, but not passed through getTrimmedMSISDN. The same form is
        // sent by VerifyOTP and ResendOTP, so all three OTP calls name the same number.
        val msisdnText = requireView().findViewById<EditText>(R.id.agent_fl_number)
        var enteredmsisdn = ""
        if (msisdnText.text.toString().length > 0 ){
            val firstCharacterLage:String = msisdnText.text.toString().substring(0, 1)
            if(msisdnText.text.toString().length>9 && firstCharacterLage.equals("0")){
                val phone = msisdnText.text.toString()
                enteredmsisdn = phone.substring(1,phone.length)
            }else{
                if(msisdnText.text.toString().length>9){
                    val phone = msisdnText.text.toString()
                    enteredmsisdn = phone.substring(3,phone.length)
                }else{
                    enteredmsisdn = msisdnText.text.toString()
                }
            }
        }


        // authTokeN1 is read when the request is built. Session errors in the handlers below reset
        // it to "".
        val resendOTPParams = SendResendOffersRequestParameters(enteredmsisdn,fromServices { authTokeN1 })
        val offersResponse = (fromServices { addModifyEmailInterator }).TLsendotp(resendOTPParams).observeOn(AndroidSchedulers.mainThread())


        offersResponse.subscribe({ response ->
            handlesendOTPResponse(
                response
            )
        }, { t -> handlesendOTPError(t) })

    }

    /**
     * Status "Ok" (any case) opens the OTP entry dialog. A null reply only hides the spinner.
     */
    private fun handlesendOTPResponse(offersResponse: AddModifyEmailResponse?){
        if (context == null || view?.findViewById<View>(R.id.loading_nida_checl_fl_number) == null) {

            return
        } else {
            val loadingSpinner = requireView().findViewById<View>(R.id.loading_nida_checl_fl_number)
            loadingSpinner.visibility = View.GONE
            if (offersResponse != null) {


                if (offersResponse.Status.equals("Ok", ignoreCase = true)) {
                    ShowDialog()
                } else {
                    if (!requireActivity().isFinishing) {

                        // An error mentioning "session" clears authTokeN1 and starts a new login
                        // with this fragment instead of showing the error. Any other errorData is
                        // shown as-is, and a missing one gives the generic server error.
                        if (offersResponse!!.errorData?.toString()?.contains("session", ignoreCase = true) == true) {
                            fromServices { authTokeN1 = "" }
                            fromServices { createConnectionLogin(this@OnBoardNumberFragment) }
                        } else {
                            // errorData is shown untagged, or the SERVER text if it is null.
                            ShowErroDialog(offersResponse.errorData ?: requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!)
                        }



                    }


                }
            }
        }


    }


    /**
     * Handles a TLsendotp failure. HTTP errors, message-less failures and non-session failures all
     * show the SERVER text tagged "App". A message containing "session" clears authTokeN1 and
     * calls createConnectionLogin with this fragment instead of showing anything.
     */
    private fun handlesendOTPError(t: Throwable) {
        if (context == null || view?.findViewById<View>(R.id.loading_nida_checl_fl_number) == null) return else {
            val loadingSpinner = requireView().findViewById<View>(R.id.loading_nida_checl_fl_number)
            loadingSpinner.visibility = View.GONE
        }
        if (t is HttpException) {
            //We had non-2XX http error
            try {
                if (!requireActivity().isFinishing) {
                    ShowErroDialog(requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!, appversion, "App")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else {
            if(t.message!=null){
                if (context != null) {
                    // The true argument makes the match ignore case, so "Session expired" also
                    // counts.
                    if(t.message.toString().contains("session",true)){
                        fromServices { authTokeN1 = "" }
                        fromServices { createConnectionLogin(this@OnBoardNumberFragment) }


                    }else {

                        if (!requireActivity().isFinishing) {
                            ShowErroDialog(requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!, appversion, "App")
                        }


                    }
                }
            }else {

                if (!requireActivity().isFinishing) {
                    ShowErroDialog(requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!, appversion, "App")
                }

            }
        }

    }

    /**
     * Sends the typed code with the trimmed number and authTokeN1 to TLverifyotp, and also keeps
     * the code in the enteredOTP field.
     */
    fun VerifyOTP(enteredOTP: String){



        if (context != null) {
            val loadingSpinner =
                requireView().findViewById<View>(R.id.loading_nida_checl_fl_number)
            loadingSpinner.visibility = View.VISIBLE
        }

        val msisdnText = requireView().findViewById<EditText>(R.id.agent_fl_number)
        var enteredmsisdn = ""
        if (msisdnText.text.toString().length > 0 ){
            val firstCharacterLage:String = msisdnText.text.toString().substring(0, 1)
            if(msisdnText.text.toString().length>9 && firstCharacterLage.equals("0")){
                val phone = msisdnText.text.toString()
                enteredmsisdn = phone.substring(1,phone.length)
            }else{
                if(msisdnText.text.toString().length>9){
                    val phone = msisdnText.text.toString()
                    enteredmsisdn = phone.substring(3,phone.length)
                }else{
                    enteredmsisdn = msisdnText.text.toString()
                }
            }
        }

        this.enteredOTP = enteredOTP


        // The argument order is code, number, token.
        val resendParams = VerifyOffersRequestParameters(enteredOTP,enteredmsisdn,fromServices { authTokeN1 })

        val offersResponse = (fromServices { addModifyEmailInterator }).TLverifyotp(resendParams).observeOn(AndroidSchedulers.mainThread())


        offersResponse.subscribe({ response ->
            handleverifyOTPResponse(
                response
            )
        }, { t -> handleverifyOTPError(t) })

    }
    private fun handleverifyOTPResponse(offersResponse: AddModifyEmailResponse?){

        // The spinner is hidden and the response processed only while attached.
        if (context == null || view?.findViewById<View>(R.id.loading_nida_checl_fl_number) == null) return else {
            val loadingSpinner = requireView().findViewById<View>(R.id.loading_nida_checl_fl_number)
            loadingSpinner.visibility = View.GONE
        }
        // A null reply does nothing beyond the spinner hidden above.
        if (offersResponse != null) {

            if (offersResponse.Status.equals("Ok", ignoreCase = true)) {




                // On success isOnboarding becomes false and isOnboarded true before the main
                // activity's createPINFL runs.
                fromServices { isOnboarding = false }
                fromServices { isOnboarded = true }
                fromServices { VerifyOtpResponseSetOnboard(this) }

                fromServices{
                    // setFLMSISDN gets the raw field text, not the trimmed number used for the
                    // requests; for example, "0712345678" rather than "712345678".
                    setFLMSISDN(requireView().findViewById<EditText>(R.id.agent_fl_number).text.toString())
                }
                fromMainActivity {createPINFL()}



            } else {

                // A failure with "session" in errorData restarts login, and any other failure
                // shows errorData or the SERVER text.
                if (offersResponse!!.errorData?.toString()?.contains("session", ignoreCase = true) == true) {
                    fromServices { authTokeN1 = "" }
                    fromServices { createConnectionLogin(this@OnBoardNumberFragment) }
                } else {
                    ShowErroDialog(offersResponse.errorData ?: requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!)
                }


            }
        }


    }
    /**
     * Same branching as handlesendOTPError, applied to TLverifyotp failures.
     */
    private fun handleverifyOTPError(t: Throwable) {
        if (context == null || view?.findViewById<View>(R.id.loading_nida_checl_fl_number) == null) return else {
            val loadingSpinner = requireView().findViewById<View>(R.id.loading_nida_checl_fl_number)
            loadingSpinner.visibility = View.GONE
        }
        if (t is HttpException) {
            //We had non-2XX http error
            try {
                if (!requireActivity().isFinishing) {
                    ShowErroDialog(requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!, appversion, "App")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else {
            if (t.message != null) {
                if (context != null) {
                    if (t.message.toString().contains("session", ignoreCase = true)) {
                        fromServices { authTokeN1 = "" }
                        fromServices { createConnectionLogin(this@OnBoardNumberFragment) }

                    } else {
                        if (!requireActivity().isFinishing) {
                            ShowErroDialog(requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!, appversion, "App")
                        }
                    }
                }
            } else {
                if (!requireActivity().isFinishing) {
                    ShowErroDialog(requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!, appversion, "App")
                }

            }
        }
    }
    /**
     * Unlike sendOTP and VerifyOTP, it checks for the view before touching it and does nothing
     * when detached.
     */
    fun ResendOTP(){
        if (context == null || view?.findViewById<View>(R.id.loading_nida_checl_fl_number) == null) return else {
            val loadingSpinner = requireView().findViewById<View>(R.id.loading_nida_checl_fl_number)
            loadingSpinner.visibility = View.VISIBLE

            val msisdnText = requireView().findViewById<EditText>(R.id.agent_fl_number)
            var enteredmsisdn = ""
            if (msisdnText.text.toString().length > 0 ){
                val firstCharacterLage:String = msisdnText.text.toString().substring(0, 1)
                if(msisdnText.text.toString().length>9 && firstCharacterLage.equals("0")){
                    val phone = msisdnText.text.toString()
                    enteredmsisdn = phone.substring(1,phone.length)
                }else{
                    if(msisdnText.text.toString().length>9){
                        val phone = msisdnText.text.toString()
                        enteredmsisdn = phone.substring(3,phone.length)
                    }else{
                        enteredmsisdn = msisdnText.text.toString()
                    }
                }
            }


            // Uses the same parameter type as sendOTP; only the interactor method, TLresendotp,
            // differs.
            val resendParams = SendResendOffersRequestParameters(enteredmsisdn,fromServices { authTokeN1 })
            val offersResponse = (fromServices { addModifyEmailInterator }).TLresendotp(resendParams).observeOn(AndroidSchedulers.mainThread())

            offersResponse.subscribe({ response ->
                handleresendOTPResponse(
                    response
                )
            }, { t -> handleresendOTPError(t) })
        }

    }
    /**
     * Success reopens the OTP entry dialog through ShowDialog, as handlesendOTPResponse does, and
     * failures branch the same way as there.
     */
    private fun handleresendOTPResponse(offersResponse: AddModifyEmailResponse?){

        if (context == null || view?.findViewById<View>(R.id.loading_nida_checl_fl_number) == null) return else {
            val loadingSpinner = requireView().findViewById<View>(R.id.loading_nida_checl_fl_number)
            loadingSpinner.visibility = View.GONE

            if (offersResponse != null) {

                if (offersResponse.Status.equals("Ok", ignoreCase = true)) {

                    ShowDialog()
                } else {


                    if (offersResponse!!.errorData?.toString()?.contains("session", ignoreCase = true) == true) {
                        fromServices { authTokeN1 = "" }
                        fromServices { createConnectionLogin(this@OnBoardNumberFragment) }
                    } else {
                        ShowErroDialog(offersResponse.errorData ?: requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!)

                    }


                }
            }
        }
    }
    /**
     * Same branching as handlesendOTPError, applied to TLresendotp failures.
     */
    private fun handleresendOTPError(t: Throwable) {

        if (context == null || view?.findViewById<View>(R.id.loading_nida_checl_fl_number) == null) return else {
            val loadingSpinner = requireView().findViewById<View>(R.id.loading_nida_checl_fl_number)
            loadingSpinner.visibility = View.GONE
            if (t is HttpException) {
                //We had non-2XX http error
                try {
                    if (!requireActivity().isFinishing) {
                        ShowErroDialog(requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!, appversion, "App")
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } else {
                if (t.message != null) {
                    if (context != null) {
                        if (t.message.toString().contains("session", ignoreCase = true)) {
                            fromServices { authTokeN1 = "" }
                            fromServices { createConnectionLogin(this@OnBoardNumberFragment) }


                        } else {
                            if (!requireActivity().isFinishing) {
                                ShowErroDialog(requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!, appversion, "App")
                            }
                        }
                    }
                } else {

                    if (!requireActivity().isFinishing) {
                        ShowErroDialog(requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!, appversion, "App")
                    }

                }
            }
        }
    }

    /**
     * Creates a retailer record with level "3" and role "freelancer" and sets isLoading. On
     * "SC0000" it continues into sendOTP through handlecreateRetailer.
     */
    private fun CreaterRetailerDetails(){



        if (context == null || requireView().findViewById<View>(R.id.loading_nida_checl_fl_number) == null) return else {
            val loadingSpinner = requireView().findViewById<View>(R.id.loading_nida_checl_fl_number)
            loadingSpinner.visibility = View.VISIBLE
        }
        fromServices { isLoading = true }

        // The parent is trimmed the same way as in getMSISDNCheck and then passed through
        // getTrimmedMSISDN.
        val brno = fromServices { mainaccount }
        var parentmsisdn = ""
        if (brno.length > 0 ){
            val firstCharacterLage:String = brno.subSequence(0, 1) as String
            if(brno.length>9 && firstCharacterLage.equals("0")){
                parentmsisdn = brno.substring(1,brno.length)
            }else{
                if(brno.length>9){
                    parentmsisdn = brno.substring(3,brno.length)
                }else{
                    parentmsisdn = brno.toString()
                }
            }
        }

        // The retailer number is trimmed but, unlike the parent, not passed through
        // getTrimmedMSISDN.
        val msisdnText = requireView().findViewById<EditText>(R.id.agent_fl_number)
        var enteredmsisdn = ""
        if (msisdnText.text.toString().length > 0 ){
            val firstCharacterLage:String = msisdnText.text.toString().substring(0, 1)
            if(msisdnText.text.toString().length>9 && firstCharacterLage.equals("0")){
                val phone = msisdnText.text.toString()
                enteredmsisdn = phone.substring(1,phone.length)
            }else{
                if(msisdnText.text.toString().length>9){
                    val phone = msisdnText.text.toString()
                    enteredmsisdn = phone.substring(3,phone.length)
                }else{
                    enteredmsisdn = msisdnText.text.toString()
                }
            }
        }

        val currentLocale = fromServices { localeID }
        // Same language mapping as in getMSISDNCheck: "1" for English, "2" otherwise.
        val languageCode = if (currentLocale!!.language.equals("en")) "1" else "2"



        // retailerEngrafiId comes from msisdn and retailerNin from registerparms, both in
        // services.
        val createRetailerParameters = CreateRetailerParameters(
            retailerMsisdn = enteredmsisdn,
            retailerLevel = "3",
            role= "freelancer",
            retailerEngrafiId = fromServices { msisdn },
            retailerNin = fromServices { registerparms },
            retailerParentMsisdn = getTrimmedMSISDN(parentmsisdn),
            languageId = languageCode,
        )

        Log.e("Reg",createRetailerParameters.toString())


        val offersResponse =
            (fromServices { SaveDeviceInfoInteratorProvider(it) }).createRetailer(createRetailerParameters).observeOn(AndroidSchedulers.mainThread())

        offersResponse.subscribe(
            { flResponse -> handlecreateRetailer(flResponse) },
            { t -> handlecreateRetailerError(t) }
        )

    }

    /**
     * A non-success reply shows messageTemplate tagged with its statusCode, or the ENGRAFI text
     * tagged "EN" when there is no template. A null reply also gets the ENGRAFI text.
     */
    private fun handlecreateRetailer(offersResponse: ResponseStatusCreateRetailer?){

        if (context == null || requireView().findViewById<View>(R.id.loading_nida_checl_fl_number) == null){
            return
        } else {
            Log.e("Response", "ResponseSMS" + offersResponse.toString())
            val loadingSpinner = requireView().findViewById<View>(R.id.loading_nida_checl_fl_number)
            loadingSpinner.visibility = View.GONE
            // Resets the isLoading that CreaterRetailerDetails set before the request.
            fromServices { isLoading = false }

            if (offersResponse != null) {
                if (offersResponse.statusCode.equals("SC0000", ignoreCase = true)) {
                    sendOTP()
                } else {
                    if(offersResponse.messageTemplate!=null){
                        if (!requireActivity().isFinishing) {
                            ShowErroDialog(offersResponse.messageTemplate!!, appversion, offersResponse.statusCode!!)
                        }
                    }else{
                        if (!requireActivity().isFinishing) {
                            ShowErroDialog(requireContext().errorMessageByCode(ErrorStatus.ENGRAFI.code)!!, appversion, "EN")
                        }
                    }
                }
            } else {
                if (!requireActivity().isFinishing) {
                    ShowErroDialog(requireContext().errorMessageByCode(ErrorStatus.ENGRAFI.code)!!, appversion, "EN")
                }
            }
        }

    }

    private fun handlecreateRetailerError(t: Throwable) {
        if (context == null || requireView().findViewById<View>(R.id.loading_nida_checl_fl_number) == null) return else {
            val loadingSpinner = requireView().findViewById<View>(R.id.loading_nida_checl_fl_number)
            loadingSpinner.visibility = View.GONE

            fromServices { isLoading = false }

            // An HTTP failure only logs; a non-HTTP failure shows its message without the
            // version suffix.
            if (t is HttpException) {
                //We had non-2XX http error
                try {
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } else {
                if(t.message!=null){
                    if (!requireActivity().isFinishing) {
                        ShowErroDialog(t.message.toString())
                    }

                }else{
                    if (!requireActivity().isFinishing) {
                        ShowErroDialog(requireContext().errorMessageByCode(ErrorStatus.ENGRAFI.code)!!, appversion, "EN")
                    }
                }

            }
        }
    }
    /**
     * Appends " [AV: av MC: mc]" only when both are non-empty. For example, ("Failed", "2", "App")
     * gives "Failed [AV: 2 MC: App]", while an empty av gives just "Failed". Otherwise it builds
     * the same dialog as the one-argument version.
     */
    private fun ShowErroDialog(vstring:String,av:String,mc:String
    ) {


        val showText = if (av.length > 0 && mc.length > 0) {
            "$vstring [AV: $av MC: $mc]"
        } else {
            vstring
        }

        val viewDialog =
            LayoutInflater.from(requireContext()).inflate(R.layout.dse_dialog, null)


        val mAlertDialogBuilder = AlertDialog.Builder(requireContext())
            .setView(viewDialog)
            .setTitle("")

        val mAlertDialog = mAlertDialogBuilder.show()
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)



        mAlertDialog.findViewById<ImageView>(R.id.logo_image).visibility=View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).text=resources.getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).text=showText
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)


        viewDialog.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {

            mAlertDialog.dismiss()

        }

    }

}
