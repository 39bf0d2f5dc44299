package com.cyvafen.pesa.Morpho.initialization

import android.annotation.SuppressLint
import android.os.Build
import android.util.Log
import android.view.View
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.GAType
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.CancelNNIMReservedNumberParameters
import com.cyvafen.pesa.domain.api.requests.ReserverNNIMRequestParameters
import com.cyvafen.pesa.domain.api.responses.ReserveNumberResponse
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDiplomatCheck
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import retrofit2.HttpException

class AddDiplomatCustomerDetailsFragment : MorphoKotlinFragment(), View.OnClickListener {

    private var success:Int = 0

    private var appversion:String = ""
    private var strRequestType:String = ""
    private var IMSI:String = ""
    private var KI:String = ""

    /**
     * Handles the result of the diplomat check.
     */
    private fun handleResultDiplomat(responseStatus: ResponseStatusDiplomatCheck) {
        // The diplomat loading indicator is hidden before either outcome is reported.
        val view = this.view.findViewById<View>(R.id.diplomatLoading)
        view.visibility = View.GONE
        fromServices {
            tigoAnalytics.sendEventDetail("Diplomat check response","Diplomat check Step 1", false)
        }
        if(responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
            // success becomes 1 only when the status code is "SC0000", compared ignoring case.
            // Other codes leave it unchanged.
            success = 1
            fromServices {
                gaConfig.logEventTrigger(GAType.DIPLOMAT.gaName, Build.SERIAL, this@AddDiplomatCustomerDetailsFragment.context, "",
                    GAType.DIPLOMAT.gaName, GAType.DIPLOMAT_SUCCESS.gaName,getTrimmedMSISDN(diplomatDetail.customerMsisdn!!))
            }
            val diplomatSuccessMessage = getString(R.string.diplomat_success)
            // The success message reuses the error dialog with errorCode 1, while failures in this
            // class pass 2.
            showErrorDialog(diplomatSuccessMessage, errorCode = 1)
        } else {
            // The server message is followed by a space and the raw status code, so the code stays
            // visible to the user.
            showErrorDialog(getErrorMessageFromServer(responseStatus.statusCode) + " " + responseStatus.statusCode, "", "", 2)
        }

    }
    /**
     * If diplomat check gives a error
     * Then handle it here
     */
    private fun handleResultsDiplomatError(t: Throwable) {
        if (t is HttpException) {
            try {
                fromServices {
                    tigoAnalytics.sendEventDetail("RE: DiplomatService",
                        "Could not connect to the server :(", true)
                }
                val view = this.view.findViewById<View>(R.id.diplomatLoading)
                view.visibility = View.GONE
                Log.e("Error","HTTP Exception")
            } catch (e: IOException) {
                fromServices {
                    tigoAnalytics.sendEventDetail("RE: DiplomatService",
                        "Could not connect to the server :(", true)
                }
                val view = this.view.findViewById<View>(R.id.diplomatLoading)
                view.visibility = View.GONE
                e.printStackTrace()
            }
        } else {
            if(t.message != null){
                // A non-HTTP error whose message mentions "session" logs the user out before
                // posting session expiry. It is skipped if the activity is finishing.
                if(!activity.isFinishing && t.message.toString().contains("session", ignoreCase = true)) {
                    fromServices {
                        preferences.logUserOut()
                        msisdnEvents.postEvent(MsisdnEvent.SESSION_EXPIRED, this@AddDiplomatCustomerDetailsFragment)
                    }
                }
            } else {
                // Only a null message reaches the generic ENGRAFI error dialog. Non-session
                // messages fall through with no further action here.
                fromServices {
                    tigoAnalytics.sendEventDetail("RE: DiplomatService",
                        "Server problem! Please try later :(", true)
                }
                val view = this.view.findViewById<View>(R.id.diplomatLoading)
                view.visibility = View.GONE
                if(!activity.isFinishing) {
                    val diplomatError = errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!
                    showErrorDialog(diplomatError, appversion, "En", 2)
                }
            }
        }
    }


    @SuppressLint("CheckResult")
    internal fun callReserveNNIM(){
        if(context != null) {
            if(this.view.findViewById<View>(R.id.customerContactsLoading) != null) {
                val view = this.view.findViewById<View>(R.id.customerContactsLoading)
                view.visibility = View.VISIBLE
                fromServices {
                    tigoAnalytics.sendEventDetail("Reserving NNIM number", "Reserving NNIM number Step 1", false)
                }
                val msisdn = fromServices { msisdnDomainTrimed } as String
                val sessionToken = fromServices { sessionKey } as String
                val parameters = ReserverNNIMRequestParameters(msisdn, fromServices { getMSISDNDomain() } as String, fromServices { getValueReceiverMsisdn() } as String, sessionToken)
                // Results are observed on the main thread so the handlers can change view
                // visibility directly. The call only runs when a context exists and the loading
                // view is found; otherwise no reservation is requested.
                fromServices { addModifyEmailInterator }.ReserveNNIMNumber(parameters).observeOn(AndroidSchedulers.mainThread()).subscribe({ r -> handleResponse(r) }, { t -> handleError(t) })
            }
        }
    }

    /**
     * Response from reserve number response
     */
    private fun handleResponse(offersResponse: ReserveNumberResponse) {
        if(context != null) {
            if(this.view.findViewById<View>(R.id.customerContactsLoading) != null) {
                val view = this.view.findViewById<View>(R.id.customerContactsLoading)
                view.visibility = View.GONE
            }
        }
        if (offersResponse != null) {
            if (offersResponse.status.equals("Ok", ignoreCase = true)) {
                // IMSI and KI are stored before callCreateSubscriber so the next step can read
                // them. Both are required on an "Ok" status.
                IMSI = offersResponse.imsi!!
                KI = offersResponse.ki!!
                callCreateSubscriber()
            } else {
                if (offersResponse.message != null) {
                    // A session problem reported in the message ends handling here: the
                    // session-expired event is posted, and no cancel request or dialog follows.
                    if (offersResponse.message!!.contains("session", ignoreCase = true)) {
                        fromServices {
                            tigoAnalytics.sendEventDetail("RE: NNIM number reserver response", "Session expired login again!", true)
                        }
                        fromServices {
                            msisdnEvents.postEvent(MsisdnEvent.SESSION_EXPIRED, this@AddDiplomatCustomerDetailsFragment)
                        }
                        return
                    }
                }
                // errorData is checked for a session problem only when message did not match. A
                // match posts session expiry without cancelling the reservation.
                if (offersResponse.errorData?.contains("session", ignoreCase = true) == true) {
                    fromServices {
                        tigoAnalytics.sendEventDetail("RE: NNIM number reserver response", "Session expired login again!", true)
                    }
                    fromServices {
                        msisdnEvents.postEvent(MsisdnEvent.SESSION_EXPIRED, this@AddDiplomatCustomerDetailsFragment)
                    }
                } else if (offersResponse.errorData != null) {
                    // strRequestType must be set before callCancelReserveNumber, because that call
                    // copies it into the cancel request parameters. Every failure path after a
                    // reservation attempt uses "BEFORECREATE".
                    strRequestType = "BEFORECREATE"
                    callCancelReserveNumber()
                    // The server's own errorData text is shown, with errorCode passed as the
                    // dialog's third argument instead of "App".
                    showErrorDialog(offersResponse.errorData!!, appversion, offersResponse.errorCode!!, 2)
                } else {
                    strRequestType = "BEFORECREATE"
                    callCancelReserveNumber()
                    showErrorDialog(getErrorMessageFromServer(offersResponse.errorCode), appversion, "App", 2)
                }
            }
        } else {
            // With no response body, the reservation is cancelled and the generic server error is
            // shown.
            strRequestType = "BEFORECREATE"
            callCancelReserveNumber()
            showErrorDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!, appversion, "App", 2)
        }
    }
    /**
     * If number reserve problem occur from the server
     */
    private fun handleError(t: Throwable) {
        if(context != null) {
            if(this.view.findViewById<View>(R.id.customerContactsLoading) != null) {
                val view = this.view.findViewById<View>(R.id.customerContactsLoading)
                view.visibility = View.GONE
                // Any HTTP error cancels the reservation and shows the generic server error.
                if (t is HttpException){
                    try {
                        if (context != null) {
                            strRequestType = "BEFORECREATE"
                            callCancelReserveNumber()
                            showErrorDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!, appversion, "App", 2)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                } else {
                    if(t.message != null){
                        if (context != null) {
                            // A session-related error message posts session expiry and does not
                            // cancel the reservation. Any other message cancels and shows the
                            // server error.
                            if(t.message.toString().contains("session", ignoreCase = true)){
                                fromServices {
                                    tigoAnalytics.sendEventDetail("RE: NNIM number reserver response: ERROR", "Session expired login again!", true)
                                }
                                fromServices {
                                    msisdnEvents.postEvent(MsisdnEvent.SESSION_EXPIRED, this@AddDiplomatCustomerDetailsFragment)
                                }
                            } else if (context != null) {
                                strRequestType = "BEFORECREATE"
                                callCancelReserveNumber()
                                showErrorDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!, appversion, "App", 2)
                            }
                        }
                    } else {
                        if (context != null) {
                            strRequestType = "BEFORECREATE"
                            callCancelReserveNumber()
                            showErrorDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!, appversion, "App", 2)
                        }
                    }
                }
            }
        }
    }


    /**
     * In this function user will try to cancel the reserved number if something went wrong
     *
     */
    @SuppressLint("CheckResult")
    internal fun callCancelReserveNumber(){
        if(context != null) {
            if(this.view.findViewById<View>(R.id.customerContactsLoading) != null) {
                val view = this.view.findViewById<View>(R.id.customerContactsLoading)
                view.visibility = View.VISIBLE
                fromServices {
                    tigoAnalytics.sendEventDetail("Canceling reserved NNIM number", "Canceling reserved NNIM number Step 1", false)
                }
                val msisdn = fromServices { msisdnDomainTrimed } as String
                val sessionToken = fromServices { sessionKey } as String
                val parameters = CancelNNIMReservedNumberParameters(strRequestType, msisdn, sessionToken)
                // Cancellation has the same guard as reservation. When the fragment has no context
                // or loading view, no cancel request is sent.
                fromServices { addModifyEmailInterator }.CancelNNIMReservedNumber(parameters).observeOn(AndroidSchedulers.mainThread()).subscribe({ offers -> cancelHandleResponse(offers) }, { t -> cancelHandleError(t) })
            }
        }
    }

}
