package com.cyvafen.pesa.Morpho.initialization

import android.app.Activity
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.OperationType
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.fromServices

// Checks the NIDA or visitor input before a fingerprint scan and picks the
// fingerprint device used for the capture.
class ConfirmMsisdnNIDACheckFragment : MorphoKotlinFragment(), EnrollContract.View {
    private var scanInitiated: Int = 0
    private var Temppresenter: EnrollContract.Presenter? = null

    /**
     * Must be set before recheckMorphoandcapture runs its device branch, or reading it throws.
     * appversion is read only on the 64-bit PB path.
     */
    private lateinit var fpDeviceType: String
    private lateinit var appversion: String

    private var pbKillSwitch: Boolean = false
    private var mantraKillSwitch : Boolean = false

  
    /**
     * Hides the keyboard, then checks the input. The first failed check shows a dialog and stops.
     * Only input that passes reaches ShowFingerSelection.
     */
    private fun scanStart() {
        // With no context the fragment is detached, so nothing is done.
        if (context != null) {
            val imm =
                requireContext()!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).windowToken, 0)
            // Any customerType equal to "Visitor", ignoring case, takes the passport and address
            // path. Any other value needs a NIDA number.
            if ((fromServices(this) { customerType } as String).equals("Visitor", true)) {
                var postalCode = requireView().findViewById<EditText>(R.id.visitor_postalcode).text.toString()
                var passport = requireView().findViewById<EditText>(R.id.visitor_passport).text.toString()
                if(passport.trim().isBlank() || passport.trim().isEmpty()){
                    ShowErroDialog(getString(R.string.enter_valid_details),"","")
                    return
                }
                // This check fails only while the country field shows the "Select a country"
                // placeholder.
                if(requireView().findViewById<TextView>(R.id.visitorCountrySpinnerValue).text.isNotEmpty() && requireView().findViewById<TextView>(R.id.visitorCountrySpinnerValue).text.toString() == "Select a country"){
                    ShowErroDialog(getString(R.string.country_validation),"","")
                    return
                }
                // Region, district and ward each fail when empty or when still showing their
                // placeholder text.
                if(requireView().findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text.isEmpty() || requireView().findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text.toString() == "Select Region"){
                    ShowErroDialog("Please select the Region.","","")
                    return
                }
                if(requireView().findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.isEmpty() || requireView().findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.toString() == "Select District"){
                    ShowErroDialog("Please select the District.","","")
                    return
                }
                if(requireView().findViewById<TextView>(R.id.visitorWardListSpinnerValue).text.isEmpty() || requireView().findViewById<TextView>(R.id.visitorWardListSpinnerValue).text.toString() == "Select Ward"){
                    ShowErroDialog("Please select the Ward.","","")
                    return
                }
                // Needs at least 5 characters that also pass checkPostalCode. An empty code
                // already fails on length.
                if(postalCode.isEmpty() || postalCode.length < 5 || !checkPostalCode(postalCode)){
                    ShowErroDialog("Please enter valid postal code","","")
                    return
                }

                fromServices(this){ postalCode }
                // The passport is stored trimmed, so surrounding spaces never reach the ID proof
                // number.
                fromServices(this){ setIDProofNumber(requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim())}
                ShowFingerSelection()
            }else{
                if(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().isEmpty()) {
                    ShowErroDialog(getString(R.string.invalid_nida), "", "")
                }else if(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().length < 20) {
                    ShowErroDialog(getString(R.string.invalid_nida), "", "")
                }else {
                    var passport =
                        requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString()
                    if (passport.length < 20) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                    } else {

                        // The number starts with a yyyyMMdd date; the digit at index 18 must be 1 to 3
                        var day = passport.substring(6, 8).toInt()
                        var month = passport.substring(4, 6).toInt()
                        var year = passport.substring(0, 4).toInt()
                        var checkDigit = passport.substring(18, 19).toInt()

                        // For example, "19850412" as the first eight characters gives year 1985,
                        // month 4 and day 12, which passes. Year 2020 or later is rejected.
                        if (year < 1900 || year > 2019) {
                            ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        } else if (month < 1 || month > 12) {
                            ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        } else if (day < 1 || day > 31) {
                            ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        } else if (checkDigit < 1 || checkDigit > 3) {
                            ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        } else {
                            fromServices(this) {
                                setIDProofNumber(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString())
                            }
                            // Only the NIDA path sets isVisitor here.
                            fromServices(this) { isVisitor = false }
                            ShowFingerSelection()
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the capture presenter and starts a finger capture. If a Morpho device is connected, it
     * is used whatever fpDeviceType says.
     */
    fun recheckMorphoandcapture() {
        if (context != null) {
            if ((fromServices(this) { isMorphoConnected } as Boolean)) {
                Temppresenter = EnrollTigoPesaPresenter(this,"rereg")
                openConnection()
                // Marks that a Morpho connection was opened for this scan.
                scanInitiated = 1
                val imm =
                    requireContext()!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).windowToken,
                    0
                )

                Temppresenter!!.processFingerCapture()
            } else {
                // PB and Mantra are used only when their switch flag is on. PB is refused on
                // 64-bit devices.
                if (pbKillSwitch && fpDeviceType.equals(DeviceType.PB.value, true)) {
                    if (com.cyvafen.pesa.is64Bit()) {
                        ShowErroDialog(getString(R.string.no_device_found), appversion,"64-Bit not Supported")
                        return
                    } else {
                        Temppresenter =
                            PBFingerprint(requireContext(), this, OperationType.REGISTRATION.value)
                    }
                } else if (mantraKillSwitch && fpDeviceType.equals(DeviceType.MANTRA.value, true)) {
                    Temppresenter =
                        MantraFingerPrint(requireContext(), this, OperationType.REGISTRATION.value)
                } else if (fpDeviceType.equals(DeviceType.MORPHO.value, true)) {
                    Temppresenter =  EnrollTigoPesaPresenter(this,"rereg")
                    openConnection()
                    scanInitiated = 1
                } else {
                    // Returning here keeps the capture call below from running with no presenter.
                    ShowErroDialog(getString(R.string.no_device_found), "","")
                    return
                }

                val imm =
                    requireContext()!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).windowToken,
                    0
                )
                // Every path that reaches this line has assigned Temppresenter.
                Temppresenter!!.processFingerCapture()
            }
        }
    }


}
