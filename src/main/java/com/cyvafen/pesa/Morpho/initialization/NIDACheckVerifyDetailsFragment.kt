/*
 * Drives a screen where an agent confirms a customer's fingerprint and then submits a bar request
 * for the customer's MSISDN and NIN. The scan button opens a finger-prompt dialog whose confirm
 * button calls setFingerprintDevice, which picks a capture path from the detected device type and
 * the kill-switch flags: it either starts a VerifyTPPresenter or hands over to the main activity's
 * Morpho flow. The presenter reports back through alert, and a zero error code there sets
 * scanInitiated; from then on alert or the validate button calls verifyNida whenever reserveInput
 * is empty. verifyNida posts the request and routes the result on the main thread to handlers that
 * hide the loader and show a dialog. Shared state lives in the fields, chiefly fpDeviceType,
 * scanInitiated and Temppresenter, and onStop stops the presenter and closes the USB device.
 */
package com.cyvafen.pesa.Morpho.initialization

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
import android.widget.AutoCompleteTextView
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
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.domain.api.requests.AutoBarMSISDNParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAutoBarMSISDN
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.io.IOException

import retrofit2.HttpException

/**
 * Implements VerifyContract.View, so a VerifyTPPresenter created here calls back into alert,
 * updateImage and updateSensorMessage.
 */
class NIDACheckVerifyDetailsFragment : MorphoKotlinFragment(), VerifyContract.View {

    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter() }
    /**
     * Set only when a capture path starts a VerifyTPPresenter; onStop uses its presence to decide
     * whether to stop it and close the USB connection.
     */
    private var Temppresenter: VerifyContract.Presenter? = null
    private var morphoDevice: MorphoDevice? = null
    /**
     * Starts at 0 and becomes 1 only when alert receives error code 0; the validate button submits
     * only at 1, and no shown code resets it to 0.
     */
    private var scanInitiated = 0
    var invalidFinger = 0
    var success = 0
    /**
     * Overwritten by getDeviceDetail in onViewCreated and again before each capture; "0" is
     * treated as no device attached, other values are matched against DeviceType values.
     */
    var fpDeviceType = "8797"
    var appversion = ""
    var strRequestType = ""
    var msisdn = ""
    var IMSI = ""
    var KI = ""
    var CaptureImage = ""
    var enrollpresenter: EnrollContract.Presenter? = null
    /**
     * Loaded in onViewCreated, with a null from services read as false; when true, the PB path
     * starts a VerifyTPPresenter instead of ending in the no-device dialog, and mantraKillSwitch
     * does the same for Mantra.
     */
    var pbKillSwitch = false
    var mantraKillSwitch = false

    /* (non-javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.agent_nida_verify, container, false)
    }

    /**
     * Re-reads the device type, builds a fresh presenter and opens the Morpho USB connection
     * before starting verification, so the device is open before processFingerVerification runs.
     */
    fun recheckMorphoandcapture() {
        if (context != null) {
            fpDeviceType = getDeviceDetail(context!!)
            Temppresenter = VerifyTPPresenter(context!!, this, fpDeviceType)
            openConnection()
            Temppresenter?.processFingerVerification()
        }
    }

    /**
     * Chooses the capture path. Example: type "0" sets invalidFinger and shows the disconnected
     * dialog; a PB type with pbKillSwitch true shows a "64-Bit not Supported" error on 64-bit
     * builds and otherwise starts the presenter; an unknown type shows the no-device dialog.
     */
    private fun setFingerprintDevice() {
        if (context != null) {
            fpDeviceType = getDeviceDetail(context!!)
            // When the services flag is set, any non-zero device type goes to the main activity's
            // Morpho flow and the kill switches are not consulted.
            if (context!!.fromServices { setFingerprintDeviceServicecheck }) {
                if (fpDeviceType.equals("0")) {
                    invalidFinger = 1
                    ShowErroDialog(getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED))
                } else {
                    // The main activity receives code 102 and this fragment, so it can report back
                    // to this screen.
                    fromMainActivity { initiateMorphoDevicetoUsefromVerifyUser(102, this@NIDACheckVerifyDetailsFragment) }
                }
            } else if (fpDeviceType.equals("0")) {
                invalidFinger = 1
                ShowErroDialog(getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED))
            } else if (pbKillSwitch && fpDeviceType == DeviceType.PB.value) {
                if (is64Bit()) {
                    ShowErroDialog(getString(R.string.no_device_found), appversion, "64-Bit not Supported")
                } else {
                    Temppresenter = VerifyTPPresenter(context!!, this, fpDeviceType)
                    Temppresenter?.processFingerVerification()
                }
            } else if (mantraKillSwitch && fpDeviceType == DeviceType.MANTRA.value) {
                Temppresenter = VerifyTPPresenter(context!!, this, fpDeviceType)
                Temppresenter?.processFingerVerification()
            } else if (fpDeviceType == DeviceType.MORPHO.value) {
                fromMainActivity {
                    initiateMorphoDevicetoUsefromVerifyUser(102, this@NIDACheckVerifyDetailsFragment)
                }
            } else {
                invalidFinger = 1
                // Empty version and code strings make the three-argument dialog show the bare
                // message; its button still pops the back stack.
                ShowErroDialog(getString(R.string.no_device_found), "", "")
            }
        }
    }

    /* (non-javadoc)
     * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null from either kill-switch lookup becomes false, so the PB and Mantra paths stay off
        // unless services say otherwise.
        pbKillSwitch = if (fromServices { fpPbKillSwitch() } != null) fromServices { fpPbKillSwitch() }!! else false
        mantraKillSwitch = if (fromServices { fpMantraKillSwitch() } != null) fromServices { fpMantraKillSwitch() }!! else false
        // context!! assumes the fragment is attached, which holds while onViewCreated runs.
        fpDeviceType = getDeviceDetail(context!!)
        Log.d("test", "TempId-" + fromServices { tempPINId() })
        // A null version becomes an empty string, and error dialogs then omit the "[AV: .. MC:
        // ..]" suffix, because ShowErroDialog adds it only when both strings are non-empty.
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""
        // Fills the MSISDN and NIN inputs with values held by services before the user acts.
        this.view!!.findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).setText(fromServices { ninInputMsisdn() })
        this.view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).setText(fromServices { ninInputNin() })
        this.view!!.findViewById<TextView>(R.id.dsedescription_main).visibility = View.GONE
        this.view!!.findViewById<LinearLayout>(R.id.finger_information_text).visibility = View.GONE
        this.view!!.findViewById<TextView>(R.id.dsetitle_main).visibility = View.GONE

        // Capture starts only from the confirm button of the dialog this opens, not from this
        // click itself.
        this.view!!.findViewById<Button>(R.id.agent_verify_scan_verify).setOnClickListener { v ->
            if (context != null) {
                ShowFPDialog("onLaunch")
            }
        }

        // Submission is allowed only after a capture succeeded; with no successful capture the
        // user is asked to validate the fingerprint first.
        this.view!!.findViewById<Button>(R.id.agent_verify_validate).setOnClickListener { v ->
            if (scanInitiated == 1) {
                // validationAction runs first, and a submission happens only if reserveInput is
                // empty afterwards.
                fromServices { validationAction() }
                Log.e("Error", "ReserveCode $" + fromServices { reserveCode() }.toString())
                if (fromServices { reserveInput() }.isEmpty()) {
                    verifyNida()
                }
            } else {
                success = 10
                ShowErroDialog("Please validate Fingerprint.")
            }

        }
    }

    /**
     * Opens the shared Morpho device from the ProcessInfo singleton by its stored serial number; a
     * non-zero result from openUsbDevice closes the device again, and any exception, including a
     * null device hitting morphoDevice!!, is logged and swallowed.
     */
    private fun openConnection() {
        try {
            morphoDevice = ProcessInfo.getInstance().morphoDevice
            val numberUsbDevice = morphoDevice!!.openUsbDevice(
                    ProcessInfo.getInstance().msoSerialNumber,
                    0
            )
            if (numberUsbDevice != 0) {
                closeConnection()
                Log.e(TAG, "\t--> Error opening device in DeviceDetectionMode.SdkDetection")
            }
            Log.d(TAG, "\t--> Opening device in DeviceDetectionMode.SdkDetection")
        } catch (e: Exception) {
            Log.e("Error", " " + e.message)
        }
    }

    /**
     * Live acquisition is cancelled before closeDevice so no capture is left running on a closed
     * device; a null device does nothing.
     */
    private fun closeConnection() {
        if (morphoDevice != null) {
            morphoDevice!!.cancelLiveAcquisition()
            morphoDevice!!.closeDevice()
        }
    }

    /**
     * Receives the capture result from the presenter. Code 0 marks the scan as done and submits
     * right away when reserveInput is blank; any other code reopens the finger prompt in error
     * mode and passes the codes to the base class.
     */
    override fun alert(errorCode: Int, internalError: Int) {
        if (errorCode == 0) {
            scanInitiated = 1
        }

        if (errorCode == 0) {
            scanInitiated = 1
            if (invalidFinger != 0) {
            }

            if (scanInitiated == 1) {
                fromServices { validationAction() }
                Log.e("Error", "ReserveCode $" + fromServices { reserveCode() }.toString())
                if (fromServices { reserveInput() }.isBlank()) {
                    verifyNida()
                }
            } else {
                invalidFinger = 1
                ShowErroDialog("Please validate Fingerprint.")
            }
        } else {
            if (context != null) {
                ShowFPDialog("Error")
            }
            // The base class receives the codes with the label "Fingerprint Capture"; the finger
            // dialog has already been opened on top before this runs.
            super.alert(errorCode, internalError, "Fingerprint Capture")
        }
    }

    override fun onResume() {
        super.onResume()
        inMainActivity { talkBackEnabler(false) }
    }

    /**
     * Stops the presenter and closes the device only if a presenter was created; any exception is
     * swallowed so the stop cannot crash the fragment.
     */
    override fun onStop() {
        super.onStop()
        try {
            if (Temppresenter != null) {
                Temppresenter?.stopProcess()
                closeConnection()
            }
        } catch (e: Exception) {

        }
    }

    override fun onVerificationCompleted() {
    }

    override fun updateSensorMessage(commandMessage: String) {
        Log.e("Message", "Sensor-" + commandMessage)
    }

    override fun updateImage(imageBmp: Bitmap) {
        // view!! assumes the presenter calls this only while the fragment's view exists.
        view!!.findViewById<ImageView>(R.id.scan_image_verify).setImageBitmap(imageBmp)
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun updateSensorProgressBar(progress: Int?) {
    }

    /**
     * Runs only with a context and the loader view present. It shows the loader, reads the
     * customer and agent details from services and posts the bar request.
     */
    private fun verifyNida() {
        if (context != null && view!!.findViewById<View>(R.id.loading_nidaverify_validate) != null) {
            fromServices { loadProgressState() }
            if (view!!.findViewById<View>(R.id.loading_nidaverify_validate) != null)
                view!!.findViewById<View>(R.id.loading_nidaverify_validate).visibility = View.VISIBLE

            val customerMsisdn = fromServices { verifyNidaCustomerMsisdn() }
            val customerNin = fromServices { verifyNidaCustomerNin() }
            // Only the agent MSISDN goes through getTrimmedMSISDN; the customer MSISDN is sent as
            // stored.
            val agentMsisdn = fromServices { verifyNidaAgentMsisdn() }.getTrimmedMSISDN()
            val agentName = fromServices { verifyNidaAgentName() }

            val param = AutoBarMSISDNParameters(agentName, agentMsisdn, "4", customerNin, customerMsisdn)

            // Results are moved to the main thread because both handlers touch views and show
            // dialogs.
            fromServices { verifyNidaAutoBarResponse() }
                .autoBarMSISDN(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // it!! turns a null response into an exception thrown inside the success
                        // callback.
                        handleAutoBarRequestParam(it!!)
                    },
                    {
                        handleErrorAutoBarRequest(it)
                    }
                )
        }
    }

    /**
     * Hides the loader, then shows either the success message or a coded error dialog built from
     * the response status code.
     */
    private fun handleAutoBarRequestParam(responseStatusAutoBar: ResponseStatusAutoBarMSISDN) {
        if (context != null) {
            if (view!!.findViewById<View>(R.id.loading_nidaverify_validate) != null)
                view!!.findViewById<View>(R.id.loading_nidaverify_validate).visibility = View.GONE

            // Success uses the one-argument dialog, which only dismisses; every failure uses the
            // three-argument dialog, whose button also pops the back stack.
            if (responseStatusAutoBar.statusCode.equals("SC0000")) {
                ShowErroDialog(getString(R.string.bar_request_submitted_successfully))
            } else {
                // An unknown status code falls back to the ENGRAFI message text, but the dialog
                // still shows the real status code after "MC:".
                if (errorMessageByCode(context!!,
                                responseStatusAutoBar.statusCode.toString()) != null)
                    ShowErroDialog(errorMessageByCode(context!!,
                            responseStatusAutoBar.statusCode.toString())!!,
                            appversion,
                            responseStatusAutoBar.statusCode!!)
                else
                    ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!,
                            appversion,
                            responseStatusAutoBar.statusCode!!)
            }

        }
    }

    /**
     * Maps request failures to dialogs. Each dialog is skipped while the activity is finishing, so
     * no dialog opens on a closing window.
     */
    private fun handleErrorAutoBarRequest(t: Throwable) {
        if (context != null) {
            if (view!!.findViewById<View>(R.id.loading_nidaverify_validate) != null)
                view!!.findViewById<View>(R.id.loading_nidaverify_validate).visibility = View.GONE
            // HTTP errors hide the loader, log, and show the generic retry dialog.
            if (t is HttpException)
                try {
                    Log.e("Error", "HTTP Exception")
                    if (!this.activity!!.isFinishing)
                        ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            else {
                // A message containing "session", in any letter case, goes to the session-expired
                // handling instead of the generic retry dialog.
                if (t.message != null) {
                    if (!this.activity!!.isFinishing)
                        if (t.message.toString().contains("session", true))
                            fromServices { toastSessionExpired(this@NIDACheckVerifyDetailsFragment) }
                        else if (!this.activity!!.isFinishing)
                            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                } else if (!this.activity!!.isFinishing)
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
            }
        }
    }

    /**
     * ShowErroDialog
     */
    internal fun ShowErroDialog(message: String) {
        // Shows a message the user can close only with the dialog button, because both back-key
        // and outside-touch cancelling are turned off.
        val mLayout =
            LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val aLertBuilder = AlertDialog.Builder(context!!).setView(mLayout).setTitle("")
        val mAlertDialog = aLertBuilder.show()
        mAlertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.setCancelable(false)

        mAlertDialog.findViewById<ImageView>(R.id.logo_image)?.visibility = View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)?.text = resources.getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = message
        // Keeps the title's current typeface and makes it bold.
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)?.setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)

        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)?.setBackgroundResource(R.drawable.confirm_button)

        // The button only dismisses, so the user stays on this screen.
        mLayout.findViewById<Button>(R.id.dse_cancleprmotp)?.setOnClickListener { mAlertDialog.dismiss() }
    }

    /**
     * ShowFPDialog
     * Used to Display Fingerprint Images and Message
     */
    private fun ShowFPDialog(type: String) {
        // LayoutParams take pixels, so the finger image is 120 by 150 px regardless of screen
        // density.
        val p = android.widget.LinearLayout.LayoutParams(120, 150)
        p.gravity = Gravity.CENTER_HORIZONTAL
        val mLayout = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val aLertBuilder = AlertDialog.Builder(context!!).setView(mLayout).setTitle("")
        val mAlertDialog = aLertBuilder.show()
        mAlertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // setCancelable(false) is not called, so the back key can close this dialog without
        // starting a capture.
        mAlertDialog.setCanceledOnTouchOutside(false)

        mAlertDialog.findViewById<ImageView>(R.id.logo_image)?.visibility = View.VISIBLE
        mAlertDialog.findViewById<ImageView>(R.id.logo_image).layoutParams = p
        // "Error" is matched ignoring case; error mode shows red text and reads the fpDialogError
        // values, the other mode shows black text and reads the fpDialog values.
        if (type.equals("Error", true)) {
            mAlertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.RED)
            // The branches are checked in order and the first match wins. Example: if R1 does not
            // match but R2 does, the R2 image and text are shown; if none of R1 to L4 match, the
            // L5 image and text are shown.
            when {
                fromServices { fpDialogErrorR1() }.equals("R1") -> {
                    mAlertDialog.findViewById<ImageView>(R.id.logo_image).setBackgroundResource(R.drawable.right_first_red)
                    mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = getString(R.string.verify_r1)
                }
                fromServices { fpDialogErrorR2() }.equals("R2") -> {
                    mAlertDialog.findViewById<ImageView>(R.id.logo_image).setBackgroundResource(R.drawable.right_second_red)
                    mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = getString(R.string.verify_r2)
                }
                fromServices { fpDialogErrorR3() }.equals("R3") -> {
                    mAlertDialog.findViewById<ImageView>(R.id.logo_image).setBackgroundResource(R.drawable.right_third_second)
                    mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = getString(R.string.verify_r3)
                }
                fromServices { fpDialogErrorR4() }.equals("R4") -> {
                    mAlertDialog.findViewById<ImageView>(R.id.logo_image).setBackgroundResource(R.drawable.right_fourth_red)
                    mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = getString(R.string.verify_r4)
                }
                fromServices { fpDialogErrorR5() }.equals("R5") -> {
                    mAlertDialog.findViewById<ImageView>(R.id.logo_image).setBackgroundResource(R.drawable.right_fifth_red)
                    mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = getString(R.string.verify_r5)
                }
                fromServices { fpDialogErrorL1() }.equals("L1") -> {
                    mAlertDialog.findViewById<ImageView>(R.id.logo_image).setBackgroundResource(R.drawable.left_first_red)
                    mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = getString(R.string.verify_l1)
                }
                fromServices { fpDialogErrorL2() }.equals("L2") -> {
                    mAlertDialog.findViewById<ImageView>(R.id.logo_image).setBackgroundResource(R.drawable.left_second_red)
                    mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = getString(R.string.verify_l2)
                }
                fromServices { fpDialogErrorL3() }.equals("L3") -> {
                    mAlertDialog.findViewById<ImageView>(R.id.logo_image).setBackgroundResource(R.drawable.left_third_red)
                    mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = getString(R.string.verify_l3)
                }
                fromServices { fpDialogErrorL4() }.equals("L4") -> {
                    mAlertDialog.findViewById<ImageView>(R.id.logo_image).setBackgroundResource(R.drawable.left_fourth_red)
                    mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = getString(R.string.verify_l4)
                }
                else -> {
                    mAlertDialog.findViewById<ImageView>(R.id.logo_image).setBackgroundResource(R.drawable.left_fifth_red)
                    mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = getString(R.string.verify_l5)
                }
            }
        } else {
            mAlertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.BLACK)
            when {
                fromServices { fpDialogR1() }.equals("R1") -> {
                    mAlertDialog.findViewById<ImageView>(R.id.logo_image).setBackgroundResource(R.drawable.right_first_red)
                    mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = getString(R.string.verify_r1)
                }
                fromServices { fpDialogR2() }.equals("R2") -> {
                    mAlertDialog.findViewById<ImageView>(R.id.logo_image).setBackgroundResource(R.drawable.right_second_red)
                    mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = getString(R.string.verify_r2)
                }
                fromServices { fpDialogR3() }.equals("R3") -> {
                    mAlertDialog.findViewById<ImageView>(R.id.logo_image).setBackgroundResource(R.drawable.right_third_second)
                    mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = getString(R.string.verify_r3)
                }
                fromServices { fpDialogR4() }.equals("R4") -> {
                    mAlertDialog.findViewById<ImageView>(R.id.logo_image).setBackgroundResource(R.drawable.right_fourth_red)
                    mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = getString(R.string.verify_r4)
                }
                fromServices { fpDialogR5() }.equals("R5") -> {
                    mAlertDialog.findViewById<ImageView>(R.id.logo_image).setBackgroundResource(R.drawable.right_fifth_red)
                    mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = getString(R.string.verify_r5)
                }
                fromServices { fpDialogL1() }.equals("L1") -> {
                    mAlertDialog.findViewById<ImageView>(R.id.logo_image).setBackgroundResource(R.drawable.left_first_red)
                    mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = getString(R.string.verify_l1)
                }
                fromServices { fpDialogL2() }.equals("L2") -> {
                    mAlertDialog.findViewById<ImageView>(R.id.logo_image).setBackgroundResource(R.drawable.left_second_red)
                    mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = getString(R.string.verify_l2)
                }
                fromServices { fpDialogL3() }.equals("L3") -> {
                    mAlertDialog.findViewById<ImageView>(R.id.logo_image).setBackgroundResource(R.drawable.left_third_red)
                    mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = getString(R.string.verify_l3)
                }
                fromServices { fpDialogL4() }.equals("L4") -> {
                    mAlertDialog.findViewById<ImageView>(R.id.logo_image).setBackgroundResource(R.drawable.left_fourth_red)
                    mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = getString(R.string.verify_l4)
                }
                else -> {
                    mAlertDialog.findViewById<ImageView>(R.id.logo_image).setBackgroundResource(R.drawable.left_fifth_red)
                    mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = getString(R.string.verify_l5)
                }
            }
        }

        mAlertDialog.findViewById<TextView>(R.id.dsetitle).visibility = View.GONE
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)?.setBackgroundResource(R.drawable.confirm_button)

        // setFingerprintDevice runs before dismiss, so capture starts, or a device error dialog
        // opens, from this click.
        mLayout.findViewById<Button>(R.id.dse_cancleprmotp)?.setOnClickListener {
            setFingerprintDevice()
            mAlertDialog.dismiss()
        }
    }

    /**
     * Example: message "X", av "2.0", mc "E12" gives "X [AV: 2.0 MC: E12]"; if either string is
     * empty, the message is shown unchanged.
     */
    private fun ShowErroDialog(message: String, av: String, mc: String) {
        var msgWithCodes = message
        if (av.isNotEmpty() && mc.isNotEmpty()) {
            msgWithCodes = "$message [AV: $av MC: $mc]"
        }

        val mLayout =
            LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val aLertBuilder = AlertDialog.Builder(context!!).setView(mLayout).setTitle("")
        val mAlertDialog = aLertBuilder.show()
        mAlertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.setCancelable(false)

        mAlertDialog.findViewById<ImageView>(R.id.logo_image)?.visibility = View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)?.text = resources.getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = msgWithCodes
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)?.setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)

        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)?.setBackgroundResource(R.drawable.confirm_button)

        // After dismissing, the main activity's back press takes the user off this screen.
        mLayout.findViewById<Button>(R.id.dse_cancleprmotp)?.setOnClickListener {
            mAlertDialog.dismiss()
            fromMainActivity { onBackPressed() }
        }
    }

    companion object {
        private val TAG = ConnectionFragment::class.java.simpleName
        /**
         * Returns a plain instance with no arguments; the fields get their values later, in
         * onViewCreated.
         */
        fun newInstance(): NIDACheckVerifyDetailsFragment {
            Log.d(TAG, "\t --> new Fragment returned")
            return NIDACheckVerifyDetailsFragment()
        }
    }


    /**
     * Deletes one fixed file from the app's files directory. File.delete returns false rather than
     * throwing when the file is absent, and any other exception is ignored.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    internal fun deleteFP() {
        try {
            val keyGenerator = File(context!!.filesDir, "TemplateFP_test_f1.iso-fmc-cs")
            keyGenerator.delete()

        } catch (e: Exception) {
        }
    }

}
