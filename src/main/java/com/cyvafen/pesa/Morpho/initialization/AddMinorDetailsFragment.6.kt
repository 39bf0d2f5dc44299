package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.Spinner
import android.widget.TextView

import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.OperationType
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.is64Bit
import java.io.IOException
import java.util.ArrayList

import retrofit2.HttpException

class AddMinorDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {
    private var Temppresenter: EnrollContract.Presenter? = null
    private var isDiplomat = false
    private var mantraKillSwitch = false
    private var morphoDevice: MorphoDevice? = null
    private var pbKillSwitch = false
    private var scanInitiated: Int = 0
    private var screenId: Int = 0
    private var CaptureImage = ""
    private var fpDeviceType = "8797"
    private var appversion = ""
    private var relationList: List<String> = ArrayList()


    /**
     * HTTP errors are only logged and no dialog is shown. Other errors whose message contains
     * "session", in any letter case, are shown with that message. All other errors get the generic
     * retry text.
     */
    private fun handleResultsSimEligibility(t: Throwable) {
        context?.let {
            when (t) {
                is HttpException -> {
                    try {
                        Log.e("Error", "HTTP Exception");
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
                else -> {

                    if (t.message != null) {
                        // Dialogs are skipped while the activity is finishing.
                        if (!activity!!.isFinishing) {
                            if (t.message!!.toString().contains("session", true)) {
                                ShowErroDialog((t.message!!.toString()), "", "");
                            } else {
                                if (!activity!!.isFinishing) {
                                    ShowErroDialog((getString(R.string.something_went_wrong_please_try_again)), "", "");
                                }
                            }
                        }
                    } else {
                        if (!activity!!.isFinishing) {
                            ShowErroDialog((getString(R.string.something_went_wrong_please_try_again)), "", "");
                        }
                    }
                }

            }
        }
    }

    private fun setRelation() {

        val data =
            resources.getStringArray(R.array.minor_relation)

        // Convert the array to a list.
        relationList = data.toList()

        val phoneNumberSpinner = requireView().findViewById<Spinner>(R.id.minorRelationSpinner)

        phoneNumberSpinner.adapter = object :
            ArrayAdapter<String>(context, R.layout.spinner_country, relationList) {
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup?
            ): View {
                // Each dropdown row gets a fixed height of 100 pixels, not dp, so its real size
                // changes with screen density.
                val view = super.getDropDownView(position, convertView, parent)
                view.visibility = View.VISIBLE
                val layoutParams = view.layoutParams
                layoutParams.height = 100
                view.layoutParams = layoutParams
                view.setBackgroundColor(Color.WHITE)
                val tv = view as TextView
                tv.setTextColor(Color.BLACK)
                tv.textSize = 20f
                // Multi-line text is posted so it is applied on a later UI pass, after the row has
                // been returned and bound.
                tv.post { tv.setSingleLine(false) }
                return view
            }
        }

        requireView().findViewById<Spinner>(R.id.minorRelationSpinner).setSelection(0)

        requireView().findViewById<Spinner>(R.id.minorRelationSpinner).isEnabled = true

        // Reads Spinner's private mPopup field by reflection. The cast to ListPopupWindow holds
        // only while the spinner is in dropdown mode; in dialog mode the field holds another type
        // and the cast throws ClassCastException.
        val popup =
            Spinner::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true

        // Get private mPopup member variable and try cast to ListPopupWindow
        val listPopupWindow =
            popup[requireView().findViewById<Spinner>(R.id.minorRelationSpinner)] as ListPopupWindow

        val textView = requireView().findViewById<TextView>(R.id.minorRelationListSpinnerValue)

        val param = textView.layoutParams
        // The spinner takes the label's layout width, so both share the same sizing rule, such as
        // MATCH_PARENT.
        requireView().findViewById<Spinner>(R.id.minorRelationSpinner).layoutParams.width =
            param.width
        requireView().findViewById<Spinner>(R.id.minorRelationSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    requireView().findViewById<TextView>(R.id.minorRelationListSpinnerValue)
                        .text =
                        parent.getItemAtPosition(position).toString()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                    // Falls back to the first entry, so minor_relation must hold at least one item
                    // or getItemAtPosition(0) fails.
                    requireView().findViewById<TextView>(R.id.minorRelationListSpinnerValue)
                        .text =
                        parent.getItemAtPosition(0).toString()
                }
            }
    }

    private fun scanStart() {



        context?.let {

            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.parent_msisdn_input).windowToken, 0)

            val parameters: Parameters = fromServices(this) { services -> services.parameters }
            val validator = PhoneNumberValidator(parameters)
            val validationResult =
                validator.validate(requireView().findViewById<EditText>(R.id.parent_msisdn_input).text.toString())
            // valid must be non-null here, or the !! throws. An invalid number stops before any
            // analytics or finger selection.
            if (!validationResult.valid!!) {

                ShowErroDialog(getString(R.string.invalid_msisdn), "", "")


            } else {


                fromServices(this) { services -> services.analytics.logScanStart() }
                ShowFingerSelection()

            }
        }

    }

    fun recheckMorphoandcapture() {

        if (context != null) {
            // When Morpho is already connected, the Morpho presenter is always used, whatever
            // fpDeviceType says.
            if (fromServices(this) { services -> services.isMorphoConnected } as Boolean) {

                Temppresenter = EnrollTigoPesaPresenter(this, "reg")
                openConnection()
                // Set to 1 once a Morpho connection has been opened for capture.
                scanInitiated = 1
                val imm =
                    context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    requireView().findViewById<EditText>(R.id.parent_msisdn_input).windowToken,
                    0
                )
                Temppresenter!!.processFingerCapture()
            } else {


                // PB is used only when its kill switch is on and the device type matches. On
                // 64-bit only an error dialog is shown, and no PB presenter is created.
                if (pbKillSwitch && fpDeviceType.equals(DeviceType.PB.value, true)) {

                    if (is64Bit()) {
                        ShowErroDialog(
                            getString(R.string.no_device_found),
                            appversion,
                            "64-Bit not Supported"
                        );
                    } else {
                        Temppresenter = PBFingerprint(
                            requireContext(),
                            this,
                            OperationType.REGISTRATION.value
                        );
                    }


                } else if (mantraKillSwitch && fpDeviceType.equals(DeviceType.MANTRA.value, true)) {
                    Temppresenter = MantraFingerPrint(
                        requireContext(),
                        this,
                        OperationType.REGISTRATION.value
                    );
                } else if (fpDeviceType.equals(DeviceType.MORPHO.value, true)) {

                    Temppresenter = EnrollTigoPesaPresenter(this, "reg")
                    openConnection()
                    scanInitiated = 1
                } else {

                    ShowErroDialog(getString(R.string.no_device_found), "", "");
                }

                val imm =
                    context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    requireView().findViewById<EditText>(R.id.parent_msisdn_input).windowToken,
                    0
                )
                // Runs whichever presenter Temppresenter holds at this point, which may be one set
                // by an earlier call.
                Temppresenter!!.processFingerCapture()
            }
        }


    }


    /**
     * errorCode 0 means capture succeeded and moves on to verification. Any other code goes to the
     * shared alert with a "Fingerprint Capture" title.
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
     * Back always returns true, so the host never handles it. Diplomats go from DIPLOMAT_DETAILS
     * (2) straight to PARENT_MSISDN (0), skipping PARENT_DETAILS. Others go from MINOR_DETAILS (7)
     * to PARENT_DETAILS (1), skipping diplomat screens 2–6. Any other screen steps back by one,
     * and screen 0 pops this fragment.
     */
    override fun onBackPressed(): Boolean {
        // Ignore back while the NIDA verification view is shown
        if (requireView().findViewById<View>(R.id.minor_nidaverify).visibility == View.VISIBLE) {
            return true
        }
        if (screenId != 0) {
            if (isDiplomat && screenId == 2) {
                navigateToScreen(SCREEN.PARENT_MSISDN.number)
            } else if (!isDiplomat && screenId == 7) {
                navigateToScreen(SCREEN.PARENT_DETAILS.number)
            } else {
                screenId--
                navigateToScreen(screenId)
            }
            return true
        }
        fromMainActivity(this) { mainActivity -> mainActivity.supportFragmentManager.popBackStack() }
        return true
    }

    fun openConnection() {

        // Get the instance of the MorphoDevice.
        morphoDevice = ProcessInfo
            .getInstance()
            .morphoDevice

        // Open the Usb Device, MSO with the serial "serialNumber", using the
        // DeviceDetectionMode.SdkDetection.
        val openUsbDeviceRet = morphoDevice!!.openUsbDevice(
            ProcessInfo
                .getInstance().msoSerialNumber, 0
        )
        // Any non-zero return means the open failed, so the device is closed again. The debug log
        // below runs in both cases.
        if (openUsbDeviceRet != 0) {
            closeConnection()

            Log.e(TAG, "\t--> Error opening device in DeviceDetectionMode.SdkDetection")
        }

        Log.d(TAG, "\t--> Opening device in DeviceDetectionMode.SdkDetection")

    }

    /**
     * Live acquisition is cancelled before the device is closed. Any exception is swallowed,
     * including the one thrown when morphoDevice is still null, so closing never crashes the
     * caller.
     */
    fun closeConnection() {

        try {
            morphoDevice!!.cancelLiveAcquisition()
            morphoDevice!!.closeDevice()
        } catch (ignored: java.lang.Exception) {

        }
    }


    // Shows the scanned fingerprint image
    override fun updateImage(imageBmp: Bitmap) {
        // findViewById returns null when the layout has no scan_image, in which case the bitmap is
        // dropped.
        if (requireView().findViewById<ImageView>(R.id.scan_image) != null) {
            requireView().findViewById<ImageView>(R.id.scan_image).setImageBitmap(imageBmp)
        }
    }

    override fun onCaptureCompleted() {

        Log.d(TAG, "onCaptureCompleted")
    }

    fun callVerify() {
        context?.let {

            // Base64.DEFAULT inserts line breaks, so this string is longer than plain Base64 of
            // the same bytes.
            CaptureImage = Base64.encodeToString(Temppresenter!!.getImageArray(), Base64.DEFAULT);

            Log.e("Captured Imahe", "Captured----->" + CaptureImage.length);

            val imm =
                context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.parent_msisdn_input).windowToken, 0)
            // Both a non-empty encoded image and a non-empty parent MSISDN are needed. If either
            // is empty, the invalid_nida dialog is shown and verification stops.
            if (CaptureImage.length != 0 && requireView().findViewById<EditText>(R.id.parent_msisdn_input).text.toString().length != 0) {

                if (Temppresenter!!.getImageArray() == null) {
                    ShowErroDialog("Please scan the fingerprint.", "", "");
                    return
                }
            } else {

                ShowErroDialog((getString(R.string.invalid_nida)), "", "");
                return
            }

            Log.e("Captured Imahe", "Captured----->" + CaptureImage.length);

            fromServices(this) { services -> services.analytics.logVerify() }
            requireView().findViewById<EditText>(R.id.parent_msisdn_input).clearFocus()
            CaptureImage = Base64.encodeToString(Temppresenter!!.getImageArray(), Base64.DEFAULT);

            Log.e("Captured Imahe", "Captured----->" + CaptureImage.length);

            if (CaptureImage.length != 0 && requireView().findViewById<EditText>(R.id.parent_msisdn_input).text.toString().length != 0) {

                if (Temppresenter!!.getImageArray() == null) {
                    ShowErroDialog("Please scan the fingerprint.", "", "");
                    return
                }
            } else {

                ShowErroDialog((getString(R.string.invalid_nida)), "", "");
                return
            }

            requireView().findViewById<EditText>(R.id.parent_msisdn_input).clearFocus()

            verifyNida()


        }
    }


    companion object {
        private lateinit var TAG: String
    }

    /**
     * The numbers are screenId values. Back navigation decrements screenId, so the order here is
     * the order of the screens.
     */
    enum class SCREEN(val number: Int) {
        PARENT_MSISDN(0),
        PARENT_DETAILS(1),
        DIPLOMAT_DETAILS(2),
        DIPLOMAT_CUSTOMER_ID_DETAILS(3),
        DIPLOMAT_CUSTOMER_ADDRESS_DETAILS(4),
        DIPLOMAT_IMAGE_DETAILS(5),
        DIPLOMAT_SIGNATURE(6),
        MINOR_DETAILS(7),
    }

}
