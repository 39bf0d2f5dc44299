package com.cyvafen.pesa.Morpho.initialization

import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.requests.SIMNidaCheckParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.IOException
import retrofit2.HttpException

/**
 * Looks up the parent's registration by MSISDN and fills the parent name fields before NIDA
 * verification of a minor.
 */
class AddMinorDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {


    /**
     * Holds the countdown returned by displayCircularProgressBar when the NIDA lookup starts.
     */
    private var verifyFPCountTimer: CountDownTimer? = null
    private var isVisitor: Boolean = false

    private var appversion = ""

    internal fun getUserDetails_2() {
        // Shows the verification panel and the circular countdown before the request, so the user
        // sees progress while waiting.
        view!!.findViewById<View>(R.id.minor_nidaverify).visibility = View.VISIBLE
        verifyFPCountTimer = requireContext().displayCircularProgressBar(
            true,
            view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
            view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
            view!!.findViewById<TextView>(R.id.progressCountDown),
            view!!.findViewById<TextView>(R.id.progressLoadingMessage),
            view!!.findViewById<ProgressBar>(R.id.progressbar)
        )

        // The parent MSISDN is trimmed with getTrimmedMSISDN before it is sent.
        var trimmedMSISDN = view!!.findViewById<EditText>(R.id.parent_msisdn_input).text.toString().getTrimmedMSISDN()
        val parameters = SIMNidaCheckParameters(trimmedMSISDN)
        Log.e("Paramters", parameters.toString())
        // Results are observed on the main thread because both handlers update views and show
        // dialogs.
        fromServices(
            this@AddMinorDetailsFragment
        ) { it.fingerPrintInterator }.SIMNidaCheck(parameters).observeOn(
            AndroidSchedulers.mainThread()
        )
            .subscribe(Consumer<ResponseStatusSIMNidaCheck> { handleResultNIDAData(it) },
                Consumer<Throwable> { handleResultsNIDADataError(it) })
    }

    private fun handleResultNIDAData(responseStatus: ResponseStatusSIMNidaCheck?) {
        fromServices(
            this@AddMinorDetailsFragment
        ) { it.fingerPrintInterator }

        if (responseStatus != null) {

            // Only a case-insensitive "SC0000" counts as success. Any other status is mapped to an
            // error message below.
            if (responseStatus.status!!.equals("SC0000", true)) {
                if (responseStatus.respData != null && responseStatus.respData!!.size > 0) {

                    if (responseStatus.respData!!.get(0).registrationDTO != null) {
                        if (responseStatus.respData!!.get(0).registrationDTO!!.registrationType != null) {
                            // Only the first respData entry is used. A case-insensitive
                            // "BIOMETRIC" registration fills the parent fields and goes on to
                            // verifyNida. Any other type is accepted only for visitors.
                            if (responseStatus.respData!!.get(0).registrationDTO!!.registrationType.equals(
                                    "BIOMETRIC",
                                    true
                                )
                            ) {
                                // proofNumber and customerDetails are force-unwrapped, so a
                                // biometric record without them throws here instead of reaching an
                                // error dialog.
                                val proofNumber =
                                    responseStatus.respData!!.get(0).registrationDTO!!.proofNumber!!
                                val firstName =
                                    responseStatus.respData!!.get(0).customerDetails!!.firstName
                                val middleName =
                                    responseStatus.respData!!.get(0).customerDetails!!.middleName
                                val lastName =
                                    responseStatus.respData!!.get(0).customerDetails!!.lastName
                                // The proof number is stored as nidaNumber on the interactor
                                // before verifyNida is called.
                                fromServices(
                                    this@AddMinorDetailsFragment
                                ) { it.fingerPrintInterator.nidaNumber = proofNumber }

                                view!!.findViewById<EditText>(R.id.parent_first_name).setText(firstName)
                                view!!.findViewById<EditText>(R.id.parent_middle_name).setText(middleName)
                                view!!.findViewById<EditText>(R.id.parent_last_name).setText(lastName)
                                verifyNida()
                            } else {
                                // Visitors may continue without a biometric registration
                                if (isVisitor) {
                                    val proofNumber =
                                        responseStatus.respData!!.get(0).registrationDTO!!.proofNumber!!
                                    val firstName =
                                        responseStatus.respData!!.get(0).customerDetails!!.firstName
                                    val middleName =
                                        responseStatus.respData!!.get(0).customerDetails!!.middleName
                                    val lastName =
                                        responseStatus.respData!!.get(0).customerDetails!!.lastName
                                    fromServices(
                                        this@AddMinorDetailsFragment
                                    ) { it.fingerPrintInterator.nidaNumber = proofNumber }

                                    view!!.findViewById<EditText>(R.id.parent_first_name).setText(firstName)
                                    view!!.findViewById<EditText>(R.id.parent_middle_name).setText(middleName)
                                    view!!.findViewById<EditText>(R.id.parent_last_name).setText(lastName)
                                    verifyNida()

                                } else {
                                    hideLoader()
                                    ShowErroDialog(
                                        getString(R.string.nida_not_verified),
                                        appversion,
                                        "En"
                                    )
                                }
                            }
                        } else {
                            // A missing registration type, registrationDTO or empty respData all
                            // show the same no-data message.
                            hideLoader()
                            ShowErroDialog(
                                getString(R.string.no_data_for_number),
                                appversion,
                                "En"
                            )
                        }

                    } else {
                        hideLoader()
                        ShowErroDialog(
                            getString(R.string.no_data_for_number),
                            appversion,
                            "En"
                        )
                    }

                } else {
                    hideLoader()
                    ShowErroDialog(
                        getString(R.string.no_data_for_number),
                        appversion,
                        "En"
                    )
                }

            } else {
                hideLoader()
                // The raw status is shown only if errorMessageByCode knows it, otherwise the
                // ENGRAFI message is used. The raw status is still passed as the third argument,
                // where other error dialogs pass "En".
                ShowErroDialog(
                    errorMessageByCode(
                        requireContext(),
                        if (errorMessageByCode(
                                requireContext(),
                                responseStatus.status.toString()
                            ) != null
                        ) responseStatus.status.toString() else ErrorStatus.ENGRAFI.code
                    )!!, appversion, responseStatus.status!!
                )
            }

        } else {
            // A null response gets the ENGRAFI fallback message.
            hideLoader()
            ShowErroDialog(
                errorMessageByCode(
                    requireContext(),
                    ErrorStatus.ENGRAFI.code
                )!!, appversion, "En"
            )
        }
    }

    private fun handleResultsNIDADataError(throwable: Throwable) {

        // The handler can run after the fragment is detached, so the loader is hidden only while a
        // context is attached.
        if (context != null)
            hideLoader()


        if (throwable is HttpException) {
            try {
                fromServices(this@AddMinorDetailsFragment) { it.fingerPrintInterator }
                }
                catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (throwable.message != null) {

                if (context != null) {
                    // An error message containing "session", in any case, starts the
                    // session-expired flow instead of an error dialog.
                    if (throwable.message.toString().contains("session", true)) {
                        fromServices(this) { it.sessionExpired(this@AddMinorDetailsFragment) }
                    } else {
                        fromServices(this) { it.fingerPrintInterator }

                        ShowErroDialog(
                            errorMessageByCode(
                                requireContext(),
                                ErrorStatus.ENGRAFI.code
                            )!!, appversion, "En"
                        )

                    }
                }

            } else {
                fromServices(
                    this
                ) { it.fingerPrintInterator }
                // With no error message, the dialog is shown only while the activity is not
                // finishing.
                if (!requireActivity().isFinishing) {
                    ShowErroDialog(
                        errorMessageByCode(
                            requireContext(),
                            ErrorStatus.ENGRAFI.code
                        )!!, appversion, "En"
                    )
                }
            }
        }
    }
}
