package com.cyvafen.pesa.Morpho.initialization

import android.util.Log
import android.view.View
import android.widget.EditText
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import retrofit2.HttpException

// This file is an excerpt of the class AddEntityDetailsFragment. It covers the NIDA
// verification request and the handling of its results and errors.
// Members used here that are declared in other parts of the class:
//   fun getSelectedFinger(): String
//   fun hideLoader()
//   private fun nidaFingerLess(responseStatus: ResponseStatusNIDA)
//   fun retryAgain()
//   fun ShowErroDialog(message: String, av: String, mc: String)
class AddEntityDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {

    private lateinit var CaptureImage: String
    private lateinit var appversion: String

    private var verifyStarted = 0
    var scanInitiated = 0


    private lateinit var SelectedFinger: String

    private lateinit var entityVerifyingOfficer: EntityVerifyingOfficer

    private var isNIDAVerified = false
    private var retryCountNIDA011 = 0
    lateinit var availableFP: List<String>
    private var isRequestSubmittedFLess = false
    private var isDefectFP = false
    private var isFirstRequestFLess = false

    fun verifyNida() {
        verifyStarted = 1
        fromServices(view = this) {
            cachedParentSelectedFinger = this@AddEntityDetailsFragment.getSelectedFinger()
        }

        Log.e("IndexFinger----", SelectedFinger)
        var strOwnerMSISDN = fromServices(view = this) { cachedRetailerMsisdn } as String
        // Drops the first three characters of the cached number. For example, a 12-character value
        // becomes 9 characters. A value shorter than 3 throws.
        strOwnerMSISDN = strOwnerMSISDN.substring(3, strOwnerMSISDN.length)
        if(0 < ("").length) {
            if(("") == fromServices(view = this) { cachedFingerPrintImage }) {
                CaptureImage = ""
            }
        }
        var strOwnerIDProof = fromServices(view = this) { cachedIdProof } as String

        // Removes every platform line separator, so the image string is sent as a single line.
        CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "", false)
        val strValidNIDA = NIDAValidateRequestParameters(
            fngr = SelectedFinger,
            strCaptureImage = CaptureImage,
            strBankID = "8",
            strCaptureType = strOwnerIDProof,
            strServiceType = "4",
            strcaptureFormat = "RAW",
            vertyfingCode = "testone",
            craeatedBy = "TPESA",
            channel = "NIDA",
            strMSISDN = getTrimmedMSISDN(strOwnerMSISDN),
            strNIDA = fromServices(view = this) { cachedNidaNumber } as String,
            replacingName = "MERCHANT", repeatcount = "", verificationType = null,
            webusername = "", companyName = "", billNumber = "", appVersion = appversion
        )

        // Results are delivered on the main thread because both handlers touch views and show
        // dialogs.
        val manRegBio_VerifyNIDA: Observable<ResponseStatusNIDA> = (fromServices(view = this) { fingerPrintInterator } as FingerPrintInterator)
            .VerifyNIDA(strValidNIDA)
            .observeOn(AndroidSchedulers.mainThread())
        manRegBio_VerifyNIDA.subscribe(this::handleResultNIDA, this::handleResultsNIDAError)
    }


    private fun handleResultNIDA(responseStatus: ResponseStatusNIDA?) {
        // A result that arrives after the fragment is detached or its view is gone is dropped. In
        // that case verifyStarted stays 1 and the loader is not hidden.
        if (context != null && view?.findViewById<View>(R.id.loading_nidaverify) != null) {
            verifyStarted = 0
            hideLoader()
            var strOwnerMSISDN = fromServices(view = this) { cachedRetailerMsisdn } as String
            strOwnerMSISDN = strOwnerMSISDN.substring(3, strOwnerMSISDN.length)
            if (responseStatus != null) {
                if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
                    // On success the same id goes into the shared cache and into
                    // entityVerifyingOfficer. scanInitiated becomes 10 here and 15 on NIDA010.
                    fromServices(view = this) { cachedEntityVerificationIndex = responseStatus.id }
                    scanInitiated = 10
                    isNIDAVerified = true
                    val view = requireView()
                    val accountNumberInput = view.findViewById<EditText>(R.id.owner_msisdn_input)
                    // Locks the owner number once verification succeeds, so a verified number
                    // cannot be edited afterwards.
                    accountNumberInput.isEnabled = false
                    entityVerifyingOfficer.officerNidaVerificationIndex = responseStatus.id
                } else {
                    // Reset on every non-success code, so only a NIDA006 response leaves
                    // isDefectFP true.
                    isDefectFP = false
                    if (responseStatus.statusCode.equals("NIDA006", ignoreCase = true)) {
                        isDefectFP = true
                        // fingerIndexes is pipe-separated, so "1|6" gives ["1", "6"]. A null value
                        // throws here.
                        availableFP = responseStatus.fingerIndexes!!.split("|")
                        ShowErroDialog(
                            message = getString(R.string.finger_mismatch_006),
                            av = appversion,
                            mc = responseStatus.statusCode!!
                        )
                    } else if (responseStatus.statusCode.equals("NIDA007", ignoreCase = true)) {
                        ShowErroDialog(
                            mc = responseStatus.statusCode!!,
                            av = appversion,
                            message = getString(R.string.fingerless_007)
                        )

                        // NIDA007 and NIDA009 both switch to the fingerless flow. Only NIDA007
                        // shows a dialog first, and isFirstRequestFLess tells the two apart.
                        isFirstRequestFLess = true
                        fromServices(view = this) { cachedFingerless = true }
                        nidaFingerLess(responseStatus)
                    } else if (responseStatus.statusCode.equals("NIDA008", ignoreCase = true)) {
                        ShowErroDialog(
                            mc = responseStatus.statusCode!!,
                            av = appversion,
                            message = getString(R.string.fingerless_008)
                        )
                    } else if (responseStatus.statusCode.equals("NIDA009", ignoreCase = true)) {
                        isFirstRequestFLess = false
                        fromServices(view = this) { cachedFingerless = true }
                        nidaFingerLess(responseStatus)
                    } else if (responseStatus.statusCode.equals("NIDA010", ignoreCase = true)) {
                        ShowErroDialog(
                            mc = responseStatus.statusCode!!,
                            av = appversion,
                            message = getString(R.string.fless_max_try)
                        )
                        scanInitiated = 15
                    } else if (responseStatus.statusCode.equals("NIDA011", ignoreCase = true)) {
                        // Retries while the counter is at most 3. Consecutive NIDA011 responses
                        // therefore trigger four automatic retries, and the fifth shows the
                        // dialog. The counter is reset only at that point, not on success.
                        if (retryCountNIDA011 > 3) {
                            retryCountNIDA011 = 0
                            ShowErroDialog(
                                mc = responseStatus.statusCode!!,
                                av = appversion,
                                message = getString(R.string.try_again)
                            )
                        } else {
                            retryCountNIDA011++
                            fromServices(view = this) { cachedFingerPrintImage = "" }
                            retryAgain()
                        }
                        isRequestSubmittedFLess = false
                    } else {
                        ShowErroDialog(
                            mc = responseStatus.statusCode!!,
                            av = appversion,
                            message = errorMessageByCode(
                                requireContext(), responseStatus.statusCode.toString().takeIf {
                                    // Unmapped codes fall back to the ENGRAFI message. The outer
                                    // !! then relies on ENGRAFI having a message.
                                    errorMessageByCode(
                                        requireContext(),
                                        responseStatus.statusCode.toString()
                                    ) != null
                                } ?: ErrorStatus.ENGRAFI.code)!!
                        )
                    }
                }
            } else {
                // A null response is reported with code "En".
                ShowErroDialog(
                    mc = "En",
                    av = appversion,
                    message = errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!
                )
            }
        }
    }



    private fun handleResultsNIDAError(t: Throwable) {

        if (context != null && view?.findViewById<View>(R.id.loading_nidaverify) != null) {
            hideLoader()
            verifyStarted = 0
            if (activity != null) {
                // An HTTP failure only clears cachedNidaVerified and logs. No dialog is shown.
                if (t is HttpException) {

                    try {
                        fromServices(view = this) { cachedNidaVerified = false }
                        Log.e("Error", "HTTP Exception")
                    } catch (e: IOException) {
                        fromServices(view = this) { cachedNidaVerified = false }
                        e.printStackTrace()
                    }
                } else {

                    //unknown exception
                    if (t.message != null) {
                        // Dialogs are skipped while the activity is finishing.
                        if (!activity!!.isFinishing) {
                            // A message containing "session" in any case logs out instead of
                            // showing an error.
                            if (t.message.toString().contains("session", true)) {
                                fromServices(view = this) { logout(this@AddEntityDetailsFragment) }
                            } else {
                                fromServices(view = this) { cachedNidaVerified = false }

                                if (!activity!!.isFinishing) {


                                    ShowErroDialog(
                                        mc = "EN",
                                        av = appversion,
                                        message = errorMessageByCode(
                                            requireContext(),
                                            ErrorStatus.ENGRAFI.code
                                        )!!
                                    )
                                }
                            }
                        }
                    } else {
                        fromServices(view = this) { cachedNidaVerified = false }

                        if (!activity!!.isFinishing) {

                            ShowErroDialog(
                                mc = "EN",
                                av = appversion,
                                message = errorMessageByCode(
                                    requireContext(),
                                    ErrorStatus.ENGRAFI.code
                                )!!
                            )
                        }
                    }
                }
            }
        }
    }

}
