package com.cyvafen.pesa.Morpho.initialization

import android.util.Log
import android.view.View
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.trimmedMSISDN
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.image.ImageContract
import com.cyvafen.pesa.domain.api.requests.SIMEligibilityCheckParamters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMEligibility
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.IOException
import java.util.Locale
import retrofit2.HttpException

class SIMSwapFragment : MorphoKotlinFragment(), EnrollContract.View, ImageContract.View {

    private var appversion: String = ""
    private var redError = false
    var success: Int = 0



    private var Is_PRE_Question_Require: String = "FALSE"
    private var Is_MSISDN_NIDA_Register: String = "FALSE"
    fun callSimSwapEligibility() {

        view!!.findViewById<View>(R.id.simswap_loading_nidaverify).visibility = View.VISIBLE
        // Cleared before the request so that a failed or ineligible check leaves no reference.
        // Only the two accepted branches below set it again.
        fromServices { SIMSWAP_REFERNCE_NO = null }
        val callSimSwapEligibility: SIMEligibilityCheckParamters
        val ServiceName = "BIO_SIM_SWAP_ELIGIBILITY"
        val REASON = "4"
        val customerNumber: String? = fromServices { this.customerNumber }
        val icc = fromServices { iccId }
        val retailerMobileNumber: String = fromServices { retailerMsisdn!! }
        // Drops the first three characters of the retailer number, so "123456789012" becomes
        // "456789012". A number shorter than three characters throws here.
        val CustomerMobileNumber = retailerMobileNumber.substring(3, retailerMobileNumber.length)
        val lang: Locale = fromServices { localeId }!!
        // Only an English locale maps to "1". Every other language, including a null-free but
        // non-English one, is sent as "2".
        val language: String = if (lang.language.equals("en")) {
            "1"
        } else {
            "2"
        }
        // simSwapCheck selects the whole request variant: UPGRADE_TO_4G with nidaParam1/2 through
        // accountResponse1, otherwise LOST_STOLEN_DAMAGED with nidaParam3/4 through
        // accountResponse2.
        if (fromServices { simSwapCheck }) {
            val simswapTypeDamaged = "UPGRADE_TO_4G"
            callSimSwapEligibility = SIMEligibilityCheckParamters(
                customerNumber!!.trimmedMSISDN, CustomerMobileNumber.trimmedMSISDN, icc, simswapTypeDamaged,
                Is_PRE_Question_Require, REASON, language, ServiceName, Is_MSISDN_NIDA_Register, fromServices { nidaParam1!! },
                fromServices { nidaParam2!! })
            Log.e("Paramters", callSimSwapEligibility.toString())

            // Results come back on the main thread because both handlers touch views and show
            // dialogs.
            fromServices { accountResponse1!! }.SIMElibilityCheck(callSimSwapEligibility)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { simswapEligibilityResponse: ResponseStatusSIMEligibility? ->
                        handleSimSwapEligibility(simswapEligibilityResponse)

                    }, Consumer { this.handleSimSwapEligibilityError(it) })
        } else {
            val simswapTypeDamaged = "LOST_STOLEN_DAMAGED"

            callSimSwapEligibility = SIMEligibilityCheckParamters(
                customerNumber!!.trimmedMSISDN, CustomerMobileNumber.trimmedMSISDN, icc, simswapTypeDamaged,
                Is_PRE_Question_Require, REASON, language, ServiceName, Is_MSISDN_NIDA_Register, fromServices { nidaParam3!! }, fromServices { nidaParam4!! })
            Log.e("Paramters", callSimSwapEligibility.toString())

            fromServices { accountResponse2!! }.SIMElibilityCheck(callSimSwapEligibility)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { simswapEligibilityResponse: ResponseStatusSIMEligibility? ->
                        handleSimSwapEligibility(simswapEligibilityResponse)

                    }, Consumer { this.handleSimSwapEligibilityError(it) })
        }
    }

    /**
     * handle sim swapping eligibility response
     *
     * @param simswapEligibilityResponse  the response from provider
     */
    private fun handleSimSwapEligibility(simswapEligibilityResponse: ResponseStatusSIMEligibility?) {
        // The spinner is hidden before any branch, so every outcome of a delivered response
        // removes it.
        view!!.findViewById<View>(R.id.simswap_loading_nidaverify).visibility = View.GONE
        if (simswapEligibilityResponse != null){
            // Only SC0000, compared case-insensitively, counts as success. Any other code goes to
            // the mapped error message.
            if (simswapEligibilityResponse.status!!.code.equals("SC0000",ignoreCase = true)){

                // A null or empty parameter list is treated as not eligible.
                if (simswapEligibilityResponse.data?.parameters!=null && simswapEligibilityResponse.data!!.parameters!!.size>0){
                    // The response and its time are cached only when parameters are present. An
                    // empty list leaves any earlier cached values in place.
                    fromServices { keyValuePrefs.putObject(SIMSWAP_RESPONSE,simswapEligibilityResponse) }
                    fromServices { keyValuePrefs.putString(SIMSWAP_TIME, System.currentTimeMillis().toString()) }

                    // 1: eligible for a direct swap, 2: a pre-question has to be answered first
                    var simswapType = 1
                    var simSwap = 0
                    // Entries are read in list order, and later ones win. An
                    // IS_ELIGIBLE_FOR_SIMSWAP of TRUE after IS_PRE_QUESTION_PRESENT resets the
                    // type to 1. An approval is ignored only if the pre-question entry came
                    // earlier.
                    for (data in simswapEligibilityResponse.data!!.parameters!!) {
                        if (data.name.equals("IS_ELIGIBLE_FOR_SIMSWAP", ignoreCase = true)) {
                            if (data.value.equals("TRUE",ignoreCase = true)) {
                                simswapType = 1
                            }
                        } else if (data.name.equals("IS_PRE_QUESTION_PRESENT", ignoreCase = true)) {
                            if (data.value.equals("TRUE",ignoreCase = true)){
                                simswapType = 2

                            }
                        }
                        if (data.name.equals("IS_SIMSWAP_APPROVED", ignoreCase = true)) {
                                // While a pre-question is pending, the approval value is neither
                                // stored nor counted. Once simSwap reaches 1 it is never cleared
                                // by a later entry.
                                if (simswapType != 2) {
                                    fromServices { is_simswap_required = data.value }
                                    if (data.value.equals("APPROVED",ignoreCase = true)) {
                                        simSwap = 1
                                    }
                                }
                            }
                        if (data.name.equals("REASON", ignoreCase = true)) {
                                // A missing or empty reason falls back to "SS7999".
                                if (data.value != null&& data.value!!.length>0) {
                                    fromServices { REASON_CODE_SIMSWAP = data.value.toString() }
                                } else {
                                    fromServices { REASON_CODE_SIMSWAP = "SS7999" }
                                }
                            }
                        if (data.name.equals("IS_DAMAGED_SWAP_ENABLED", ignoreCase = true)) {
                                if (data.value.equals("TRUE",ignoreCase = true)) {
                                    fromServices { Is_Damge_SimSwap_Enabled = true }
                                } else {
                                    fromServices { Is_Damge_SimSwap_Enabled = false }
                                }

                            }

                        }
                    // A direct swap needs both an eligible type and an APPROVED value. Eligibility
                    // alone falls through to the not-eligible dialog.
                    if (simswapType == 1 && simSwap == 1) {
                        fromServices {
                            simswap_status = ExistingSimswapAcion
                            simswap_status_retry = simswap_status
                            SIMSWAP_REFERNCE_NO = simswapEligibilityResponse.data!!.TransactionRefNo
                        }

                        // The pending flag follows the pre-question value that was sent in the
                        // request, not the one returned in the response.
                        if (Is_PRE_Question_Require.equals("TRUE",ignoreCase = true)){
                            fromServices { Is_SIM_Swapping_pending = true }
                        }else{
                            fromServices { Is_SIM_Swapping_pending = false }
                        }

                        // An OTP is sent only when a fingerprint is already registered. Otherwise
                        // the user sees the not-eligible dialog even though the swap was accepted.
                        if (fromServices { Aredy_Register_FingerPrint }){
                            sendOTP()
                        }else{
                            fromMainActivity { ShowErroDialog(getString(R.string.not_eligible_simswap),  false) }
                        }

                        return

                    } else if (simswapType == 2) {
                        fromServices {
                            simswap_status = ExistingSimswapAcion
                            simswap_status_retry = simswap_status
                            SIMSWAP_REFERNCE_NO = simswapEligibilityResponse.data!!.TransactionRefNo
                        }
                        fromServices { Is_SIM_Swapping_pending = true }

                        if (fromServices { Aredy_Register_FingerPrint }){
                            // Only the pre-question path marks these non-swap fingerprint flags
                            // before sending the OTP.
                            fromServices { Aredy_Register_FingerPrint_NonSimswap = true }
                            fromServices { Aredy_Register_FingerPrint_NonSimswap_Fialure = true }
                            sendOTP()
                        }else{
                            fromMainActivity { ShowErroDialog(getString(R.string.not_eligible_simswap),  false) }
                        }

                        return

                    } else {
                        // success is 2 when parameters arrived but no branch accepted them, and 1
                        // for every other failure below. redError is set only when the
                        // damaged-swap option is enabled.
                        success = 2
                        if (fromServices { Is_Damge_SimSwap_Enabled }){
                            redError = true
                            ShowErroDialog(getString(R.string.not_eligible_simupgrade), this.appversion, "En")
                        }else{
                            ShowErroDialog(getString(R.string.not_eligible_simswap), this.appversion, "En")
                        }

                    }
                }else{
                    this.success = 1
                    if (fromServices { Is_Damge_SimSwap_Enabled }){
                        ShowErroDialog(getString(R.string.not_eligible_simupgrade), this.appversion, "En")
                    }else{
                        ShowErroDialog(getString(R.string.not_eligible_simswap), this.appversion, "En")
                    }
                }
            }else{
                this.success = 1
                // Fall back to the generic error when the code has no known message
                val errorCode = if (errorMessageByCode(context!!, simswapEligibilityResponse.status!!.code.toString()) != null) {
                    simswapEligibilityResponse.status!!.code.toString()
                } else {
                    ErrorStatus.ENGRAFI.code
                }
                // Unlike the other dialogs, this one receives the raw status code in place of
                // "En".
                ShowErroDialog(errorMessageByCode(context!!, errorCode)!!, appversion, simswapEligibilityResponse.status!!.code!!)
                        }

        }else{
            this.success = 1
            ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
                    }
    }

    /**
     * handle sim swapping eligibility error
     *
     * @param t the throwable
     */
    private fun handleSimSwapEligibilityError(t: Throwable) {

        // Nothing is done once the fragment has no context.
        if (context != null && view!!.findViewById<View>(R.id.simswap_loading_nidaverify) != null) {
            // HTTP errors hide the spinner and clear the pending flag but show no dialog.
            if (t is HttpException) {
                this.success = 1
                try {
                    fromServices { Is_SIM_Swapping_pending = false }
                    view!!.findViewById<View>(R.id.simswap_loading_nidaverify).visibility = View.GONE
                    Log.e("Error","HTTP Exception")
                } catch (e: IOException) {
                    fromServices { Is_SIM_Swapping_pending = false }
                    view!!.findViewById<View>(R.id.simswap_loading_nidaverify).visibility = View.GONE
                    e.printStackTrace()
                }

            }else if (t.message != null){
                if (context != null){
                    fromServices { Is_SIM_Swapping_pending = false }
                    view!!.findViewById<View>(R.id.simswap_loading_nidaverify).visibility = View.GONE
                    if (context != null){
                        ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
                    }
                }
            }else{
                fromServices { Is_SIM_Swapping_pending = false }
                view!!.findViewById<View>(R.id.simswap_loading_nidaverify).visibility = View.GONE
                if (context != null){
                    ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
                }
            }
        }

    }

}
