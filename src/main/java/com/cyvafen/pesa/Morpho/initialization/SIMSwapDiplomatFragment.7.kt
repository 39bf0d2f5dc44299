package com.cyvafen.pesa.Morpho.initialization

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.checkAgeLimit
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.domain.api.requests.DiplomatSIMSWAPParameters
import com.cyvafen.pesa.domain.api.responses.ResponseDiplomatStatusSIMSwap
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.HttpException

class SIMSwapDiplomatFragment : MorphoKotlinFragment(), View.OnClickListener {

    /*
    ======================================================================================================
                                                METHODS
    ======================================================================================================
     */

    /**
     * Details of the diplomat SIM swap request
     */
    private lateinit var diplomatSwapDetail: DiplomatSIMSWAPParameters

    private var success = 0

    private var appversion = ""

    /**
     * Handle SIM Swap eligibility error for Diplomat
     * @param t Throwable
     */
    private fun handleSimSwapEligibilityError(t: Throwable) {
        // Errors are handled only while the fragment is attached and its layout still has the
        // loader; otherwise they are dropped without any UI change.
        if (context != null && requireView().findViewById<View>(R.id.loading_diplomat_swap) != null) {
            if (t is HttpException) {
                // Only HTTP errors set success to 1, and they only hide the loader and log, with
                // no dialog shown.
                success = 1
                try {
                    fromServices { it.dismissProgress() }

                    val loadingView = requireView().findViewById<View>(R.id.loading_diplomat_swap)
                    loadingView.visibility = View.GONE
                    Log.e("Error", "HTTP Exception")
                } catch (ex: IOException) {
                    fromServices { it.dismissProgress() }

                    val loadingView = requireView().findViewById<View>(R.id.loading_diplomat_swap)
                    loadingView.visibility = View.GONE
                    ex.printStackTrace()
                }
            } else if (t.message != null) {
                context?.let {
                    fromServices { it.dismissProgress() }

                    val loadingView = requireView().findViewById<View>(R.id.loading_diplomat_swap)
                    loadingView.visibility = View.GONE
                    context?.let {
                        showErrorDialog(
                            errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,
                            appversion, "En"
                        )
                    }
                }
            } else {
                fromServices { it.dismissProgress() }

                val loadingView = requireView().findViewById<View>(R.id.loading_diplomat_swap)
                loadingView.visibility = View.GONE
                context?.let {
                    showErrorDialog(
                        errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,
                        appversion, "En"
                    )
                }
            }
        }
    }


    /**
     * Check empty field or not
     * @param fieldText String
     * @return String
     */
    private fun checkEmptyField(fieldText: String?): String? {
        // Null and empty input both become null, so callers never get an empty string back.
        return if (fieldText.isNullOrEmpty()) {
            null
        } else {
            fieldText
        }
    }

    /**
     * check Valid PostalCode
     * @param code String
     * @return true or false
     */
    private fun checkPostalCode(code: String): Boolean {
        val tempList: JSONArray? = fromServices { it.postalCodes }
        tempList?.let { list ->
            for (i in 0 until list.length()) {
                // Each entry must be a JSONObject holding the key read below, or the cast or
                // getString throws.
                val jObj = list.get(i) as JSONObject
                // The comparison ignores case; if the list is not loaded, the result is false.
                if (jObj.getString("POSTALCODE").equals(code, true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Get Valid PostalCode
     * @param ward String
     * @param district String
     * @return String: postal code
     */
    private fun getPostalCode(ward: String, district: String): String {
        var postalCode = ""
        val tempList: JSONArray? = fromServices { it.postalCodes }
        tempList?.let { list ->
            for (i in 0 until list.length()) {
                val jObj = list.get(i) as JSONObject
                if (jObj.getString("WARD").equals(ward, true) && jObj.getString("DISTRICT")
                        .equals(district, true)
                ) {
                    // There is no break, so the last row matching both ward and district wins;
                    // with no match the result is an empty string.
                    postalCode = jObj.getString("POSTALCODE")
                }
            }
        }
        return postalCode
    }

    /**
     * Validate Date Field
     * @param srcDate String
     * @param isFutureDatesRequired Boolean
     * @param minimumAgeLimit Int
     * @return true or false
     */
    private fun validateDateField(
        srcDate: String,
        isFutureDatesRequired: Boolean = false,
        minimumAgeLimit: Int = -1
    ): Boolean {
        var result = false
        try {
            val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
            val date1 = simpleDateFormat.parse(srcDate)
            val curr = Calendar.getInstance().time
            // Formatting and re-parsing today with the same pattern drops the time of day, so both
            // dates are compared by calendar day only.
            val date2 =
                simpleDateFormat.parse(simpleDateFormat.format(curr))
            // With this flag, the result is true for today or any earlier day, and false for later
            // days.
            result = if (isFutureDatesRequired) {
                if (date1 == date2) {
                    true
                } else {
                    date1.before(date2)
                }
            } else {
                result = date1.after(date2)
                // When an age limit is given, the age check replaces the after-today result.
                if (minimumAgeLimit != -1) {
                    result = date1.checkAgeLimit(minimumAgeLimit)
                }
                result
            }
        } catch (ex: Exception) {
            Log.e(TAG, ex.message.toString())
        }
        return result
    }

    /**
     * Convert Date String
     * @param dateString String
     * @param fromPattern String
     * @param toPattern String
     * @return String
     */
    private fun convertDate(
        dateString: String,
        fromPattern: String = "MMM dd, yyyy HH:mm:ss",
        toPattern: String = "dd/MM/yyyy"
    ): String {
        // The default patterns turn a string like "MMM dd, yyyy HH:mm:ss" into "dd/MM/yyyy";
        // unparseable input gives an empty string.
        return try {
            val inputFormat = SimpleDateFormat(fromPattern, Locale.ENGLISH)
            val date = inputFormat.parse(dateString)
            val outputFormat = SimpleDateFormat(toPattern, Locale.ENGLISH)
            outputFormat.format(date)
        } catch (e: java.lang.Exception) {
            Log.e(TAG, " Exception : " + e.message)
            ""
        }
    }

    /**
     * Makes a network request to submit Diplomat SIM SWAP
     */
    @SuppressLint("CheckResult")
    fun callApi() {
        // Location is refreshed before latitude and longitude are read into the request below.
        fromServices { it.refreshLocation() }

        val retailerMobile: String = fromServices { it.retailerMobileNumber }
        val len = retailerMobile.length
        retailerMobile.substring(3, len)
        // "en" maps to "1" and every other language maps to "2"; the `!!` throws if no locale is
        // set.
        var languageId = if (fromServices { it.currentLocale }!!.language == "en") {
            "1"
        } else {
            "2"
        }
        // diplomatSwapDetail must be assigned before this call, or reading the lateinit property
        // throws.
        diplomatSwapDetail.apply {
            this.appVersion = appversion
            this.latitude = checkEmptyField(fromServices { it.latitude })
            this.longitude = checkEmptyField(fromServices { it.longitude })
            this.remoteIp = checkEmptyField(fromServices { it.ipAddress })
            this.imei = checkEmptyField(fromServices { it.imei })
            this.channelId = "4"
            this.languageId = languageId
            this.subscriberType = "PREPAID"
            this.registrationType = "NORMAL"
            this.representationType = "Diplomat"
            this.relationship = "Self"
            this.freelancerMsisdn = fromServices { it.retailerMsisdn }.getTrimmedMSISDN()
            this.customerMsisdn = fromServices { it.customerMsisdn }
            this.iccid = checkEmptyField(fromServices { it.iccid })
        }
        Log.e("Parameters", diplomatSwapDetail.toString())

        // The loader is shown before the request, and the error handler hides it again.
        requireView().findViewById<View>(R.id.loading_diplomat_swap).visibility = View.VISIBLE
        fromServices<FingerPrintInterator> { it.fingerPrintInteractor }.DiplomatSimSwap(
            diplomatSwapDetail
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleResultDiplomat(it) },
                { handleResultsDiplomatError(it) })
    }

    /*
    ======================================================================================================
                                                COMPANION
    ======================================================================================================
     */
    companion object {
        /**
         * Used for logs
         */
        private lateinit var TAG: String
    }
}
