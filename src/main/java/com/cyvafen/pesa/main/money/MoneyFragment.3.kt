package com.cyvafen.pesa.main.money

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.TextView
import android.widget.Toast
import com.google.zxing.integration.android.IntentIntegrator
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.OperationType
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.domain.api.responses.AgentWhitelistedResponse
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.is64Bit
import com.cyvafen.pesa.main.Tile
import com.cyvafen.pesa.main.TiledFragment
import java.util.ArrayList

class MoneyFragment : TiledFragment(), EnrollContract.View {

    private var fpDeviceType: String = ""
    private var appversion: String = ""

    private var Temppresenter: EnrollContract.Presenter? = null

    private var mantraKillSwitch: Boolean = false
    private var pbKillSwitch: Boolean = false

    private var scanInitiated: Int = 0

    private fun handleWhitelisteResponse(responseStatus: AgentWhitelistedResponse) {
        // The status match ignores case. Any other status leaves the stored whitelist state and
        // the tiles unchanged.
        if (responseStatus.status.equals("Ok", true)) {
            fromServices { setAgentWhitelistResponse(responseStatus) }
            fromServices { setAgentWhitelistStatus(responseStatus.status) }
            fromServices { setCertMessage() }

            val fragments = activity.supportFragmentManager.fragments

            // Detach and re-attach to redraw the money tiles
            for (i in fragments.indices) if (fragments[i] is MoneyFragment) {
                // Detach and attach are committed as two separate transactions. fragmentManager!!
                // throws if the fragment is no longer added.
                fragments[i].fragmentManager!!.beginTransaction().detach(fragments[i]).commit()

                fragments[i].fragmentManager!!.beginTransaction().attach(fragments[i]).commit()
            }

        }
    }

    private fun checkDiplomatVisibility() {
        val mob = fromServices { retailerMobileNumber }

        val diplomatlist: ArrayList<String> = fromServices { diplomatMobileNumbers }

        // This only ever shows the tile and never hides it, so a duplicate match has no further
        // effect.
        diplomatlist.forEach {
            if (it == mob) {
                val diplomatTile: Tile = this.view.findViewById(R.id.diplomat)
                diplomatTile.visibility = View.VISIBLE
            }
        }
    }


    fun CheckNONNidaPopUp() {
        if (fromServices { isNonNidaUser }) {
            // && binds tighter than ||, so this reads as (utilitiesUserType != null &&
            // utilitiesUserType) || utilitiesSmeUserType || utilitiesNormalUserType.
            if (fromServices { utilitiesUserType } != null && fromServices { utilitiesUserType } || fromServices { utilitiesSmeUserType } || fromServices { utilitiesNormalUserType }) {
                if (fromServices { nonPesaLinkedUserType } != null && fromServices { nonPesaLinkedUserType }) {
                    fromServices { showPopUpUtilitiesByType() }
                }
                if (fromServices { nidaIfmsUserType }) {
                    fromServices { showPopUpNida() }
                    fromServices { showPopUpNidaifms() }
                }
                if (fromServices { eluckyIfmsUserType }) {
                    fromServices { showPopUpeluckyifms() }
                    fromServices { showPopUpeluckycash() }
                }
            } else if (!fromServices { bancaUserType } && (fromServices { azamtvbuquetType } == null || !fromServices { azamtvbuquetType })
                && (fromServices { zukuboquetType } || fromServices { luninguboquetType })) {
                // When both bouquet flags are true, only the combined popup is shown. Otherwise
                // the Zuku/Luningu popup is shown, followed by the midnight warning when
                // isMidnightCutWarningDisplayed is true.
                if (fromServices { zukuAzamBouquetType } && fromServices { amazingLuninguBouquetType }) {
                    fromServices { showPopUpZukuAzam() }
                } else {
                    fromServices { showPopUpZukuLuninguBuquet() }
                    if (fromMainActivity { isMidnightCutWarningDisplayed }) {
                        fromMainActivity { showMidNightCutWarningPopup() }
                    }
                }
            }
        }
    }

    /*
     scan and start
  */
    private fun scanStart() {
        fromServices { setMandatoryFunctionFlow(true) }
        fromServices { setMandatoryFunction("SelfRegistration") }


        val progress: TextView = view.findViewById(R.id.reg_nida_id_input)

        // Empty input gets the same error message as input that is too short.
        if (progress.text.toString().length == 0) {
            var errorMsg = getString(R.string.invalid_nida)
            ShowErroDialog(errorMsg, "", "")
        } else {
            val incr = view.findViewById<TextView>(R.id.reg_nida_id_input)

            if (incr.text.toString().length < 20) {
                var errorMsg = getString(R.string.invalid_nida)
                ShowErroDialog(errorMsg, "", "")
            } else {
                try {
                    val str =
                        view.findViewById<TextView>(R.id.reg_nida_id_input).text.toString()

                    // The first eight digits are checked as year, month and day
                    val year = Integer.parseInt(str.substring(0, 4))
                    val month = Integer.parseInt(str.substring(4, 6))
                    val date = Integer.parseInt(str.substring(6, 8))
                    // Reads the single character at index 18, which is why input shorter than 20
                    // characters is rejected before parsing.
                    val mo = Integer.parseInt(str.substring(18, 19))

                    // The ID is stored only when all four values are in range, but finger
                    // selection opens either way. For example, "19850312…" gives year 1985, month
                    // 3 and day 12, and the 19th character must be 1, 2 or 3.
                    if (year >= 1900 && year <= 2019 && month >= 1 && month <= 12 && date >= 1 && date <= 31 && mo >= 1 && mo <= 3) {
                        fromServices {
                            setIDProofNumber(this@MoneyFragment.view.findViewById<TextView>(R.id.reg_nida_id_input).text.toString())
                        }
                        ShowFingerSelection()
                    } else {
                        ShowFingerSelection()
                    }
                } catch (e: Exception) {
                    var errorMsg = getString(R.string.invalid_nida)
                    ShowErroDialog(errorMsg, "", "")
                }
            }
        }
    }


    /*
     * Picks the fingerprint device to use and starts the capture
     */
    internal fun setFingerprintDevice() {


        // Postpaid always goes to the Morpho flow with request code 10 and skips device detection.
        if (context.fromServices { isPostPaid() }) {
            fromMainActivity {
                initiateMorphoDevicetoUsefromMoney(10, this@MoneyFragment)
            }
        } else {
            fpDeviceType = context.getDeviceDetail()

            // A device type of "0" is reported as a disconnected device.
            if (fpDeviceType.equals("0")) {
                var errorMsg = getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED)
                ShowErroDialog(errorMsg, "", "")
            } else {
                // The PB path is taken only when pbKillSwitch is true. A PB device with the switch
                // off falls through to the no-device error. On a 64-bit runtime, PB capture is
                // refused.
                if (pbKillSwitch && fpDeviceType == DeviceType.PB.value) {
                    if (is64Bit()) {
                        var errorMsg = getString(R.string.no_device_found)
                        ShowErroDialog(errorMsg, appversion, "64-Bit not Supported")

                    } else {
                        Temppresenter = PBFingerprint(
                            context,
                            view = this,
                            OPERATIONTYPE = OperationType.SELF_REGISTRATION.value
                        )
                        Temppresenter!!.processFingerCapture()
                    }
                } else if (mantraKillSwitch && fpDeviceType == DeviceType.MANTRA.value
                ) {
                    Temppresenter = MantraFingerPrint(
                        context,
                        view = this,
                        OPERATIONTYPE = OperationType.SELF_REGISTRATION.value
                    )

                    Temppresenter!!.processFingerCapture()
                } else if (fpDeviceType == DeviceType.MORPHO.value) {
                    fromMainActivity {
                        initiateMorphoDevicetoUsefromMoney(
                            10,
                            this@MoneyFragment
                        )
                    }
                } else {
                    var errorMsg = getString(R.string.no_device_found)
                    ShowErroDialog(errorMsg, "", "")
                }
            }
        }
    }


    fun recheckMorphoandcapture() {
        // context is null once the fragment is detached, and in that case nothing runs.
        if (null != context) {
            if (fromServices { isPostPaid() }) {
                Temppresenter = MainEnrollTigoPesaPresenter(this, "reg")
                openConnection()
                // scanInitiated is set only on the Morpho paths.
                scanInitiated = 1
                Temppresenter!!.processFingerCapture()
            } else {
                // This relies on fpDeviceType having been set by setFingerprintDevice. While it is
                // still "", no branch matches and no capture starts. The comparison here ignores
                // case.
                if (pbKillSwitch && fpDeviceType.equals(DeviceType.PB.value, true)) {
                    Temppresenter = PBFingerprint(
                        context,
                        view = this,
                        OPERATIONTYPE = OperationType.SELF_REGISTRATION.value
                    )
                    val inputService =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val nidaInput: AutoCompleteTextView = this.view.findViewById(R.id.nida_id_input)
                    inputService.hideSoftInputFromWindow(nidaInput.windowToken, 0)

                    Temppresenter!!.processFingerCapture()
                } else if (mantraKillSwitch && fpDeviceType.equals(DeviceType.MANTRA.value, true)
                ) {
                    Temppresenter = MantraFingerPrint(
                        context,
                        view = this,
                        OPERATIONTYPE = OperationType.SELF_REGISTRATION.value
                    )

                    val inputService =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val nidaInput: AutoCompleteTextView = this.view.findViewById(R.id.nida_id_input)
                    inputService.hideSoftInputFromWindow(nidaInput.windowToken, 0)

                    Temppresenter!!.processFingerCapture()
                } else if (fpDeviceType.equals(DeviceType.MORPHO.value, true)) {
                    Temppresenter = MainEnrollTigoPesaPresenter(this, OperationType.REGISTRATION.value)
                    openConnection()
                    scanInitiated = 1
                    Temppresenter!!.processFingerCapture()
                }

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // ZXing returns null for request codes that are not its own scan, so other results are
        // ignored. A null contents value means the user cancelled.
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (scanResult != null) {
            if (scanResult.contents == null) {
                Toast.makeText(context, "Scan Cancelled", Toast.LENGTH_LONG).show()
            } else {
                val reg_nida_id_input: TextView =
                    view.findViewById(R.id.reg_nida_id_input)
                reg_nida_id_input.setText(scanResult.contents)
                // Runs only after the scanned text has been placed in reg_nida_id_input.
                fromServices { splitBarCodeNumnber() }
            }
        }
    }
}
