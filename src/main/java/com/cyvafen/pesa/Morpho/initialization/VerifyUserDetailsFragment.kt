/*
 * Runs a registration screen that captures a fingerprint through one of several reader types and
 * then submits the stored subscriber data to the backend. A scan starts from a prompt dialog whose
 * confirm button chooses a reader path, and the reader reports its result through alert. If no
 * reserve code is stored, a good scan goes straight to verifyNida, which submits the registration.
 * If a reserve code is stored, it starts a chain instead: fetch details, reserve a number, create
 * the subscriber, then submit the registration and request an SMS. Each step reads shared values
 * through fromServices and passes data on in the fields IMSI, KI, msisdn and strRequestType. When
 * a step after the reservation fails, the screen asks for the reservation to be cancelled and uses
 * strRequestType to record which stage failed.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.is64Bit
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.domain.api.requests.CancelNNIMReservedNumberParameters
import com.cyvafen.pesa.domain.api.requests.CreateSubscriberNumberParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationNidaDetailsParameters
import com.cyvafen.pesa.domain.api.requests.ReserverNNIMRequestParameters
import com.cyvafen.pesa.domain.api.requests.SIMRegistrationParameters
import com.cyvafen.pesa.domain.api.requests.SendSMSForSIMDetails
import com.cyvafen.pesa.domain.api.requests.SendSMSForSIMDetailsMessage
import com.cyvafen.pesa.domain.api.responses.CancelReserveResponse
import com.cyvafen.pesa.domain.api.responses.ReserveNumberResponse
import com.cyvafen.pesa.domain.api.responses.ResponseRegistrationNidaDetails
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMRegistration
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator
import java.io.File
import java.io.IOException
import kotlinx.android.synthetic.main.agent_verify_nida_id.*
import retrofit2.HttpException

/**
 * Implements VerifyContract.View so a reader presenter can push sensor messages, images and alert
 * results back here. Every network subscription in this class is observed on the Android main
 * thread, so result handlers can change views directly.
 */
@SuppressLint("WrongConstant")
class VerifyUserDetailsFragment : MorphoKotlinFragment(), VerifyContract.View {
    /**
     * Function object that authenticates with the MSISDN stored in preferences. On success it
     * saves the returned session token and then calls callCreateSubscriber on the given fragment;
     * authentication errors are dropped.
     */
    private class AuthenticateForCreateSubscriber(
        private val fragment: VerifyUserDetailsFragment,
    ) : (Services) -> Disposable {
        override fun invoke(services: Services): Disposable =
            AuthenticateInteractor(services.api, services.preferences)
                .authenticate(services.preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SaveSessionThenCreateSubscriber(services),
                    IgnoreError,
                )

        private inner class SaveSessionThenCreateSubscriber(
            private val services: Services,
        ) : Consumer<AuthenticationResponse> {
            override fun accept(it: AuthenticationResponse) {
                // sessionToken is force-unwrapped, so a response without a token throws here
                // before the fragment is called.
                services.preferences.saveToken(it.sessionToken!!)
                fragment.callCreateSubscriber()
            }
        }

        /**
         * Swallows authentication errors, so the fragment gets no callback when authentication
         * fails.
         */
        private object IgnoreError : Consumer<Throwable> {
            override fun accept(it: Throwable) = Unit
        }
    }

    /**
     * Same authentication step as AuthenticateForCreateSubscriber, except that after the token is
     * saved it continues with callReseveNNIM.
     */
    private class AuthenticateForError(
        private val fragment: VerifyUserDetailsFragment,
    ) : (Services) -> Disposable {
        override fun invoke(services: Services): Disposable =
            AuthenticateInteractor(services.api, services.preferences)
                .authenticate(services.preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SaveSessionThenReserve(services),
                    IgnoreError,
                )

        private inner class SaveSessionThenReserve(
            private val services: Services,
        ) : Consumer<AuthenticationResponse> {
            override fun accept(it: AuthenticationResponse) {
                services.preferences.saveToken(it.sessionToken!!)
                fragment.callReseveNNIM()
            }
        }

        private object IgnoreError : Consumer<Throwable> {
            override fun accept(it: Throwable) = Unit
        }
    }

    /**
     * Authenticates, saves the session token and then calls callReseveNNIM, the same way as
     * AuthenticateForError.
     */
    private class AuthenticateForResponse(
        private val fragment: VerifyUserDetailsFragment,
    ) : (Services) -> Disposable {
        override fun invoke(services: Services): Disposable =
            AuthenticateInteractor(services.api, services.preferences)
                .authenticate(services.preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SaveSessionThenReserve(services),
                    IgnoreError,
                )

        private inner class SaveSessionThenReserve(
            private val services: Services,
        ) : Consumer<AuthenticationResponse> {
            override fun accept(it: AuthenticationResponse) {
                services.preferences.saveToken(it.sessionToken!!)
                fragment.callReseveNNIM()
            }
        }

        private object IgnoreError : Consumer<Throwable> {
            override fun accept(it: Throwable) = Unit
        }
    }

    /**
     * Another authenticate-then-callReseveNNIM function object; it has the same behaviour as
     * AuthenticateForResponse.
     */
    private class AuthenticateForResponseFallback(
        private val fragment: VerifyUserDetailsFragment,
    ) : (Services) -> Disposable {
        override fun invoke(services: Services): Disposable =
            AuthenticateInteractor(services.api, services.preferences)
                .authenticate(services.preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SaveSessionThenReserve(services),
                    IgnoreError,
                )

        private inner class SaveSessionThenReserve(
            private val services: Services,
        ) : Consumer<AuthenticationResponse> {
            override fun accept(it: AuthenticationResponse) {
                services.preferences.saveToken(it.sessionToken!!)
                fragment.callReseveNNIM()
            }
        }

        private object IgnoreError : Consumer<Throwable> {
            override fun accept(it: Throwable) = Unit
        }
    }

    /**
     * Writes the request type "App" into preferences; the next three objects do exactly the same.
     */
    private object ErrorRequestTypeApp : (Services) -> Unit {
        override fun invoke(services: Services) {
            services.preferences.saveRequestType("App")
        }
    }

    private object ResponseRequestTypeApp : (Services) -> Unit {
        override fun invoke(services: Services) {
            services.preferences.saveRequestType("App")
        }
    }

    private object ResponseRequestTypeAppFallback : (Services) -> Unit {
        override fun invoke(services: Services) {
            services.preferences.saveRequestType("App")
        }
    }

    private object NidaRequestTypeApp : (Services) -> Unit {
        override fun invoke(services: Services) {
            services.preferences.saveRequestType("App")
        }
    }

    /**
     * True when the services' reserve code has at least one character; a code made only of spaces
     * still counts.
     */
    private object HasReservCode : (Services) -> Boolean {
        override fun invoke(services: Services): Boolean =
            services.getReservCode.length > 0
    }

    /**
     * Reads the ID proof number from services; IdProofNumberAlt below returns the same value.
     */
    private object IdProofNumber : (Services) -> String {
        override fun invoke(services: Services): String =
            services.getIDProofNumber
    }

    private object IdProofNumberAlt : (Services) -> String {
        override fun invoke(services: Services): String =
            services.getIDProofNumber
    }

    /**
     * Clears the temp ID by storing the empty string.
     */
    private object ClearTempId : (Services) -> Unit {
        override fun invoke(services: Services) {
            services.setTempID("")
        }
    }

    /**
     * Returns the services' reserve code as it is.
     */
    private object ReservCode : (Services) -> String {
        override fun invoke(services: Services): String =
            services.getReservCode
    }

    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter() }

    /**
     * Presenter for the PB and Mantra readers. setFingerprintDevice and recheckMorphoandcapture
     * create it; onStop uses its non-null state to decide whether to stop capture and close the
     * connection.
     */
    private var Temppresenter: VerifyContract.Presenter? = null

    var enrollpresenter: EnrollContract.Presenter? = null

    /**
     * Reader handle taken from the ProcessInfo singleton by openConnection and released by
     * closeConnection.
     */
    private var morphoDevice: MorphoDevice? = null

    /**
     * Set to 10 when validate is pressed before a scan has completed, and to 1 after a
     * registration that succeeded.
     */
    var success= 0

    /**
     * Loaded in onViewCreated and defaults to false. setFingerprintDevice drives a PB reader only
     * while it is true, and only when the finger service flag is off.
     */
    var pbKillSwitch : Boolean=false

    /**
     * Set to 1 whenever setFingerprintDevice finds no usable reader, and by the unreachable branch
     * in alert.
     */
    var invalidFinger = 0

    /**
     * Overwritten in onViewCreated and before each reader choice with the result of
     * getDeviceDetail. The value "0" is treated as a disconnected reader; any other value is
     * compared with the DeviceType codes.
     */
    var fpDeviceType : String="8797"

    /**
     * Loaded in onViewCreated and defaults to false. While it is true, a Mantra reader goes
     * through VerifyTPPresenter in setFingerprintDevice.
     */
    var mantraKillSwitch : Boolean=false

    /**
     * Numeric app version, or the empty string when retrievePureNumericVersion yields null. The
     * three-argument error dialog shows it as the AV value.
     */
    var appversion:String=""

    /**
     * Set to 1 once alert receives error code 0, and never reset to 0 in this class. After one
     * good scan, later validate presses go ahead without a new scan.
     */
    private var scanInitiated = 0

    /**
     * Stage marker sent with the cancel-reservation request. It is "BEFORECREATE" when reserving
     * fails and "AFTERCREATE" when subscriber creation or the later registration fails. It must be
     * set before callCancleReserveNumber runs, because that method reads it while building the
     * request.
     */
    var strRequestType = ""

    /**
     * IMSI and KI are filled from an Ok reserve response in handleResponse and then sent by
     * callCreateSubscriber.
     */
    var IMSI = ""

    var KI = ""

    var CaptureImage = ""

    /**
     * Subscriber number as last normalized by verifyNida. The success and failure events prefix it
     * with "255", so it stays at its previous value if verifyNida never ran or msisdnnum was
     * empty.
     */
    var msisdn = ""

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.agent_verify_nida_id, container, false)
    }

    companion object {
        /**
         * The log tag is ConnectionFragment's simple name, so log lines from this class appear
         * under that name.
         */
        private val TAG = ConnectionFragment::class.java.simpleName
        fun newInstance(): VerifyUserDetailsFragment {
            Log.d(TAG, "\t --> new Fragment returned")
            return VerifyUserDetailsFragment()
        }
    }

    /**
     * Loads the reader settings and the version before any click can reach setFingerprintDevice.
     * It then sets the first screen state: the language label and the proof radio group are shown,
     * and the titles, descriptions and lock icon are hidden.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pbKillSwitch = fromServices { it.byKey { it.pbEnable } } ?: false
        mantraKillSwitch = fromServices { it.byKey { it.sbEnable } } ?: false

        fpDeviceType = getDeviceDetail(context)

        Log.d("test","TempId-"+fromServices { it.byKey { it.acessTokenTempId } })

        // The resulting number, or "", is what the error dialogs later show after "AV:".
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""

        skipAppIdeal.visibility = View.GONE
        verifyfp_lang_label.visibility  = View.VISIBLE
        radio_group_nida_verify.visibility  = View.VISIBLE
        verifyfp_title.visibility  = View.GONE
        verifyfp_desc.visibility  = View.GONE

        lock_icon.visibility  = View.GONE
        dsedescription_main.visibility  = View.GONE
        finger_information_text.visibility  = View.GONE
        dsetitle_main.visibility  = View.GONE

        // The scan button only opens the finger prompt; the reader is chosen only when that dialog
        // is confirmed.
        agent_verify_scan_verify.setOnClickListener() {
            if (context != null) {
                ShowFPDialog("onLaunch")
            }
        }

        // Validate goes ahead only after alert has reported a good scan. A stored reserve code
        // sends the flow into the reserve chain; with no code it goes straight to registration.
        agent_verify_validate.setOnClickListener() {
            if (scanInitiated==1)
            {
                fromServices { it.tracker }
                Log.e("Error","ReserveCode $"+fromServices { it.byKey { it.reserveNNIMCode } }.toString())
                // The check here is length > 0, while alert uses isNotBlank. A code made only of
                // spaces therefore takes the reserve path here but goes to verifyNida from alert.
                if (fromServices { it.byKey { it.reserveNNIMCode } }.length > 0) {
                    callReseveNNIM()
                }else {
                    verifyNida()
                }
            }else
            {
                success = 10
                ShowErroDialog("Please validate Fingerprint.")
            }
        }
    }

    /**
     * Callback from the reader with the capture result. Code 0 marks the scan as done and at once
     * continues the way the validate button does, so a good scan starts registration without
     * another press. Any other code shows the finger prompt again in its red error style and
     * passes the codes to the base class alert with a fixed title.
     */
    override fun alert(errorCode: Int, internalError: Int) {
        if (errorCode==0){
            scanInitiated = 1
        }
        // The first check already set scanInitiated, so inside this block the inner test is always
        // true.
        if ( errorCode==0){
            scanInitiated = 1
            if (scanInitiated == 1)
            {
                fromServices { it.tracker }
                Log.e("Error","ReserveCode $"+fromServices { it.byKey { it.reserveNNIMCode } }.toString())
                if (fromServices { it.byKey { it.reserveNNIMCode } }.isNotBlank()) {
                    callReseveNNIM()
                }else {
                    verifyNida()
                }
            }else
            {
                invalidFinger = 1
                ShowErroDialog("Please validate Fingerprint.")
            }
        }else
        {
            // The error prompt opens before the base alert runs, and confirming the prompt starts
            // another reader selection.
            if (context != null) {
                ShowFPDialog("Error")
            }
            super.alert(errorCode,internalError,"Fingerprint Capture")
        }
    }

    /**
     * Creates a new presenter for the current reader type, opens the USB connection and starts
     * verification in that order. It does nothing when there is no context.
     */
    fun recheckMorphoandcapture(){
        if (context != null) {
            fpDeviceType = getDeviceDetail(context)
            Temppresenter = VerifyTPPresenter(context, this, fpDeviceType)
            openConnection()
            Temppresenter!!.processFingerVerification()
        }
    }

    /**
     * Chooses how to capture from the finger service flag, the reader type and the kill switches.
     * For example, with the flag off, pbKillSwitch true, a PB reader and a 64-bit device, the user
     * gets the no-device message with the app version and "64-Bit not Supported". Dismissing that
     * message returns to the product list.
     */
    private fun setFingerprintDevice()
    {
        if (context != null){
            fpDeviceType = getDeviceDetail(context)
            // While the finger service flag is on, every reader type other than "0" goes to
            // MainActivity with code 101 and this fragment, and the kill switches are not
            // consulted.
            if (context.fromServices { it.fingerServiceStatus == true }) {
                if (fpDeviceType.equals("0"))
                {
                    invalidFinger = 1
                    ShowErroDialog(getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED))

                }else
                {
                    fromMainActivity {
                        it.initiateMorphoDevicetoUsefromVerifyUser(101,this@VerifyUserDetailsFragment)
                    }
                }
            }else
            {
                if (fpDeviceType.equals("0"))
                {
                    invalidFinger = 1
                    ShowErroDialog(getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED))

                }else{
                    // PB readers need the PB switch on and a device that is not 64-bit; only then
                    // does the presenter take over.
                    if (pbKillSwitch == true && fpDeviceType == DeviceType.PB.value)
                    {
                        if (is64Bit())
                        {
                            ShowErroDialog(getString(R.string.no_device_found),appversion,"64-Bit not Supported")
                        }else
                        {
                            Temppresenter = VerifyTPPresenter(context, this, fpDeviceType)
                            Temppresenter!!.processFingerVerification()
                        }
                    }
                    else if (mantraKillSwitch == true && fpDeviceType == DeviceType.MANTRA.value){
                        Temppresenter = VerifyTPPresenter(context, this, fpDeviceType)
                        Temppresenter!!.processFingerVerification()
                    }else if (fpDeviceType == DeviceType.MORPHO.value)
                    {
                        fromMainActivity {
                            it.initiateMorphoDevicetoUsefromVerifyUser(101,this@VerifyUserDetailsFragment)
                        }
                    }else {
                        // This branch covers an unknown type, or a PB or Mantra reader whose
                        // switch is off. Both extra arguments are empty, so the dialog shows the
                        // plain message with no AV/MC suffix.
                        invalidFinger = 1
                        ShowErroDialog(getString(R.string.no_device_found),"","")
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides the MainActivity kill-switch toolbar each time the fragment becomes visible again.
        inMainActivity {
            it.hideKillSwitchToolBar()
        }
    }

    /**
     * Stops the presenter and closes the reader only if a presenter was created here. Exceptions
     * from these calls are caught and dropped, so onStop carries on.
     */
    override fun onStop() {
        super.onStop()
        try {
            if (Temppresenter != null) {
                Temppresenter!!.stopProcess()
                closeConnection()
            }
        }catch (e:Exception){
        }
    }

    override fun onVerificationCompleted() {
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun updateSensorProgressBar(progress: Int?) {
    }

    /**
     * Sensor prompts are only logged; this view shows no text for them.
     */
    override fun updateSensorMessage(commandMessage: String) {
        Log.e("Message","Sensor-"+commandMessage)
    }

    /**
     * Shows each frame the presenter delivers in the scan image view.
     */
    override fun updateImage(imageBmp: Bitmap) {
        scan_image_verify.setImageBitmap(imageBmp)
    }

    /**
     * Opens the reader through the USB serial number held by ProcessInfo. A non-zero return means
     * the open failed, so the device is closed again. The "Opening device" debug line is logged in
     * both cases, and any exception is logged and not thrown on.
     */
    private fun openConnection() {
        try {
            morphoDevice = ProcessInfo.getInstance().morphoDevice
            val ret: Int
            ret =morphoDevice!!.openUsbDevice(ProcessInfo.getInstance().msoSerialNumber, 0)
            if (ret != 0) {
                closeConnection()
                Log.e(TAG, "\t--> Error opening device in DeviceDetectionMode.SdkDetection")
            }
            Log.d(TAG, "\t--> Opening device in DeviceDetectionMode.SdkDetection")
        }catch (ex:Exception){
            Log.e("Error"," "+ex.message)

        }
    }

    /**
     * Live acquisition is cancelled before the device is closed. When no handle was ever taken,
     * nothing happens.
     */
    private fun closeConnection() {
        if (morphoDevice!=null){
            morphoDevice!!.cancelLiveAcquisition()
            morphoDevice!!.closeDevice()
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT) @Suppress("DEPRECATION")
    internal fun deleteFP() {
            try {
                val fdelete1 = File(context.filesDir, "TemplateFP_test_f1.iso-fmc-cs")
                fdelete1.delete()
            } catch (e: Exception) {
            }
    }

    /**
     * Submits the SIM registration built from stored values and the proof choice. It runs only
     * while a context and the loader view exist. The result arrives on the main thread at
     * handleResultNIDA, or at handleResultsNIDAError on failure.
     */
    internal fun verifyNida() {
        if ((context != null) && (loading_nidaverify_validate!=null)) {
            var strPrPoa = "2"
            // Radio button 1 selects "2" and any other choice selects "1"; the starting value is
            // always replaced.
            if (radio1_nida_verify.isChecked)
            {
                strPrPoa = "2"
            }else
            {
                strPrPoa = "1"
            }

            fromServices { it.tracker }
            loading_nidaverify_validate.visibility = View.VISIBLE

            val strHotSIMIccid = fromServices { it.byKey { it.iccidno } }
            // For example, "0123456789" has 10 characters and starts with 0, so it becomes
            // "123456789"; "123456789" is kept as it is. If msisdnnum is empty, msisdn keeps
            // whatever value it held before.
            if (fromServices { it.byKey { it.msisdnnum } }.length > 0)
            {
                // a number longer than 9 digits with a leading 0 loses the 0
                val strPrefix = fromServices { it.byKey { it.msisdnnum } }.substring(0, 1)
                if (fromServices { it.byKey { it.msisdnnum }.length } > 9 && strPrefix.equals("0")){
                    val strNumber = fromServices { it.byKey { it.msisdnnum } }
                    val numberLength = fromServices { it.byKey { it.msisdnnum }.length }
                    msisdn = strNumber.substring(1, numberLength)
                }else{
                    msisdn = fromServices { it.byKey { it.msisdnnum } }
                }
            }

            var nimiEnabled = ""
            // The nimiEnable flag maps to "1" when set and "8" otherwise.
            if (fromServices { it.byKey { it.nimiEnable } })
            {
                nimiEnabled = "1"
            }else
            {
                nimiEnabled = "8"
            }

            var custSubType = ""
            // The retailer flow sends an empty subtype. Otherwise the self-register flow sends
            // "Secondary", and any other flow sends "Primary".
            if (fromServices { it.byKey { it.retailerFlow } })
            {

            }else
            {
                custSubType = if (fromServices { it.byKey { it.selfRegisterFlow } })
                {
                    "Secondary"
                }else
                {
                    "Primary"
                }
            }


            val newNumberParms = fromServices { it.byKey { it.idproofparams } }
            val strNidaResposeRerID = fromServices { it.byKey { it.acessTokenTempId } }
            val strNidaRetailer = fromServices { it.byKey { it.retailermsisdn } }
            // Drops the first three characters of the stored retailer number, for example
            // "abc4567" becomes "4567". A value shorter than three characters makes substring
            // throw.
            val strRetailerNumber = strNidaRetailer.substring(3,strNidaRetailer.length)
            // Both the subscriber number and the retailer number pass through getTrimmedMSISDN.
            // The request also carries the ID proof data, the captured image, validity and birth
            // dates, the app version and the subtype chosen above.
            var paramnida = SIMRegistrationParameters(strHotSIMIccid,getTrimmedMSISDN(msisdn),"REGISTER",nimiEnabled ,newNumberParms,fromServices { it.byKey { it.nidanumber } },"4",strPrPoa,"",getTrimmedMSISDN(strRetailerNumber),"","",fromServices { it.byKey { it.nidacaptureimage } },fromServices { it.byKey { it.validityDate } },fromServices { it.byKey { it.birthdayNida } },appversion,custSubType)
            Log.e("Paramters",paramnida.toString())
            val accopuntresponse = fromServices { it.byKey { it.fpResponse } }
            val availOffers = accopuntresponse.SubmitSIMDetails (paramnida)
            val resultOfers = availOffers.observeOn(AndroidSchedulers.mainThread())
            resultOfers.subscribe(
                    {
                        response -> handleResultNIDA(response)
                    },
                    { e ->
                        handleResultsNIDAError(e)
                    }
            )
        }

    }

    /**
     * Hides the loader and then handles the registration result. The whole method is skipped if
     * the context or the loader view is gone.
     */
    private fun handleResultNIDA(responseStatus: ResponseStatusSIMRegistration?) {
        if ((context != null) && (loading_nidaverify_validate!=null)) {
            loading_nidaverify_validate.visibility = View.GONE
            fromServices { it.tracker }
            if (responseStatus != null)
            {
                val strRetailerNumber = fromServices { it.byKey { it.retailermsisdn } }
                val retailerMsisdnnum = strRetailerNumber.substring(3,strRetailerNumber.length)

                // SC0000, matched ignoring case, means success. isreserveNNIM decides which labels
                // and which ID-proof params go into the log and analytics events: the NNIM ones or
                // the pre-packaged ones.
                if (responseStatus.statusCode.equals("SC0000",true)) {
                     success = 1
                        if (fromServices { it.byKey { it.isreserveNNIM } })
                        {
                            inMainActivity {
                                val newNumberParms = it.fromServices { it.byKey { it.idproofparams } }
                                it.SaveAppLogEvents("255"+msisdn, newNumberParms, "Registration NNIM Number", "Registration Success", "Register NNIM Number", "Success")
                            }
                            fromServices {
                                it.gaConfig.logEventTrigger("Registration", Build.SERIAL, context, getTrimmedMSISDN(retailerMsisdnnum), "Registration", "Reg_NNIM_Success", getTrimmedMSISDN(msisdn))
                            }
                        }else
                        {
                            inMainActivity {
                                val newNumberParms = it.fromServices { it.byKey { it.idproofparamsPrepackage } }
                                it.SaveAppLogEvents("255"+msisdn, newNumberParms, "Registration Pre Packaged Number", "Registration Success", "Register Pre Packaged Number", "Success")
                            }
                            fromServices {
                                it.gaConfig.logEventTrigger("Registration", Build.SERIAL, context, getTrimmedMSISDN(retailerMsisdnnum), "Registration", "Reg_Success", getTrimmedMSISDN(msisdn))
                            }
                        }

                        // The SMS request is sent and the success dialog shown right away, without
                        // waiting for the SMS result.
                        callAPItoSendSMS()

                    ShowErroDialog(getString(R.string.register_success))
                    fromServices { it.tracker }
                } else {
                    // On any other status the failure event is logged first. With a stored reserve
                    // code, the stage is then marked AFTERCREATE.
                    Log.e("Error","ReserveCode $"+fromServices { it.byKey { it.reserveNNIMCode } }.toString())
                    logEvents()
                    if (fromServices { it.byKey { it.reserveNNIMCode } }.length > 0)
                    {
                        strRequestType = "AFTERCREATE"
                    }
                    // FL0000 and NIDADCR001 both show the poor-connectivity text, and FL1009 shows
                    // the duplicate text. Any other code shows the server error text followed by
                    // the code, so code "X1" gives "<server text> X1".
                    if (responseStatus.statusCode.equals("FL0000",true))
                    {
                        ShowErroDialog(getString(R.string.poor_connectivity))
                    }else if (responseStatus.statusCode.equals("NIDADCR001",true))
                    {
                        ShowErroDialog(getString(R.string.poor_connectivity))
                    }
                    else if (responseStatus.statusCode.equals("FL1009",true))
                    {
                        ShowErroDialog(getString(R.string.duplicate_registered))
                    }else{
                        ShowErroDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!! +" "+responseStatus.statusCode)
                    }
                }
            }else
            {

                // A null response shows the server error text with the suffix " App".
                ShowErroDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!! + " App")
            }
        }
    }

    /**
     * Handles a failed registration request while the context and the loader view still exist.
     * With a stored reserve code, the stage is first marked AFTERCREATE.
     */
    private fun handleResultsNIDAError(error: Throwable) {
        if ((context != null) && (loading_nidaverify_validate!=null)) {
            Log.e("Error","ReserveCode $"+fromServices { it.byKey { it.reserveNNIMCode } }.toString())
            if (fromServices { it.byKey { it.reserveNNIMCode } }.length > 0)
            {
                strRequestType = "AFTERCREATE"
            }
            // HTTP errors only hide the loader and write a log line; no dialog is shown. The
            // IOException catch covers only these local calls.
            if (error is HttpException) {
                try {
                    fromServices { it.tracker }
                    loading_nidaverify_validate.visibility = View.GONE
                    Log.e("Error","HTTP Exception")
                } catch (exception: IOException) {
                    fromServices { it.tracker }
                    loading_nidaverify_validate.visibility = View.GONE
                    exception.printStackTrace()
                }

            } else if (error.message != null) {
                // Everything here is skipped while the activity is finishing, which also leaves
                // the loader visible.
                if (!(activity.isFinishing)) {

                    // A message that contains "session" in any case starts the change-password
                    // flow, and the server error dialog below still follows.
                    if (error.message.toString().contains("session", true)) {
                        fromServices { it.tracker }
                        fromServices { it.changePassword(fragment = this@VerifyUserDetailsFragment) }
                    }


                    fromServices { it.tracker }
                    loading_nidaverify_validate.visibility = View.GONE
                    if (!(activity.isFinishing)) {
                        ShowErroDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!! + " App")
                    }
                }
            } else {

                fromServices { it.tracker }
                loading_nidaverify_validate.visibility = View.GONE
                if (!(activity.isFinishing)) {
                    ShowErroDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!! + " App")
                }
            }
        }
    }

    /**
     * Records a registration failure event. A non-empty reserve code selects the NNIM labels and
     * idproofparams; otherwise the pre-packaged labels and idproofparamsPrepackage are used.
     */
    fun logEvents(){

        if (fromServices { it.byKey { it.reserveNNIMCode } }.length > 0) {
            inMainActivity {
                val newNumberParms = it.fromServices { it.byKey { it.idproofparams } }
                it.SaveAppLogEvents("255"+msisdn, newNumberParms, "Registration NNIM Number", "Registration Failure", "Register NNIM Number", "Failed")
            }
        }else
        {
            inMainActivity {
                val newNumberParms = it.fromServices { it.byKey { it.idproofparamsPrepackage } }
                it.SaveAppLogEvents("255"+msisdn, newNumberParms, "Registration Pre Packaged Number", "Registration Failure", "Register Pre Packaged Number", "Failed")
            }
        }
    }

    /**
     * Shows a message dialog with the "dear customer" title. Back and outside touches cannot close
     * it; its button only dismisses it, so the user stays on this screen. Both the inflater and
     * the builder need a context.
     */
    internal fun ShowErroDialog(message: String) {
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        //AlertDialog builder instance to build the alert dialog
        val mBuilder = AlertDialog.Builder(context).setView(mDialogView).setTitle("")
        //show the dialog with its properties
        val mAlertDialog = mBuilder.show()
        // The transparent window background lets the custom layout draw its own shape.
        mAlertDialog.getWindow().setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.setCancelable(false)
        mAlertDialog.findViewById<View>(R.id.logo_image).visibility = View.GONE
        val string = resources.getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.text = string
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = message
        // Reuses the title view's current typeface and makes it bold.
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)!!.setBackgroundResource(R.drawable.confirm_button)
        mDialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
           mAlertDialog.dismiss()
        }
    }

    /**
     * Shows the finger prompt. "Error", matched ignoring case, gives red text, and any other type
     * gives black text. Outside touches do not close it, but setCancelable is not called, so back
     * can still cancel it; in that case no scan starts.
     */
    private fun ShowFPDialog(type:String) {
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        //AlertDialog builder instance to build the alert dialog
        val mBuilder = AlertDialog.Builder(context).setView(mDialogView).setTitle("")
        //show the dialog with its properties
        val mAlertDialog = mBuilder.show()
        mAlertDialog.getWindow().setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.findViewById<View>(R.id.logo_image).visibility = View.VISIBLE
        // The logo size is given in pixels, 120 wide and 150 high, and the logo is centred
        // horizontally.
        val params =  LinearLayout.LayoutParams( 120, 150)

        params.gravity = Gravity.CENTER_HORIZONTAL  // this works if param is LinearLayout.LayoutParams
        mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.layoutParams = params

        if (type.equals("Error",true))

        {
            mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.RED)
            // rightFelded picks the finger picture and the instruction. R1 to R5 and L1 to L4 each
            // have their own pair, and any other value falls through to the left-fifth pair.
            if (fromServices { it.byKey { it.rightFelded } }.equals("R1")) {
                mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.setBackgroundResource(R.drawable.right_first_red)
                mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = getString(R.string.verify_r1)
            } else if (fromServices { it.byKey { it.rightFelded } }.equals("R2")) {
                mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.setBackgroundResource(R.drawable.right_second_red)
                mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = getString(R.string.verify_r2)
            } else if (fromServices { it.byKey { it.rightFelded } }.equals("R3")) {
                mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.setBackgroundResource(R.drawable.right_third_second)
                mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = getString(R.string.verify_r3)
            } else if (fromServices { it.byKey { it.rightFelded } }.equals("R4")) {
                mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.setBackgroundResource(R.drawable.right_fourth_red)
                mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = getString(R.string.verify_r4)
            } else if (fromServices { it.byKey { it.rightFelded } }.equals("R5")) {
                mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.setBackgroundResource(R.drawable.right_fifth_red)
                mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = getString(R.string.verify_r5)
            } else  if (fromServices { it.byKey { it.rightFelded } }.equals("L1")) {
                mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.setBackgroundResource(R.drawable.left_first_red)
                mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = getString(R.string.verify_l1)
            } else  if (fromServices { it.byKey { it.rightFelded } }.equals("L2")) {
                mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.setBackgroundResource(R.drawable.left_second_red)
                mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = getString(R.string.verify_l2)
            } else  if (fromServices { it.byKey { it.rightFelded } }.equals("L3")) {
                mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.setBackgroundResource(R.drawable.left_third_red)
                mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = getString(R.string.verify_l3)
            } else  if (fromServices { it.byKey { it.rightFelded } }.equals("L4")) {
                mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.setBackgroundResource(R.drawable.left_fourth_red)
                mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = getString(R.string.verify_l4)
            } else  {
                mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.setBackgroundResource(R.drawable.left_fifth_red)
                mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = getString(R.string.verify_l5)
            }

        }else
        {
            // This branch chooses the same pictures and texts as the error branch; only the text
            // colour differs.
            mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.BLACK)
            if (fromServices { it.byKey { it.rightFelded } }.equals("R1")) {
                mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.setBackgroundResource(R.drawable.right_first_red)
                mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = getString(R.string.verify_r1)
            } else if (fromServices { it.byKey { it.rightFelded } }.equals("R2")) {
                mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.setBackgroundResource(R.drawable.right_second_red)
                mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = getString(R.string.verify_r2)
            } else if (fromServices { it.byKey { it.rightFelded } }.equals("R3")) {
                mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.setBackgroundResource(R.drawable.right_third_second)
                mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = getString(R.string.verify_r3)
            } else if (fromServices { it.byKey { it.rightFelded } }.equals("R4")) {
                mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.setBackgroundResource(R.drawable.right_fourth_red)
                mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = getString(R.string.verify_r4)
            } else if (fromServices { it.byKey { it.rightFelded } }.equals("R5")) {
                mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.setBackgroundResource(R.drawable.right_fifth_red)
                mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = getString(R.string.verify_r5)
            } else  if (fromServices { it.byKey { it.rightFelded } }.equals("L1")) {
                mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.setBackgroundResource(R.drawable.left_first_red)
                mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = getString(R.string.verify_l1)
            } else  if (fromServices { it.byKey { it.rightFelded } }.equals("L2")) {
                mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.setBackgroundResource(R.drawable.left_second_red)
                mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = getString(R.string.verify_l2)
            } else  if (fromServices { it.byKey { it.rightFelded } }.equals("L3")) {
                mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.setBackgroundResource(R.drawable.left_third_red)
                mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = getString(R.string.verify_l3)
            } else  if (fromServices { it.byKey { it.rightFelded } }.equals("L4")) {
                mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.setBackgroundResource(R.drawable.left_fourth_red)
                mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = getString(R.string.verify_l4)
            } else  {
                mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.setBackgroundResource(R.drawable.left_fifth_red)
                mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = getString(R.string.verify_l5)
            }
        }

        mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.visibility = View.GONE
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)!!.setBackgroundResource(R.drawable.confirm_button)
        // Confirming runs reader selection first and then closes the prompt, so any error dialog
        // from setFingerprintDevice opens while the prompt is still closing.
        mDialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            setFingerprintDevice()
            mAlertDialog.dismiss()
        }
    }

    /**
     * Same dialog as the single-message version, with an optional suffix. The suffix is added only
     * when both av and mc are non-empty: message "M" with av "A" and mc "B" shows "M [AV: A MC:
     * B]", while an empty av or mc leaves "M" unchanged.
     */
    private fun ShowErroDialog(message: String,av:String,mc:String) {
        var messageUpdated=""
        if (av.length > 0 && mc.length > 0)
        {
            messageUpdated = "$message [AV: $av MC: $mc]"
        }else
        {
            messageUpdated = message
        }

        val mDialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        //AlertDialog builder instance to build the alert dialog
        val mBuilder = AlertDialog.Builder(context).setView(mDialogView).setTitle("")
        //show the dialog with its properties
        val mAlertDialog = mBuilder.show()
        mAlertDialog.getWindow().setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.setCancelable(false)
        mAlertDialog.findViewById<View>(R.id.logo_image).visibility = View.GONE
        val string = resources.getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.text = string
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = messageUpdated
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)!!.setBackgroundResource(R.drawable.confirm_button)
        // Dismissing this dialog also sends the user back to the product list through
        // MainActivity, unlike the single-message version.
        mDialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            mAlertDialog.dismiss()
            fromMainActivity {
                it.goBackToProductList()
            }
        }
    }

     /**
      * First step of the reserve chain: fetches the details for the stored temp access ID through
      * the fpResponse account. Only the loader change checks for a context and the loader view;
      * the request itself is always sent.
      */
     fun callReseveNNIM(){
       if ((context != null) && (loading_nidaverify_validate!=null)) {
           loading_nidaverify_validate.visibility = View.VISIBLE
       }
        fromServices { it.tracker }

        val strResponseID = fromServices { it.byKey { it.acessTokenTempId } }
        val availParams = RegistrationNidaDetailsParameters(strResponseID)
        val accopuntresponse = fromServices { it.byKey { it.fpResponse } }
        val availOffers = accopuntresponse.NidaDetails(availParams)

        val resultOfers = availOffers.observeOn(AndroidSchedulers.mainThread())

        resultOfers.subscribe(
                {
                    response -> handleResultNIDADetails(response)
                },
                { e ->
                    handleResultNIDADetailsError(e)
                }
        )
    }

    /**
     * Goes on only when responseMap is present, the status is SC0000 in any case and respData has
     * at least one entry. In that case the details are stored with updateTrackerDetails before the
     * reserve request is sent. Each failing case shows the ENGRAFI error text followed by the
     * status code.
     */
    private fun handleResultNIDADetails(responseStatus: ResponseRegistrationNidaDetails) {
        if ((context != null) && (loading_nidaverify_validate!=null)) {
            loading_nidaverify_validate.visibility = View.GONE
        }
        if (responseStatus.responseMap != null) {
            if (responseStatus.statusCode.equals("SC0000",true)) {

                if  ((responseStatus.responseMap!!.respData != null) && (responseStatus.responseMap!!.respData!!.size > 0))
                {
                    fromServices { it.updateTrackerDetails(details = responseStatus) }

                    callReseveNNIMAfterUserDetails()
                }else
                {
                    ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!! + " "+responseStatus.statusCode)
                }

            }else
            {
                ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!! + " "+responseStatus.statusCode)
            }
        }else
        {
            ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!! + " "+responseStatus.statusCode)
        }
    }

    /**
     * Joins the error message, the app version and a fixed step tag with no separators. A null
     * message is printed as "null".
     */
    private fun handleResultNIDADetailsError(error: Throwable) {
        if ((context != null) && (loading_nidaverify_validate!=null)) {
            loading_nidaverify_validate.visibility = View.GONE
        }

        ShowErroDialog(error.message + appversion + "EN-GetNidaDetails")

    }

    /**
     * Reserves the number through the NNIM account. The request carries msisdnnum, the reserve
     * code, the isreserveNNIM flag as "true" or "false" and the NNIM session token. The result
     * goes to handleResponse, or to handleError on failure.
     */
    fun callReseveNNIMAfterUserDetails(){
       if ((context != null) && (loading_nidaverify_validate!=null)) {
           loading_nidaverify_validate.visibility = View.VISIBLE

           fromServices { it.tracker }
           val newm2iMsisdn = fromServices { it.byKey { it.msisdnnum } }
           val strSessionToken = fromServices { it.byKey { it.sessionTokenNNIM } }


           val requestParams = ReserverNNIMRequestParameters(newm2iMsisdn,fromServices { it.byKey { it.reserveNNIMCode } },fromServices { it.byKey { it.isreserveNNIM }.toString() },strSessionToken)

           val accopuntresponse = fromServices { it.byKey { it.nnimAccount } }
           val availOffers = accopuntresponse.ReserveNNIMNumber(requestParams)

           val resultOfers = availOffers.observeOn(AndroidSchedulers.mainThread())

           resultOfers.subscribe(
                   {
                       response -> handleResponse(response)
                   },
                   { e ->
                       handleError(e)
                   }
           )
       }

    }

    /**
     * Handles the reserve result. The reserve step counts as succeeded only when Status is "Ok" in
     * any case. Every other outcome either starts the change-password flow for session problems
     * or, after setting BEFORECREATE, requests cancellation, shows an error that returns to the
     * product list, and logs a failure event.
     */
    private fun handleResponse(offersResponse: ReserveNumberResponse?)
    {
        if ((context != null) && (loading_nidaverify_validate!=null)) {
            loading_nidaverify_validate.visibility = View.GONE
        }
        if (offersResponse != null) {
            if (offersResponse.Status.equals("Ok",true)) {
                // An Ok response must carry both IMSI and KI, since both are force-unwrapped. They
                // are stored here before callCreateSubscriber reads them.
                IMSI = offersResponse.IMSI!!
                KI = offersResponse.KI!!
                callCreateSubscriber()
            } else {
                // A "session" Message stops all further handling through the early return, so no
                // cancellation is requested in that case.
                if (offersResponse.Message != null) {
                    if (offersResponse.Message!!.contains("session",true)) {
                        fromServices { it.tracker }
                        fromServices { it.changePassword(fragment = this@VerifyUserDetailsFragment) }
                        return
                    }
                }
                if (offersResponse.errorData?.toString()?.contains("session",true) == true) {
                    fromServices { it.tracker }
                    fromServices { it.changePassword(fragment = this@VerifyUserDetailsFragment) }
                } else if (offersResponse.errorData != null) {
                    // The stage is set first because callCancleReserveNumber reads strRequestType
                    // when it builds the request.
                    strRequestType = "BEFORECREATE"
                    callCancleReserveNumber()
                    ShowErroDialog(offersResponse.errorData!!,appversion ,offersResponse.errorCode!!)
                    logEvents()
                } else {
                    strRequestType = "BEFORECREATE"
                    callCancleReserveNumber()
                    ShowErroDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!,appversion,"App")
                    logEvents()
                }
            }
        }else
        {
            strRequestType = "BEFORECREATE"
            callCancleReserveNumber()
            ShowErroDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!,appversion,"App")
            logEvents()
        }
    }

    /**
     * Handles a failed reserve request while the context and the loader view still exist. HTTP
     * errors, messages without "session" and null messages all set BEFORECREATE, request
     * cancellation and show the server error with "App" as the MC value. A "session" message only
     * starts the change-password flow, and no failure event is logged on any of these paths.
     */
    private fun handleError(error: Throwable) {
        if ((context != null) && (loading_nidaverify_validate!=null)) {
            loading_nidaverify_validate.visibility = View.GONE
            if (error is HttpException) {
                try {
                    if (context != null) {
                        strRequestType = "BEFORECREATE"
                        callCancleReserveNumber()
                        ShowErroDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!,appversion,"App")
                    }
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }

            } else if (error.message != null) {
                if (context != null) {
                    if (error.message.toString().contains("session",true)) {
                        fromServices { it.tracker }
                        fromServices { it.changePassword(fragment = this@VerifyUserDetailsFragment) }
                    } else {
                        if (context != null) {
                            strRequestType = "BEFORECREATE"
                            callCancleReserveNumber()
                            ShowErroDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!, appversion,"App")
                        }
                        }
                }

            } else {
                if (context != null) {
                    strRequestType = "BEFORECREATE"
                    callCancleReserveNumber()
                    ShowErroDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!, appversion,"App")
                }
            }
        }

    }

    /**
     * Asks the NNIM account to release the reserved number. The request carries strRequestType,
     * msisdnnum and the NNIM session token, and it is sent only while the context and the loader
     * view exist. Its result never reaches the user except through the change-password flow on
     * session errors.
     */
    fun callCancleReserveNumber(){
        if ((context != null) && (loading_nidaverify_validate!=null)) {
            fromServices { it.tracker }

        val strMSISDNN = fromServices { it.byKey { it.msisdnnum } }
        val strSessionToken = fromServices { it.byKey { it.sessionTokenNNIM } }

        val requestParams = CancelNNIMReservedNumberParameters(strRequestType,strMSISDNN,strSessionToken)

        val accopuntresponse = fromServices { it.byKey { it.nnimAccount } }
        val availOffers = accopuntresponse.CancelNNIMReservedNumber(requestParams)

        val resultOfers = availOffers.observeOn(AndroidSchedulers.mainThread())

        resultOfers.subscribe(
                {
                    response -> CancelhandleResponse(response)
                },
                { e ->
                    CancelhandleError(e)
                }
        )
    }}

    /**
     * Acts only on a response whose status is not "Ok". A "session" message or errorData text
     * starts the change-password flow; anything else is ignored.
     */
    private fun CancelhandleResponse(offersResponse: CancelReserveResponse?)
    {
        if ((context != null) && (loading_nidaverify_validate!=null) && offersResponse != null && !offersResponse.status.equals("Ok", true)) {
            if (offersResponse.message != null) {
                if (offersResponse.message!!.contains("session", true)) {
                    fromServices { it.tracker }
                    fromServices { it.changePassword(fragment = this@VerifyUserDetailsFragment) }
                    return
                }
            }
            if (offersResponse.errorData?.toString()?.contains("session", true) == true) {
                fromServices { it.tracker }
                fromServices { it.changePassword(fragment = this@VerifyUserDetailsFragment) }
            }
        }
    }

    /**
     * Only an error message containing "session" leads to any action here, namely the
     * change-password flow.
     */
    private fun CancelhandleError(error: Throwable) {
        if ((context != null) && (loading_nidaverify_validate!=null)) {
            if (error is HttpException) {
                try {
                    if (context != null) {
                    }
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }

            } else if (error.message != null) {
                if (context != null) {

                    if (error.message.toString().contains("session", true)) {
                        fromServices { it.tracker }
                        fromServices { it.changePassword(fragment = this@VerifyUserDetailsFragment) }
                    } else {
                        if (context != null) {
                        }
                    }
                }

            } else {
                if (context != null) {
                }
            }
        }
    }

    /**
     * Returns the value unchanged when it is non-empty, and "" for null or empty input.
     */
    private fun nullCheckforname(element: String? = null): String {
        var strValue = ""
        if (element != null && element.isNotEmpty()) {
            strValue = element
            return strValue
        } else {
            return strValue
        }
    }

    /**
     * Adds a comma after a non-empty value, so "Ward" gives "Ward,". Null or empty input gives "",
     * so missing parts leave no extra commas.
     */
    private fun nullCheckfornameWithComma(element: String? = null): String {
        var strValue = ""
        if (element != null && element.isNotEmpty()) {
            strValue = element + ","
            return strValue
        } else {
            return strValue
        }
    }

    /**
     * Creates the subscriber on the reserved number using stored names, birth date, gender, a
     * joined address and the proof choice. The result goes to handleCreateSubscriberResponse, or
     * to handleCreateSubscriberError on failure.
     */
    fun callCreateSubscriber(){
        if ((context != null) && (loading_nidaverify_validate!=null)) {
            loading_nidaverify_validate.visibility = View.VISIBLE
            var strPrPoa = "2"
            if (radio1_nida_verify.isChecked)
            {
                strPrPoa = "2"
            }else
            {
                strPrPoa = "1"
            }

            val strFName = nullCheckforname(fromServices { it.byKey { it.firstName } })
            val strLName = nullCheckforname(fromServices { it.byKey { it.lastName } })
            val strMName = nullCheckforname(fromServices { it.byKey { it.middleName } })
            val strDob = nullCheckforname(fromServices { it.byKey { it.dob } })
            val strGender = nullCheckforname(fromServices { it.byKey { it.gender } })

            val strAddress1 = nullCheckfornameWithComma(fromServices { it.byKey { it.houseNumber } })
            val strAddress2 = nullCheckfornameWithComma(fromServices { it.byKey { it.street } })
            val strAddress4 = nullCheckfornameWithComma(fromServices { it.byKey { it.village } })
            val strAddress3 = nullCheckfornameWithComma(fromServices { it.byKey { it.ward } })
            val strAddresspostalcode = nullCheckforname(fromServices { it.byKey { it.postalcode } })
            val strPOboxNUber = nullCheckfornameWithComma(fromServices { it.byKey { it.postaladdress } })

            val strCity = nullCheckfornameWithComma(fromServices { it.byKey { it.city } })
            val strDistrict = nullCheckfornameWithComma(fromServices { it.byKey { it.district } })

            // The join order is house, street, ward, village, region, city, district, P.O. box and
            // then the postal code. For example, house "12", empty street, ward "W", null village,
            // region "R", city "C", empty district, box "P" and code "9" give "12,W,R,C,P,9". An
            // empty postal code leaves a trailing comma.
            var strFinalAddress = strAddress1 + strAddress2 + strAddress3 + strAddress4 + nullCheckfornameWithComma(fromServices { it.byKey { it.region } }) + strCity + strDistrict  + strPOboxNUber + strAddresspostalcode


            Log.e("Name","====="+strFName +" "+ strMName+" "+ strLName +" "+ strDob +" "+strGender)
            Log.e("Final Address","====="+strFinalAddress)

            fromServices { it.tracker }

            val strMSISDNN = fromServices { it.byKey { it.msisdnnum } }
            val strSessionToken = fromServices { it.byKey { it.sessionTokenNNIM } }
            fromServices { it.tracker }
            fromServices { it.tracker }


            // IMSI and KI must already have been stored by an Ok reserve response; otherwise their
            // empty initial values are sent.
            val requestParams = CreateSubscriberNumberParameters(strMSISDNN,IMSI,KI, strFName,strMName,strLName,strDob,strGender,strFinalAddress,strPrPoa,fromServices { it.byKey { it.idproofparams } },fromServices { it.byKey { it.reserveNNIMCode } },strSessionToken)

            val accopuntresponse = fromServices { it.byKey { it.nnimAccount } }
            val availOffers = accopuntresponse.CreateNewSubscriber(requestParams)
            val resultOfers = availOffers.observeOn(AndroidSchedulers.mainThread())
            resultOfers.subscribe(
                    {
                        response -> handleCreateSubscriberResponse(response)
                    },
                    { e ->
                        handleCreateSubscriberError(e)
                    }
            )
        }
    }

    /**
     * An Ok status, matched ignoring case, moves on to verifyNida, which submits the registration.
     * The failure cases follow handleResponse, but they mark AFTERCREATE and log no failure event.
     */
    private fun handleCreateSubscriberResponse(offersResponse: CancelReserveResponse?)
    {
        if ((context != null) && (loading_nidaverify_validate!=null)) {
            loading_nidaverify_validate.visibility = View.GONE
        }
        if (offersResponse != null) {
            if (offersResponse.status.equals("Ok", true)) {
                verifyNida()
            } else {
                if (offersResponse.message != null) {
                    if (offersResponse.message!!.contains("session", true)) {
                        fromServices { it.tracker }
                        fromServices { it.changePassword(fragment = this@VerifyUserDetailsFragment) }
                        return
                    }
                }
                if (offersResponse.errorData?.toString()?.contains("session", true) == true) {
                    fromServices { it.tracker }
                    fromServices { it.changePassword(fragment = this@VerifyUserDetailsFragment) }
                } else if (offersResponse.errorData != null) {
                    strRequestType = "AFTERCREATE"
                    callCancleReserveNumber()
                    // errorCode is force-unwrapped whenever errorData is present.
                    ShowErroDialog(offersResponse.errorData!!,appversion ,offersResponse.errorCode!!)
                } else {
                    strRequestType = "AFTERCREATE"
                    callCancleReserveNumber()
                    ShowErroDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!,appversion,"App")
                }
            }
        }else
        {
            strRequestType = "AFTERCREATE"
            callCancleReserveNumber()
            ShowErroDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!,appversion,"App")
        }
    }

    /**
     * Same branches as handleError for a failed create request, except that every cancellation is
     * marked AFTERCREATE.
     */
    private fun handleCreateSubscriberError(error: Throwable) {
        if ((context != null) && (loading_nidaverify_validate!=null)) {
            loading_nidaverify_validate.visibility = View.GONE
            if (error is HttpException) {
                try {
                    if (context != null) {
                        strRequestType = "AFTERCREATE"
                        callCancleReserveNumber()
                        ShowErroDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!,appversion,"App")
                    }
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }

            } else if (error.message != null) {
                if (context != null) {

                    if (error.message.toString().contains("session", true)) {
                        fromServices { it.tracker }
                        fromServices { it.changePassword(fragment = this@VerifyUserDetailsFragment) }
                    } else {
                        if (context != null) {
                            strRequestType = "AFTERCREATE"
                            callCancleReserveNumber()
                            ShowErroDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!,appversion,"App")
                        }
                    }
                }

            } else {
                if (context != null) {
                    strRequestType = "AFTERCREATE"
                    callCancleReserveNumber()
                    ShowErroDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!,appversion,"App")
                }
            }
        }
    }

    /**
     * Requests the SMS with the SIM details after a registration that succeeded. The request
     * carries the stored message parameters, a language ID, the retailer and subscriber numbers,
     * the ICCID and the NNIM session token.
     */
    fun callAPItoSendSMS() {

            if ((context != null) && (loading_nidaverify_validate!=null)) {
                fromServices { it.tracker }
                val localeID = fromServices { it.locale }
                // The locale must be non-null. A language of "en" maps to "1", and any other
                // language maps to "2".
                val strLangID = if (localeID!!.language.equals("en")) {
                    "1"
                }else
                {
                    "2"
                }

                val strParams = SendSMSForSIMDetailsMessage(fromServices { it.byKey { it.messageParameters } }, strLangID, fromServices { it.byKey { it.retailermsisdn } }, fromServices { it.byKey { it.msisdnnum } }, fromServices { it.byKey { it.iccidno } })
                val strSessionToken = fromServices { it.byKey { it.sessionTokenNNIM } }

                val requestParams = SendSMSForSIMDetails(strParams,strSessionToken)
                val accopuntresponse = fromServices { it.byKey { it.nnimAccount } }
                val availOffers = accopuntresponse.SendSMSDetailstoUser(requestParams)
                val resultOfers = availOffers.observeOn(AndroidSchedulers.mainThread())
                resultOfers.subscribe(
                    {
                        response -> SendSMShandleResponse(response)
                    },
                    { e ->
                        SendSMShandleError(e)
                    }
                )
            }
    }

    /**
     * Like CancelhandleResponse, this acts only on a status other than "Ok", and only session
     * problems lead to the change-password flow.
     */
    private fun SendSMShandleResponse(offersResponse: CancelReserveResponse?)
    {
        if ((context != null) && (loading_nidaverify_validate!=null) && offersResponse != null && !offersResponse.status.equals("Ok", true)) {
            if (offersResponse.message != null) {
                if (offersResponse.message!!.contains("session", true)) {
                    fromServices { it.tracker }
                    fromServices { it.changePassword(fragment = this@VerifyUserDetailsFragment) }
                    return
                }
            }
            if (offersResponse.errorData?.toString()?.contains("session", true) == true) {
                fromServices { it.tracker }
                fromServices { it.changePassword(fragment = this@VerifyUserDetailsFragment) }
            }
        }
    }

    /**
     * Only an error message containing "session" leads to any action here, namely the
     * change-password flow.
     */
    private fun SendSMShandleError(error: Throwable) {
        if ((context != null) && (loading_nidaverify_validate!=null)) {
            if (error is HttpException) {
                try {
                    if (context != null) {
                    }
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }

            } else if (error.message != null) {
                if (context != null) {

                    if (error.message.toString().contains("session", true)) {
                        fromServices { it.tracker }
                        fromServices { it.changePassword(fragment = this@VerifyUserDetailsFragment) }
                    } else {
                        if (context != null) {
                        }
                    }
                }

            } else {
                if (context != null) {
                }
            }
        }
    }
}
