package com.cyvafen.pesa.Morpho.initialization

import android.os.CountDownTimer
import android.util.Log
import android.view.View
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.domain.api.requests.AutoBarMSISDNParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAutoBarMSISDN
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import kotlinx.android.synthetic.main.fragment_confirm_msisdn_nida_check.*
import retrofit2.HttpException

/**
 * Fragment that submits a request to bar the customer's MSISDN against their NIN and reports the
 * outcome or any error in a dialog.
 */
class ConfirmMsisdnNIDACheckFragment : MorphoKotlinFragment(), EnrollContract.View{

    private lateinit var appversion:String


    /**
     * Set to 1 only when the bar request returns status code "SC0000".
     */
    private var success = 0;


    private var verifyFPCountTimer: CountDownTimer? = null;
    /**
     * Reset to 0 when NIDA verification fails, so the user can start verification again.
     */
    private var verifyStarted = 0;

    private fun handleResultsNIDAError(t: Throwable) {
        // Results can arrive after the fragment is detached, when requireContext() would throw, so
        // every step is skipped without a context.
        if (context != null) {

            //After error and no success
            if (loading_nidaverify != null)
            {
                // Shows the NIDA id field and scan button again so a new attempt can be made.
                verifyStarted = 0
                tv_nida_id.visibility = View.VISIBLE
                barcode_scan_nida.visibility = View.VISIBLE
                if (activity != null) {
                    if (t is HttpException) {

                        try {
                            fromServices { sessionTimer.reset() }
                            // Passing false hides the circular progress overlay, using the
                            // verification countdown timer.
                            displayCircularProgressBar(
                                requireContext(),
                                false,
                                circularProgressBarLayout,
                                countDownProgressbar,
                                progressCountDown,
                                progressLoadingMessage,
                                progressbar,
                                verifyFPCountTimer
                            )
                            loading_nidaverify!!.visibility = View.GONE
                            Log.e("Error", "HTTP Exception");
                        } catch (e: IOException) {
                            fromServices { sessionTimer.reset() }
                            displayCircularProgressBar(
                                requireContext(),
                                false,
                                circularProgressBarLayout,
                                countDownProgressbar,
                                progressCountDown,
                                progressLoadingMessage,
                                progressbar,
                                verifyFPCountTimer
                            )
                            loading_nidaverify!!.visibility = View.GONE
                            e.printStackTrace()
                        }
                    } else if (t.message != null) {
                        if (!activity!!.isFinishing) {
                            // Any error message containing "session", in any case, opens the
                            // session-expired dialog instead of the generic error dialog.
                            if (t.message.toString().contains("session", ignoreCase = true)) {
                                fromServices { showSessionExpireDialog() }
                            } else {
                                fromServices { sessionTimer.reset() }
                                displayCircularProgressBar(
                                    requireContext(),
                                    false,
                                    circularProgressBarLayout,
                                    countDownProgressbar,
                                    progressCountDown,
                                    progressLoadingMessage,
                                    progressbar,
                                    verifyFPCountTimer
                                )
                                loading_nidaverify!!.visibility = View.GONE
                                if (!activity!!.isFinishing) {
                                    // Throws NullPointerException if no message is mapped for the
                                    // ENGRAFI code.
                                    ShowErroDialog(
                                        errorMessageByCode(
                                            requireContext(),
                                            ErrorStatus.ENGRAFI.code
                                        )
                                            ?: throw NullPointerException(),
                                        appversion,
                                        "EN"
                                    )
                                }
                            }
                        }
                    } else {
                            fromServices { sessionTimer.reset() }
                            displayCircularProgressBar(requireContext(),false,circularProgressBarLayout, countDownProgressbar, progressCountDown, progressLoadingMessage, progressbar,verifyFPCountTimer)
                            loading_nidaverify!!.visibility = View.GONE
                        if (!activity!!.isFinishing) {
                            ShowErroDialog(
                                errorMessageByCode(
                                    requireContext(),
                                    ErrorStatus.ENGRAFI.code
                                )
                                    ?: throw NullPointerException(),
                                appversion,
                                "EN"
                            )
                        }
                    }
                }
            }
        }
    }


    //Api call
    internal fun CallBarAPI() {

        // Sending the request counts as user activity, so the session timer starts over.
        fromServices { sessionTimer.reset() }

        if (loading_nidaverify != null)
            loading_nidaverify!!.visibility = View.VISIBLE

        // Each `as String` cast throws if the service value is null or not a String.
        val customer_msisdn = fromServices { customerMsisdn } as String
        val customerNin = fromServices { customerNIN } as String
        val agentTrimmedMsisdn = getTrimmedMSISDN(fromServices { agentMsisdn } as String)
        val agentItName = fromServices { agentName } as String

        // Argument order is agent name, trimmed agent MSISDN, the fixed value "4", customer NIN,
        // then customer MSISDN.
        val autoBarRequestMsisdnParam: AutoBarMSISDNParameters = AutoBarMSISDNParameters(agentItName, agentTrimmedMsisdn, "4", customerNin, customer_msisdn)

        val handleAutobarApiCall = fromServices { fingerPrintInterator } as FingerPrintInterator
        // Results are delivered on the main thread, because both handlers change views and show
        // dialogs.
        var mAutoBarMSISDNApi: Observable<ResponseStatusAutoBarMSISDN> = handleAutobarApiCall.autoBarMSISDN(autoBarRequestMsisdnParam).observeOn(AndroidSchedulers.mainThread())

        mAutoBarMSISDNApi.subscribe(
            { handleAutoBarRequestParam(it) },
            { handleErrorAutoBarRequest(it) }
        )
    }

    private fun handleAutoBarRequestParam(responseStatus: ResponseStatusAutoBarMSISDN) {

        if (context != null) {
            if (loading_nidaverify != null) {
                loading_nidaverify!!.visibility = View.GONE
            }
            // "SC0000" is the only status treated as success; its dialog gets empty version and
            // code arguments.
            if (responseStatus.statusCode.equals("SC0000")) {
                success = 1
                ShowErroDialog(
                    getString(R.string.bar_request_submitted_successfully),
                    "",
                    ""
                )

            } else {

                // Uses the status code's own message when one is mapped, otherwise the generic
                // ENGRAFI message. The raw status code is passed as the third argument, and a null
                // code throws NullPointerException.
                ShowErroDialog(
                    errorMessageByCode(
                        requireContext(),
                        if (errorMessageByCode(
                                requireContext(),
                                responseStatus.statusCode.toString()
                            ) != null
                        ) responseStatus.statusCode.toString() else ErrorStatus.ENGRAFI.code
                    )
                        ?: throw NullPointerException(), appversion, responseStatus.statusCode ?: throw NullPointerException()
                )
            }
        }
    }

    private fun handleErrorAutoBarRequest(t: Throwable) {
        if (context != null) {
            if (loading_nidaverify != null) {
                loading_nidaverify!!.visibility = View.GONE
            }
            // An HTTP error only logs and shows no dialog to the user.
            if (t is HttpException) {

                try {
                    Log.e("Error", "HTTP Exception");
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } else if (t.message != null) {
                // Dialogs are shown only while the activity is not finishing.
                if (!requireActivity().isFinishing) {
                    if (t.message.toString().contains("session", ignoreCase = true)) {
                        fromServices { showSessionExpireDialog() }
                    } else {
                        if (!requireActivity().isFinishing) {
                            ShowErroDialog(
                                getString(R.string.something_went_wrong_please_try_again),
                                appversion,
                                "EN"
                            )
                        }
                    }
                }
            } else {
                if (!requireActivity().isFinishing) {
                    ShowErroDialog(
                        getString(R.string.something_went_wrong_please_try_again),
                        appversion,
                        "EN"
                    )
                }
            }
        }
    }
}
