package com.cyvafen.pesa.Morpho.initialization

import android.util.Log
import android.view.View
import android.widget.TextView
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.readJSONFromAsset
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.domain.api.requests.SIMEligibilityCheckParamters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMEligibility
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.json.JSONArray
import org.json.JSONObject

class SIMSwapDiplomatFragment : MorphoKotlinFragment(), View.OnClickListener {

    private var retry: Int = 0
    private var success: Int = 0
    private var appversion: String = ""
    private var Is_PRE_Question_Require: String = "TRUE"
    private var Is_MSISDN_NIDA_Register: String = "FALSE"

    /**
     * Each number is the index passed to navigateToScreen, so entries must keep these values in
     * order.
     */
    enum class SCREEN(val number: Int) {
        CUSTOMER_DETAILS(0),
        CUSTOMER_ID_DETAILS(1),
        CUSTOMER_ADDRESS_DETAILS(2),
        POLICE_REPORT_DETAILS(3),
        IMAGE_DETAILS(4),
        SIGNATURE(5)
    }

    fun getPostalDetails(s: CharSequence) {
        val postalcode = s.toString()
        val dataArray = fromServices(SIMSwapDiplomatFragment@ this) { postalCodeList }
        if (dataArray != null) {
            val array = dataArray as JSONArray

            // Each non-matching entry resets the labels to the placeholders and a later match
            // overwrites them. With no match they end as placeholders; an empty or null list
            // leaves them untouched.
            for (k in 0 until array.length()) {
                val obj = array.get(k) as JSONObject

                // The postal code match ignores case, and the break keeps the first matching
                // entry.
                if (obj.getString("POSTALCODE").equals(postalcode, true)) {
                    requireView().findViewById<TextView>( R.id.swap_diplomatRegionListSpinnerValue).text = obj.getString("REGION")
                    requireView().findViewById<TextView>( R.id.swap_diplomatDistrictListSpinnerValue).text = obj.getString("DISTRICT")
                    requireView().findViewById<TextView>( R.id.swap_diplomatWardListSpinnerValue).text = obj.getString("WARD")
                    break
                } else {
                    requireView().findViewById<TextView>( R.id.swap_diplomatRegionListSpinnerValue).text = "Select Region"
                    requireView().findViewById<TextView>( R.id.swap_diplomatDistrictListSpinnerValue).text = "Select District"
                    requireView().findViewById<TextView>( R.id.swap_diplomatWardListSpinnerValue).text = "Select Ward"
                }
            }
        }
    }

    private fun getAllSpinnerData() {
        // Both assets are parsed before anything is stored, so a malformed file throws before
        // either service field changes.
        val regionSpinner = readJSONFromAsset(requireContext(), "Region_District.json")
        val element = JSONObject(regionSpinner)
        val countrySpinner = readJSONFromAsset(requireContext(), "Country.json")
        val rootobj = JSONObject(countrySpinner)
        fromServices(SIMSwapDiplomatFragment@ this) { regionDistrictJson = element }
        fromServices(SIMSwapDiplomatFragment@ this) { countryJson = rootobj }
        ++retry
        setCountry()
    }

    private fun callSIMSWAPEligblity() {
        requireView().findViewById<View>(R.id.loading_diplomat_swap).visibility = View.VISIBLE
        fromServices(SIMSwapDiplomatFragment@ this) { simSwapInitilizationTrackers.eligibilityStartTracker() }
        val con_No = fromServices(SIMSwapDiplomatFragment@ this) { customerNumber }
        val iccid = fromServices(SIMSwapDiplomatFragment@ this) { iccId }
        val retailer_Msisdn = fromServices(SIMSwapDiplomatFragment@ this) { retailerMsisdn }
        // Any language other than "en" sends "2". A null localeID throws here.
        val languageCode = if (fromServices(SIMSwapDiplomatFragment@ this) { localeID }!!.language == "en") "1" else "2"
        // These flags are reset before every request, and the handler later reads
        // Is_PRE_Question_Require to pick its tracker.
        Is_PRE_Question_Require = "TRUE"
        Is_MSISDN_NIDA_Register = "FALSE"
        val simEligibilityCheckParamters = SIMEligibilityCheckParamters(con_No!!.getTrimmedMSISDN(), retailer_Msisdn.getTrimmedMSISDN(),
                iccid, "LOST_STOLEN_DAMAGED", Is_PRE_Question_Require, "4", languageCode, "BIO_SIM_SWAP_ELIGIBILITY",
                Is_MSISDN_NIDA_Register, null, fromServices(SIMSwapDiplomatFragment@ this) { nidaParam })
        Log.e("Paramters", simEligibilityCheckParamters.toString())
        // Results are delivered on the main thread because both handlers update views.
        val observable = (fromServices(SIMSwapDiplomatFragment@ this) { fingerPrintInterator }).SIMElibilityCheck(simEligibilityCheckParamters).
                observeOn(AndroidSchedulers.mainThread())

        val ak1 = Consumer<ResponseStatusSIMEligibility?>() { responseStatus -> handleSimSwapEligibility(responseStatus) }
        val ak2 = Consumer<Throwable>() { _throwable -> handleSimSwapEligibilityError(_throwable) }
        observable.subscribe(ak1, ak2)
    }

    private fun handleSimSwapEligibility(responseStatus: ResponseStatusSIMEligibility?) {
        requireView().findViewById<View>(R.id.loading_diplomat_swap).visibility = View.GONE
        if (responseStatus != null) {
            // A null status throws here. Any code other than SC0000 goes to the error dialog
            // below.
            if (responseStatus.status!!.code.equals("SC0000", true)) {
                // 1: eligible (the default), 2: pre-questions are present
                var eligible = 1
                var isSimswapapproved = false
                // An empty parameter list is treated like a missing one: not eligible, with
                // success set to 1.
                if (responseStatus.data?.parameters != null && responseStatus.data?.parameters?.size!! > 0) {
                    fromServices(SIMSwapDiplomatFragment@ this) { simSwapInitilizationTrackers.eligibilityParametersTracker(responseStatus) }
                    fromServices(SIMSwapDiplomatFragment@ this) { simSwapInitilizationTrackers.eligibilityParametersStart() }
                    // Parameter order matters. IS_PRE_QUESTION_PRESENT only blocks approval when
                    // it comes before IS_SIMSWAP_APPROVED. Even when approval is recorded first,
                    // eligible == 2 still takes the pre-question exit below.
                    for (parameter in responseStatus.data?.parameters!!) {
                        if (("IS_ELIGIBLE_FOR_SIMSWAP").equals(parameter.name, true)) {
                            // Only a TRUE value assigns eligible. Any other value keeps whatever
                            // the earlier parameters set.
                            if (("TRUE").equals(parameter.value, true))
                                eligible = 1
                        } else if (("IS_PRE_QUESTION_PRESENT").equals(parameter.name, true)
                                && ("TRUE").equals(parameter.value, true)) {
                            eligible = 2
                        }
                        if (("IS_SIMSWAP_APPROVED").equals(parameter.name, true) && eligible != 2) {
                            fromServices(SIMSwapDiplomatFragment@ this) { simSwapInitilizationTrackers.simSwapApprovedTracker(parameter) }
                            if (("APPROVED").equals(parameter.value, true)) {
                                isSimswapapproved = true
                            }
                        }
                        if (("REASON").equals(parameter.name, true)) {
                            if (parameter.value != null && parameter.value!!.length > 0) {
                                fromServices(SIMSwapDiplomatFragment@ this) { simSwapInitilizationTrackers.reasonTracker(parameter) }
                            } else {
                                fromServices(SIMSwapDiplomatFragment@ this) { simSwapInitilizationTrackers.simSwapReasonMissingTracker() }
                            }
                        }
                        if (("IS_DAMAGED_SWAP_ENABLED").equals(parameter.name, true)) {
                            if (("TRUE").equals(parameter.value, true)) {
                                fromServices(SIMSwapDiplomatFragment@ this) { simSwapInitilizationTrackers.damagedSwapEnabledTracker() }
                            } else {
                                fromServices(SIMSwapDiplomatFragment@ this) { simSwapInitilizationTrackers.damagedSwapDisabledTracker() }
                            }
                        }
                    }
                    // The flow continues only when approval was seen and no pre-question was
                    // flagged.
                    if (eligible == 1 && isSimswapapproved) {
                        fromServices(SIMSwapDiplomatFragment@ this) { simSwapInitilizationTrackers.approvedTracker(responseStatus) }
                        if (("TRUE").equals(Is_PRE_Question_Require, true)) {
                            fromServices(SIMSwapDiplomatFragment@ this) { simSwapInitilizationTrackers.preQuestionTrueTracker() }
                        } else {
                            fromServices(SIMSwapDiplomatFragment@ this) { simSwapInitilizationTrackers.preQuestionFalseTracker() }
                        }
                        navigateToScreen(SCREEN.CUSTOMER_ID_DETAILS.number)
                    } else if (eligible == 2) {
                        fromServices(SIMSwapDiplomatFragment@ this) { simSwapInitilizationTrackers.preQuestionTracker(responseStatus) }
                        fromServices(SIMSwapDiplomatFragment@ this) { simSwapInitilizationTrackers.preQuestionExitTracker() }
                        // When pre-questions are present, the flow exits through back navigation
                        // and does not move to the next screen.
                        fromMainActivity(SIMSwapDiplomatFragment@ this) { onBackPressed() }
                    } else {
                        // A 2 means parameters were returned but approval was missing. The other
                        // failure paths set 1.
                        success = 2
                        showErrorDialog(getString(R.string.not_eligible_simswap), appversion, "En")
                    }
                } else {
                    success = 1
                    showErrorDialog(getString(R.string.not_eligible_simswap), appversion, "En")
                }
            } else {
                success = 1
                // When no message exists for the returned code, the ENGRAFI message is shown.
                // Unlike the other dialogs, the raw status code is passed as the last argument,
                // and a null code throws.
                showErrorDialog(errorMessageByCode(requireContext(), if (errorMessageByCode(requireContext(), responseStatus.status?.code.toString()) != null) responseStatus.status?.code.toString() else ErrorStatus.ENGRAFI.code)!!, appversion, responseStatus.status?.code!!)
            }
        } else {
            success = 1
            showErrorDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!, appversion, "En")
        }
    }
}
