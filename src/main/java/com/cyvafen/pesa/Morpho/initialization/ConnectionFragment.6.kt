package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.Toast
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.OperationType
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.is64Bit
import org.json.JSONArray
import org.json.JSONObject

/**
 * Fragment that picks a fingerprint presenter (Morpho, PB or Mantra) from the detected device type
 * and starts the capture.
 */
class ConnectionFragment : MorphoKotlinFragment(), EnrollContract.View {
    private var Temppresenter: EnrollContract.Presenter? = null
    private lateinit var fpDeviceType: String
    /**
     * Set to 1 only on the Morpho paths, after the connection is opened.
     */
    var scanInitiated = 0
    /**
     * Both default to false; while false, a PB or Mantra device falls through to the no-device
     * error.
     */
    private var pbKillSwitch: Boolean = false
    private var mantraKillSwitch: Boolean = false
    private lateinit var appversion: String

    /**
     * Case-insensitive match of code against each entry's POSTALCODE; a null or empty list gives
     * false.
     */
    @Suppress("UNCHECKED_CAST")
    private fun checkPostalCode(code: String): Boolean {
        (fromServices(this, postalCodeTempList) as JSONArray?)?.let { Array ->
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
     * The first branch always uses the Morpho presenter: "rereg" if any of the three checks holds,
     * else "reg". The other branch reads fpDeviceType, which must already be set by
     * setFingerprintDevice.
     */
    fun recheckMorphoandcapture() {
        context?.let { context ->
            if (fromServices(this, recheck1) as Boolean) {
                if (fromServices(this, recheck2) as Boolean) {
                    Temppresenter = EnrollTigoPesaPresenter(this, "rereg")
                } else if (fromServices(this, recheck3) as Boolean) {
                    Temppresenter = EnrollTigoPesaPresenter(this, "rereg")
                } else if (fromServices(this, recheck4) as Boolean) {
                    Temppresenter = EnrollTigoPesaPresenter(this, "rereg")
                } else {
                    Temppresenter = EnrollTigoPesaPresenter(this, "reg")
                }
                // Only the Morpho paths open a connection; the PB and Mantra presenters are built
                // without one.
                openConnection()
                scanInitiated = 1

                (context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(
                                view!!
                                        .findViewById<AutoCompleteTextView>(R.id.nida_id_input)
                                        .windowToken, 0)
                Temppresenter!!.processFingerCapture()
            } else {
                // Branches are tried in order, so a disabled kill switch lets PB or Mantra types
                // reach the else branch. Matching here ignores case.
                when {
                    (pbKillSwitch &&
                            fpDeviceType.equals(DeviceType.PB.value, true)) -> {
                        // PB is refused on 64-bit, and no PB presenter is built on this path.
                        if (is64Bit()) {
                            ShowErroDialog(getString(R.string.no_device_found), appversion, "64-Bit not Supported")
                        } else {
                            if (fromServices(this, recheck5) as Boolean ||
                                            fromServices(this, recheck6) as Boolean ||
                                            fromServices(this, recheck7) as Boolean) {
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
                        if (fromServices(this, recheck8) as Boolean ||
                                        fromServices(this, recheck9) as Boolean ||
                                        fromServices(this, recheck10) as Boolean) {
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
                        if (fromServices(this, recheck11) as Boolean) {
                            Temppresenter = EnrollTigoPesaPresenter(this, "rereg")
                        } else if (fromServices(this, recheck12) as Boolean) {
                            Temppresenter = EnrollTigoPesaPresenter(this, "rereg")
                        } else if (fromServices(this, recheck13) as Boolean) {
                            Temppresenter = EnrollTigoPesaPresenter(this, "rereg")
                        } else {
                            Temppresenter = EnrollTigoPesaPresenter(this, "reg")
                        }
                        openConnection()
                        scanInitiated = 1
                    }
                    else -> {
                        ShowErroDialog(getString(R.string.no_device_found),"", "")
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
     * Throws if the fragment has no context.
     */
    internal fun setFingerprintDevice() {
        context!!.let { context ->
            if (fromServices(context, fingerprintDeviceCheck) as Boolean) {
                // This path hands off to Morpho directly and returns before fpDeviceType is
                // assigned.
                fromMainActivity(this) { initiateMorphoDevicetoUse(1, this@ConnectionFragment) }
                return@let
            }
            fpDeviceType = getDeviceDetail(context)
            // "0" is treated as a disconnected device, so no presenter is created.
            if (fpDeviceType == "0") {
                ShowErroDialog(getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED),"", "")
            } else {
                when {
                    (pbKillSwitch &&
                            fpDeviceType == DeviceType.PB.value) -> {
                        if (is64Bit()) {
                            ShowErroDialog(getString(R.string.no_device_found),appversion, "64-Bit not Supported")
                        } else {
                            // Built without an operation type, unlike the registration and
                            // re-registration constructors used on recheck.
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
                        // Morpho setup goes through the main activity instead of a presenter built
                        // here.
                        fromMainActivity(this) { initiateMorphoDevicetoUse(1, this@ConnectionFragment) }
                    }
                    else -> {
                        ShowErroDialog(getString(R.string.no_device_found), "", "")
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result: IntentResult? =
                IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        // A null result means the request code did not come from the scanner, so other activity
        // results are ignored here.
        if (result != null) {
            // Null contents means the scan was cancelled.
            if (result.contents == null) {
                Toast.makeText(context, "Scan Cancelled", Toast.LENGTH_LONG).show()
            } else {
                // Keep only digits and spaces from the scanned text
                view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)
                        .setText(
                                result.contents.replace(Regex("[^0-9 ]"),
                                        ""))
                // Runs after the field is filled, so it sees the cleaned text; for example "AB-12
                // 34" becomes "12 34".
                fromServices(this, activityResultLambda)
            }
        }
    }


}
