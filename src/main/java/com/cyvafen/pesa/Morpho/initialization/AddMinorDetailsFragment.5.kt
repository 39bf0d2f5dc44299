package com.cyvafen.pesa.Morpho.initialization

import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.requests.CsisNinVerificationParameters
import com.cyvafen.pesa.domain.api.responses.CustomerDetails
import com.cyvafen.pesa.domain.api.responses.ResponseCsisNinVerification
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import retrofit2.HttpException

/**
 * Minor registration screen. It looks up the parent's record, picks the parent's category from the
 * record's representationType and routes to the parent or diplomat detail screens.
 */
class AddMinorDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {

    /**
     * Each handler that reads these flags sets exactly one of them. If none is set, the category
     * sent is an empty string, and an eligible result shows nothing.
     */
    private var isNIDA = false
    private var isVisitor = false
    private var isDiplomat = false

    private var appversion = ""

    /**
     * Maps the additional-SIM reason label shown in the spinner to the code that is sent.
     */
    private var simReasonMap = HashMap<String, Int>()

    lateinit var userDetails: CustomerDetails

    /**
     * Every path hides the verify indicator except the session-expired toast. If there is no
     * context, nothing happens at all.
     */
    private fun handleParentDetailsError(error: Throwable) {

        if (error is HttpException) {
            try {
                fromServices { hideLoading() }
                view!!.findViewById<View>(R.id.minor_nidaverify).visibility = View.GONE
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                fromServices { hideLoading() }
                view!!.findViewById<View>(R.id.minor_nidaverify).visibility = View.GONE
                e.printStackTrace()
            }
        } else {
            if (error.message != null) {

                if (context != null) {

                    // The match is case-insensitive and can occur anywhere in the message text.
                    if (error.message.toString().contains("session", true)) {
                        fromServices { Toast.makeText(context, "Session Expired", Toast.LENGTH_LONG).show() }
                    } else {
                        fromServices { hideLoading() }
                        view!!.findViewById<View>(R.id.minor_nidaverify).visibility = View.GONE
                        ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
                    }
                }
            } else {
                fromServices { hideLoading() }
                view!!.findViewById<View>(R.id.minor_nidaverify).visibility = View.GONE
                // Skips the dialog while the activity is finishing.
                if (!activity!!.isFinishing) {
                    ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
                }
            }
        }
    }


    private fun handleResultParentDetails(responseStatusSIMNidaCheck: ResponseStatusSIMNidaCheck?) {
        // Hidden before any check, so the indicator also goes away on a null or failed response.
        view!!.findViewById<View>(R.id.minor_nidaverify).visibility = View.GONE
        if (responseStatusSIMNidaCheck != null) {

            // Only "SC0000", in any letter case, counts as success. Only the first respData entry
            // is used.
            if (responseStatusSIMNidaCheck.status!!.equals("SC0000", ignoreCase = true)) {
                if (responseStatusSIMNidaCheck.respData != null && responseStatusSIMNidaCheck.respData?.size!! > 0) {
                    if (responseStatusSIMNidaCheck.respData!![0].registrationDTO != null) {


                        val parentFirstName = responseStatusSIMNidaCheck.respData!![0].customerDetails!!.firstName
                        val parentMiddleName = responseStatusSIMNidaCheck.respData!![0].customerDetails!!.middleName
                        val parentLastName = responseStatusSIMNidaCheck.respData!![0].customerDetails!!.lastName

                        view!!.findViewById<EditText>(R.id.parent_first_name).setText(parentFirstName)

                        view!!.findViewById<EditText>(R.id.parent_middle_name).setText(parentMiddleName)

                        view!!.findViewById<EditText>(R.id.parent_last_name).setText(parentLastName)

                        // The parent details are saved before routing, so the next screen can read
                        // them.
                        fromServices { saveParentDetails(responseStatusSIMNidaCheck) }

                        when {
                            // INDIVIDUAL, FOREIGNER and DEFACED all follow the NIDA path and its
                            // permission check.
                            responseStatusSIMNidaCheck.respData!![0].representationType.equals("INDIVIDUAL", ignoreCase = true)
                                    || responseStatusSIMNidaCheck.respData!![0].representationType.equals("FOREIGNER", ignoreCase = true)
                                    || responseStatusSIMNidaCheck.respData!![0].representationType.equals("DEFACED", ignoreCase = true) -> {

                                isNIDA = true
                                isVisitor = false
                                isDiplomat = false
                                if (fromServices { canRegisterNidaMinor() }) {
                                    navigateToScreen(SCREEN.PARENT_DETAILS.number)
                                } else {
                                    ShowErroDialog("You are not authorized for NIDA Minor Registration", "", "")
                                }
                                return
                            }
                            responseStatusSIMNidaCheck.respData!![0].representationType.equals("VISITOR", ignoreCase = true) -> {

                                isNIDA = false
                                isVisitor = true
                                isDiplomat = false
                                if (fromServices { canRegisterVisitorMinor() }) {
                                    navigateToScreen(SCREEN.PARENT_DETAILS.number)
                                } else {
                                    ShowErroDialog("You are not authorized for Visitor Minor Registration", "", "")
                                }
                                return
                            }
                            responseStatusSIMNidaCheck.respData!![0].representationType.equals("DIPLOMAT", ignoreCase = true) -> {

                                isNIDA = false
                                isVisitor = false
                                isDiplomat = true
                                // userDetails is assigned only here. Because it is lateinit,
                                // reading it before a DIPLOMAT response throws
                                // UninitializedPropertyAccessException.
                                userDetails = responseStatusSIMNidaCheck.respData!![0].customerDetails!!
                                if (fromServices { canRegisterDiplomatMinor() }) {
                                    navigateToScreen(SCREEN.DIPLOMAT_DETAILS.number)
                                } else {
                                    ShowErroDialog("You are not authorized for Diplomat Minor Registration", "", "")
                                }
                                return
                            }
                            else -> {
                                // An unknown type shows GEN002, and the type is appended to the
                                // third argument.
                                ShowErroDialog(errorMessageByCode(context!!, "GEN002")!!, appversion, "En " + responseStatusSIMNidaCheck.respData!![0].representationType!!)
                                return
                            }
                        }
                    } else {
                        ShowErroDialog(getString(R.string.no_data_for_number), appversion, "En")
                        return
                    }
                } else {
                    ShowErroDialog(getString(R.string.no_data_for_number), appversion, "En")
                    return
                }
            } else {
                // The status code's own message is used when one exists, otherwise the ENGRAFI
                // message. The raw status is passed as the third argument.
                ShowErroDialog(errorMessageByCode(context!!, if (errorMessageByCode(context!!, responseStatusSIMNidaCheck.status.toString()) != null) responseStatusSIMNidaCheck.status.toString() else ErrorStatus.ENGRAFI.code)!!, appversion, responseStatusSIMNidaCheck.status!!)
            }
        } else {
            ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
        }
    }

    fun CheckAdditionalSImEligibility() {

        showOnlyLoder()
        val customerCat = when {
            isNIDA -> "Individual"
            isVisitor -> "Visitor"
            isDiplomat -> "Diplomat"
            else -> ""
        }

        // A label missing from simReasonMap gives null, and toString() then sends the text "null".
        val additionalSimReasonCode = simReasonMap[view!!.findViewById<TextView>(R.id.minor_additionalSimReasonListSpinnerValue).text.toString()].toString()

        // parentMsisdn must be non-null here, or the !! throws before the request is built.
        val params = CsisNinVerificationParameters(getTrimmedMSISDN(fromServices { parentMsisdn }!!), fromServices { parentIdNumber }, "4", getTrimmedMSISDN(fromServices { agentMsisdn }), customerCat, additionalSimReasonCode)
        // Results are delivered on the main thread because both handlers touch views and dialogs.
        val listOfMSISDNResponse = fromServices { fingerPrintInterator }.getCsisNinVerification(params).observeOn(AndroidSchedulers.mainThread())
        listOfMSISDNResponse.subscribe(this::handleResultSimEligibility, this::handleResultsSimEligibility)
    }


    /**
     * Only statusCode "150" is treated as eligible. If the fragment has no context, the result is
     * dropped.
     */
    private fun handleResultSimEligibility(responseModel: ResponseCsisNinVerification) {
        hideOnlyLoader()
        context?.let {
            // Routing and permission checks repeat those in handleResultParentDetails, driven by
            // the flags set there.
            if (responseModel.statusCode.equals("150")) {
                if (isNIDA) {
                    if (fromServices { canRegisterNidaMinor() }) {
                        navigateToScreen(SCREEN.PARENT_DETAILS.number)
                    } else {
                        ShowErroDialog("You are not authorized for NIDA Minor Registration", "", "")
                    }
                } else if (isVisitor) {
                    if (fromServices { canRegisterVisitorMinor() }) {
                        navigateToScreen(SCREEN.PARENT_DETAILS.number)
                    } else {
                        ShowErroDialog("You are not authorized for Visitor Minor Registration", "", "")
                    }
                } else if (isDiplomat) {
                    if (fromServices { canRegisterDiplomatMinor() }) {
                        navigateToScreen(SCREEN.DIPLOMAT_DETAILS.number)
                    } else {
                        ShowErroDialog("You are not authorized for Diplomat Minor Registration", "", "")
                    }


                }
            } else {
                // The message lookup falls back to ENGRAFI the same way as for the parent lookup.
                ShowErroDialog(errorMessageByCode(context!!, if (errorMessageByCode(context!!, responseModel.statusCode!!.toString()) != null) responseModel.statusCode!!.toString() else ErrorStatus.ENGRAFI.code)!!, appversion, responseModel.statusCode!!)
            }
        }
    }


    /**
     * navigateToScreen receives the explicit number, not the ordinal.
     */
    enum class SCREEN(val number: Int) {
        PARENT_MSISDN(0),
        PARENT_DETAILS(1),
        DIPLOMAT_DETAILS(2),
        DIPLOMAT_CUSTOMER_ID_DETAILS(3),
        DIPLOMAT_CUSTOMER_ADDRESS_DETAILS(4),
        DIPLOMAT_IMAGE_DETAILS(5),
        DIPLOMAT_SIGNATURE(6),
        MINOR_DETAILS(7)
    }
}
