package com.cyvafen.pesa.Morpho.initialization

import android.os.Build
import android.util.Log
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMRegistration
import com.cyvafen.pesa.main.MainActivity
import java.io.IOException
import retrofit2.HttpException

/**
 * Shows the outcome of a SIM re-registration request and decides where the back key leads.
 */
class ConnectionFragment : MorphoKotlinFragment(), EnrollContract.View {

    internal var success = 0
    private var verifyStarted = 0
    private lateinit var appversion: String

    private fun handleResultRegister(result: ResponseStatusSIMRegistration?) {
        if (activity != null) {
            if (requireView().findViewById<View>(R.id.loading_nidaverify) != null) {
                val loadingIndicator = requireView().findViewById<View>(R.id.loading_nidaverify)
                // 8 is View.GONE, so the loader is removed from layout rather than only hidden.
                loadingIndicator.visibility = 8
                // Cleared before any result is inspected, so a new registration can start whatever
                // the outcome.
                fromServices { registrationInProgress = false }
                val retailerMobileNo: String = fromServices { retailerMsisdn }
                // Drops the first three characters of the retailer number; a stored value shorter
                // than three characters throws here.
                val retailerMsisdn: String = retailerMobileNo.substring(3, retailerMobileNo.length)
                var customerMsisdn = ""

                if (fromServices { isVisitorFlag() }) {
                    if (requireView().findViewById<EditText>(R.id.visitor_msisdn_input).text.length > 0) {
                        // A number longer than 9 digits that starts with 0 is stored without the leading 0
                        val firstLetter = requireView().findViewById<EditText>(R.id.visitor_msisdn_input).text.subSequence(0, 1).toString()
                        // For example, "0123456789" (10 characters) becomes "123456789", while a
                        // 9-character entry is kept as typed. An empty field leaves customerMsisdn
                        // as "".
                        customerMsisdn = if (requireView().findViewById<EditText>(R.id.visitor_msisdn_input).text.length > 9 && firstLetter.equals("0")) {
                            requireView().findViewById<EditText>(R.id.visitor_msisdn_input).text.subSequence(1, requireView().findViewById<EditText>(R.id.visitor_msisdn_input).text.length).toString()
                        } else {
                            requireView().findViewById<EditText>(R.id.visitor_msisdn_input).text.toString()
                        }
                    }
                } else {
                    // The non-visitor flow applies the same leading-0 rule to the NIDA number
                    // field.
                    if (requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).text.length > 0) {
                        val firstLetter = requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).text.subSequence(0, 1).toString()
                        customerMsisdn = if (requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).text.length > 9 && firstLetter.equals("0")) {
                            requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).text.subSequence(1, requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).text.length).toString()
                        } else {
                            requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).text.toString()
                        }
                    }
                }

                if (result != null) {
                    // The success code is compared without regard to case.
                    if (result.statusCode.equals("SC0000", true)) {
                        // Stays 0 unless a success code arrives; nothing shown here resets it.
                        success = 1
                        val msg = getString(R.string.re_register_success)
                        ShowErroDialog(msg, "", "")
                        fromServices {
                            gaConfig.logEventTrigger(
                                "Re Registration", Build.SERIAL, requireContext(), getTrimmedMSISDN(retailerMsisdn), "Re Registration", "Re-Reg Success", getTrimmedMSISDN(customerMsisdn)
                            )
                        }
                        inMainActivity { activity: MainActivity ->
                            activity.SubscriberAdded(customerMsisdn)
                        }

                    } else {
                        inMainActivity { activity: MainActivity ->
                            activity.SubscriptionFailed(customerMsisdn)
                        }
                        // Status codes with no known message fall back to the ENGRAFI message, but
                        // the raw status code is still passed as the third argument.
                        ShowErroDialog(
                            errorMessageByCode(
                                requireContext(),
                                if (errorMessageByCode(
                                        requireContext(),
                                        result.statusCode.toString()
                                    ) != null
                                ) result.statusCode.toString() else ErrorStatus.ENGRAFI.code
                            )!!,
                            appversion, result.statusCode!!
                        )
                    }
                } else {
                    // A null response is reported with the generic ENGRAFI message and the code
                    // "En".
                    ShowErroDialog(
                        errorMessageByCode(
                            requireContext(),
                            ErrorStatus.ENGRAFI.code
                        )!!,
                        appversion, "En"
                    )
                }
            }
        }
    }

    private fun handleResultsNIDARegisterError(t: Throwable) {
        if (activity != null) {
            if (requireView().findViewById<View>(R.id.loading_nidaverify) != null) {
                // HTTP errors only clear the in-progress flag and hide the loader; no dialog is
                // shown.
                if (t is HttpException) {
                    try {
                        fromServices { registrationInProgress = false }
                        val loadingIndicator = requireView().findViewById<View>(R.id.loading_nidaverify)
                        loadingIndicator.visibility = 8
                        Log.e("Error", "HTTP Exception")
                    } catch (e: IOException) {
                        fromServices { registrationInProgress = false }
                        val loadingIndicator = requireView().findViewById<View>(R.id.loading_nidaverify)
                        loadingIndicator.visibility = 8
                        e.printStackTrace()
                    }

                } else {
                    if (t.message != null) {
                        // While the activity is finishing, a throwable with a message is ignored
                        // entirely, and the flag and loader are left as they were.
                        if (!requireActivity().isFinishing) {
                            // Any message containing "session", in any case, is handed to
                            // sessionExpired instead of clearing the flag or showing a dialog.
                            if (t.message.toString().contains("session", true)) {
                                fromServices { sessionExpired(this@ConnectionFragment) }
                            } else {
                                fromServices { registrationInProgress = false }
                                val loadingIndicator = requireView().findViewById<View>(R.id.loading_nidaverify)
                                loadingIndicator.visibility = 8
                                if (!requireActivity().isFinishing) {
                                    ShowErroDialog(
                                        errorMessageByCode(
                                            requireContext(),
                                            ErrorStatus.ENGRAFI.code
                                        )!!,
                                        appversion, "EN"
                                    )
                                }
                            }
                        }
                    } else {
                        // A throwable without a message gets the same generic dialog as the
                        // non-session case.
                        fromServices { registrationInProgress = false }
                        val loadingIndicator = requireView().findViewById<View>(R.id.loading_nidaverify)
                        loadingIndicator.visibility = 8
                        if (!requireActivity().isFinishing) {
                            ShowErroDialog(
                                errorMessageByCode(
                                    requireContext(),
                                    ErrorStatus.ENGRAFI.code
                                )!!,
                                appversion, "EN"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets each of fp1–fp10 to its "_selected" drawable. fp6–fp10 are the left-hand images and
     * fp1–fp5 the right-hand ones.
     */
    private fun disableAllFingers(dialogv: View) {
        dialogv.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_selected)
        dialogv.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_selected)
        dialogv.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_selected)
        dialogv.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_selected)
        dialogv.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_selected)

        dialogv.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_selected)
        dialogv.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_selected)
        dialogv.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_selected)
        dialogv.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_selected)
        dialogv.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_selected)
    }

    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        // The instrument is stopped on every back press, before any navigation.
        fromServices { instrument.stop() }
        // Navigation happens only while verifyStarted is not 1. Otherwise the back press is
        // consumed without leaving.
        if (verifyStarted != 1) {
            // The flags are checked in order 1, 2, 3; the first one set decides the destination,
            // and select-customer is the default.
            when {
                fromServices { backPressedFlag1 } -> {
                    fromMainActivity {
                        navigator.goTo(
                            this@ConnectionFragment.context!!.getString(R.string.api_name_fl_onboard),
                            false,
                            true
                        )
                    }
                }
                fromServices { backPressedFlag2 } -> {
                    fromMainActivity {
                        navigator.goTo(
                            this@ConnectionFragment.context!!.getString(R.string.api_name_rereg_fragment),
                            false,
                            true
                        )
                    }
                }
                fromServices { backPressedFlag3 } -> {
                    fromMainActivity {
                        navigator.goTo(
                            this@ConnectionFragment.context!!.getString(R.string.api_name_register_asim_home),
                            false,
                            true
                        )
                    }
                }
                else -> {
                    fromMainActivity {
                        navigator.goTo(
                            getString(R.string.api_name_registration_select_customer),
                            false,
                            true
                        )
                        // Runs after the select-customer navigation has been requested.
                        pickCustomerMessage()
                    }
                }
            }
        }
        // Set on every back press, including when no navigation happened.
        fromServices { backPressedEndFlag = true }
        // Always returns true, so the back press is reported as handled.
        return true
    }
}
