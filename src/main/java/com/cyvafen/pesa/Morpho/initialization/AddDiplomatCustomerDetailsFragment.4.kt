package com.cyvafen.pesa.Morpho.initialization

import android.annotation.SuppressLint
import android.support.v7.widget.CardView
import android.util.Log
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.cyvafen.pesa.EventType
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.R
import com.cyvafen.pesa.checkAgeLimit
import com.cyvafen.pesa.domain.api.requests.SIMNidaCheckParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AddDiplomatCustomerDetailsFragment : MorphoKotlinFragment(), View.OnClickListener {

    companion object {
        private val TAG = AddDiplomatCustomerDetailsFragment::class.java.simpleName
    }

    private var screenId = 0

    /**
     * Steps 0 to 4 are consecutive so that going back can subtract one; 99 sits outside that range
     * so it is never reached by stepping.
     */
    enum class SCREEN(val number: Int) {
        CUSTOMER_DETAILS(0),
        CUSTOMER_ID_DETAILS(1),
        CONTACT_DETAILS(2),
        IMAGE_DETAILS(3),
        SIGNATURE(4),
        MOBILE_NUMBER_VIEW(99)
    }

    /**
     * Maps both null and "" to null, so callers can treat blank input as absent.
     */
    private fun checkEmptyField(fieldText: String?): String? {
        if (fieldText.isNullOrEmpty()) {
            return null
        }
        return fieldText
    }

    /**
     * Match is case-insensitive; returns false when no postal code list is loaded.
     */
    private fun checkPostalCode(postalCode: String): Boolean {
        var array =
            fromServices { postalCodes } as JSONArray?
        if (array != null) {
            for (i in 0 until array.length()) {
                val value = array.get(i) as JSONObject
                if (value.getString("POSTALCODE").equals(postalCode, true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Every entry is scanned, so when several rows share a ward and district the last one wins.
     * Returns "" when nothing matches or no list is loaded.
     */
    private fun getPostalCode(wardCode: String, districtCode: String): String {
        var postalCode = ""
        var array =
            fromServices { postalCodes } as JSONArray?
        if (array != null) {
            for (i in 0 until array.length()) {
                val value = array.get(i) as JSONObject
                if (
                    value.getString("WARD")
                        .equals(wardCode, true) && value.getString("DISTRICT")
                        .equals(districtCode, true)
                ) {
                    postalCode = value.getString("POSTALCODE")
                }
            }
        }

        return postalCode
    }

    /**
     * Each non-matching entry before a match resets the labels to their placeholders. The break on
     * the first match keeps the filled values. With an empty or absent list the labels are left as
     * they were.
     */
    fun getPostalDetails(s: CharSequence) {
        var postalCode: String = s.toString()
        var array =
            fromServices { postalCodes } as JSONArray?
        if (array != null) {
            for (i in 0 until array.length()) {
                val value = array.get(i) as JSONObject
                if (value.getString("POSTALCODE").equals(postalCode, true)) {
                    requireView().findViewById<TextView>(R.id.diplomatRegionListSpinnerValue)
                        .setText(value.getString("REGION"))
                    requireView().findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue)
                        .setText(value.getString("DISTRICT"))
                    requireView().findViewById<TextView>(R.id.diplomatWardListSpinnerValue)
                        .setText(value.getString("WARD"))
                    break
                } else {
                    requireView().findViewById<TextView>(R.id.diplomatRegionListSpinnerValue)
                        .setText("Select Region")
                    requireView().findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue)
                        .setText("Select District")
                    requireView().findViewById<TextView>(R.id.diplomatWardListSpinnerValue)
                        .setText("Select Ward")
                }
            }
        }
    }

    /**
     * A date that cannot be parsed is caught below and yields false. With isFutureDatesRequired
     * the date must be today or earlier. Otherwise it must be after today, unless minimumAgeLimit
     * is given, in which case only checkAgeLimit decides.
     */
    private fun validateDateField(
        srcDate: String,
        isFutureDatesRequired: Boolean = false,
        minimumAgeLimit: Int = -1
    ): Boolean {
        var isValid = false
        try {
            val format = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
            val strDate = format.parse(srcDate)
            val date = Calendar.getInstance()
            // Formatting and reparsing today drops the time of day, so "today" compares equal to a
            // parsed date and not before it.
            val currentDate = format.parse(format.format(date.time))
            if (isFutureDatesRequired) {
                isValid = (strDate == currentDate) || strDate.before(currentDate)
            } else {
                isValid = (strDate.after(currentDate))
                if (minimumAgeLimit != -1) {
                    isValid = checkAgeLimit(strDate, minimumAgeLimit)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString())
        }
        return isValid
    }

    // Shows the requested screen and returns its step number (0 after submitting or for an unknown id)
    private fun navigateToScreen(fromScreenId: Int): Int {
        // All panels are hidden first so that only the chosen one is visible.
        screenId = fromScreenId
        requireView().findViewById<View>(R.id.customerDetails).visibility = View.GONE
        requireView().findViewById<View>(R.id.customerIdDetails).visibility = View.GONE
        requireView().findViewById<View>(R.id.customerContactDetails).visibility = View.GONE
        requireView().findViewById<View>(R.id.customerImageDetails).visibility = View.GONE
        requireView().findViewById<View>(R.id.customerSignatureDetails).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.mobilNumberView).visibility = View.GONE
        var stringRes = R.string.diplomat_customer_details
        var nextScreenId = 0
        if (fromScreenId == SCREEN.CUSTOMER_DETAILS.number) {
            nextScreenId = 1
            stringRes = R.string.diplomat_customer_details
            requireView().findViewById<View>(R.id.customerDetails).visibility = View.VISIBLE
            customerDetails()
        } else if (fromScreenId == SCREEN.CUSTOMER_ID_DETAILS.number) {
            nextScreenId = 2
            stringRes = R.string.diplomat_customer_ID_details
            requireView().findViewById<View>(R.id.customerIdDetails).visibility = View.VISIBLE
            customerDetailsId()
        } else if (fromScreenId == SCREEN.CONTACT_DETAILS.number) {
            nextScreenId = 3
            stringRes = R.string.diplomat_customer_Contact_details
            requireView().findViewById<View>(R.id.customerContactDetails).visibility = View.VISIBLE
            customerContactDetails()
        } else if (fromScreenId == SCREEN.IMAGE_DETAILS.number) {
            nextScreenId = 4
            stringRes = R.string.diplomat_customer_Images
            requireView().findViewById<View>(R.id.customerImageDetails).visibility = View.VISIBLE
            customerContactImageDetails()
        } else if (fromScreenId == SCREEN.SIGNATURE.number) {
            nextScreenId = 5
            stringRes = R.string.diplomat_customer_Signature
            requireView().findViewById<View>(R.id.customerSignatureDetails).visibility = View.VISIBLE
            customerSignatureDetails()
        } else if (fromScreenId == SCREEN.MOBILE_NUMBER_VIEW.number) {
            nextScreenId = 99
            stringRes = R.string.re_registeration
            requireView().findViewById<CardView>(R.id.mobilNumberView).visibility = View.VISIBLE

        } else if (fromScreenId == 5) {
            callApi()

        }



        inMainActivity { setTitle(stringRes) }

        return nextScreenId
    }


    override fun onBackPressed(): Boolean {

        // Steps 0 and 99 are the entry points, so back leaves the flow from there instead of
        // stepping.
        if (screenId == 99 || screenId == 0) {
            // In re-registration the number entry view comes before step 0, so back returns there.
            // From 99, back goes home.
            if (fromServices { eventType } as String == EventType.RE_REGISTRATION.value && screenId == 0) {
                navigateToScreen(SCREEN.MOBILE_NUMBER_VIEW.number)
            } else {
                fromMainActivity {
                    navigator.goTo(
                        requireContext().getString(R.string.api_name_diplomat_home),
                        false,
                        true
                    )
                }

            }
        } else {
            Log.d("test", "Screentag === $screenId")
            // Leaving the image step after capture would lose the images, so the user is asked to
            // confirm first.
            if (screenId == 3 && fromServices { diplomatImagesCaptured } as Boolean) {
                goBackConfirmDialog()
            } else {
                screenId -= 1
                navigateToScreen(screenId)
            }

        }
        // Always true, so the back press is consumed here.
        return true

    }

    @SuppressLint("CheckResult")
    internal fun callFetchDiplomatDetailsApi() {
        val validator =
            PhoneNumberValidator(fromServices { parameters } as Parameters)
        val validationResult =
            validator.validate(requireView().findViewById<AutoCompleteTextView>(R.id.msisdnInput).text.toString())

        // Throws if the validator leaves valid null.
        val isMobileValid: Boolean = validationResult.valid!!
        if (!(isMobileValid) || requireView().findViewById<AutoCompleteTextView>(R.id.msisdnInput).text.toString().isEmpty()) {
            showErrorDialog(getString(R.string.invalid_msisdn))
        } else {

            // Details and images from an earlier customer are cleared before a new lookup so they
            // cannot mix with the new one.
            fromServices { clearDiplomatDetails() }
            fromServices { clearCustomerImages() }
            requireView().findViewById<View>(R.id.mobileNumberViewLoading).visibility = View.VISIBLE
            var outletMsisdn = ""
            var outletTrimmedMsisdn: String
            var temp = requireView().findViewById<AutoCompleteTextView>(R.id.msisdnInput).text
            if (temp.isNotEmpty()) {
                // Drop a leading zero from numbers longer than nine digits
                if (requireView().findViewById<AutoCompleteTextView>(R.id.msisdnInput).text.subSequence(
                        0,
                        1
                    ).toString() == "0" && requireView().findViewById<AutoCompleteTextView>(
                        R.id.msisdnInput
                    ).text.length > 9
                ) {
                    // For example, "0712345678" (10 characters) becomes "712345678". A 9-character
                    // input starting with 0 is kept as typed.
                    outletMsisdn =
                        requireView().findViewById<AutoCompleteTextView>(R.id.msisdnInput).text.subSequence(
                            1,
                            requireView().findViewById<AutoCompleteTextView>(R.id.msisdnInput).text.length
                        ).toString()

                } else {
                    outletMsisdn =
                        requireView().findViewById<AutoCompleteTextView>(R.id.msisdnInput).text.toString()
                }
            }

            // The number is stored before trimming, and the trimmed form is sent in the request.
            fromServices { customerMsisdn = outletMsisdn }


            outletTrimmedMsisdn = getTrimmedMSISDN(outletMsisdn)
            var parameter = SIMNidaCheckParameters(outletTrimmedMsisdn)
            Log.e("Parameters", parameter.toString())
            val result: Observable<ResponseStatusSIMNidaCheck> =
                (fromServices { fingerPrintInteractor } as FingerPrintInterator).SIMNidaCheck(
                    parameter
                )
                    .observeOn(AndroidSchedulers.mainThread())
            result.subscribe({ response ->
                handleResultNIDA(
                    response
                )
            }, { t -> handleResultsNIDAError(t) })

        }
    }
}
