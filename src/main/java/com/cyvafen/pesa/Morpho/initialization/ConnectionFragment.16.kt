package com.cyvafen.pesa.Morpho.initialization

import android.util.Log
import android.view.View
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.requests.CreateRetailerParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCreateRetailer
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.IOException
import java.util.Locale
import retrofit2.HttpException

class ConnectionFragment : MorphoKotlinFragment(), EnrollContract.View {

    private var appversion: String = ""

    private fun CreaterRetailerDetails() {
        // Both guards return before the spinner is shown and the screen is locked, so no request
        // is sent.
        if (context == null)
            return;
        if ((view.findViewById<View>(R.id.loading_nidaverify) == null)) {
            return;
        };
        view.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
        fromServices { lockScreen() }
        // Numbers longer than nine digits lose a leading 0 or a three-digit country prefix
        var parentMobileNumber = fromServices { preferences.parentMsisdn }
        when {
            parentMobileNumber.isNotEmpty() -> {
                // substring(0, 1) is reached only for a non-empty number. An empty number is
                // passed on unchanged.
                val ParentMobileNumberzeroOrNot = parentMobileNumber.substring(0, 1)
                parentMobileNumber = when {
                    parentMobileNumber.length > 9 && ParentMobileNumberzeroOrNot.equals("0") -> {
                        parentMobileNumber.substring(1, parentMobileNumber.length)
                    };
                    parentMobileNumber.length > 9 -> {
                        parentMobileNumber.substring(3, parentMobileNumber.length)
                    }
                    else -> {
                        parentMobileNumber.toString()
                    }

                }
            }

        }
        val mobileNumber = fromServices { preferences.msisdn }
        // If msisdn is empty, this stays "" and is sent to getTrimmedMSISDN as is.
        var accountInfoRequestModelNumber_Zero_or_Not = ""
        when {
            mobileNumber.isNotEmpty() -> {
                accountInfoRequestModelNumber_Zero_or_Not = mobileNumber.substring(0, 1)
                // The variable first holds only the first character, then is overwritten with the
                // normalised number. For example, "0712345678" becomes "712345678" and a
                // twelve-digit number drops its first three digits.
                accountInfoRequestModelNumber_Zero_or_Not = when {
                    mobileNumber.length > 9 && accountInfoRequestModelNumber_Zero_or_Not.equals("0") -> {
                        mobileNumber.substring(1, mobileNumber.length)
                    };
                    mobileNumber.length > 9 -> {
                        mobileNumber.substring(3, mobileNumber.length);
                    };
                    else -> {
                        mobileNumber.toString()
                    }

                }
            }
        }

        // A null locale throws here, before any request is built.
        val locale: Locale = fromServices { preferences.locale }!!;
        val language = locale.language
        // Any language other than "en" is sent as "2".
        val preferredLang = if (language.equals("en")) {
            "1"
        } else {
            "2"
        }
        val getIncomeRequestModel = CreateRetailerParameters(
                mobileNumber = getTrimmedMSISDN(accountInfoRequestModelNumber_Zero_or_Not),
                msisdn2 = "3",
                businessName = "freelancer",
                businessLocation = fromServices { preferences.businessLocation },
                businessRegNo = fromServices { preferences.businessRegNo },
                consentAgentMsisdn = getTrimmedMSISDN(parentMobileNumber),
                preferredLang = preferredLang
        )

        Log.e("Reg", getIncomeRequestModel.toString());
        // Results are moved to the main thread because both handlers change views and show
        // dialogs.
        val accountview: Observable<ResponseStatusCreateRetailer> = fromServices { saveDeviceInfoInterator }.createRetailer(getIncomeRequestModel).observeOn(AndroidSchedulers.mainThread());
        accountview.subscribe(Consumer { response -> handlecreateRetailer(response) }, Consumer { e -> handlecreateRetailerError(e) });

    }

    private fun handlecreateRetailer(offersResponse: ResponseStatusCreateRetailer?) {
        if (context == null)
            return;
        if ((view.findViewById<View>(R.id.loading_nidaverify) == null)) {
            return;
        };
        Log.e("Response", "ResponseSMS" + offersResponse.toString());
        view.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
        fromServices { unlockScreen() }
        if (offersResponse != null) {
            when {
                // Only "SC0000", in any letter case, counts as success and leaves for the main
                // screen.
                offersResponse.statusCode.equals("SC0000", ignoreCase = true) -> {
                    fromMainActivity { navigateToMain() }
                }
                offersResponse.messageTemplate != null -> {
                    if (!activity.isFinishing)
                        // A server message requires a non-null statusCode, which throws here
                        // otherwise.
                        ShowErroDialog(offersResponse.messageTemplate!!, appversion, offersResponse.statusCode!!)
                }
                else -> {
                    if (!activity.isFinishing)
                        ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
                }
            }
        } else {
            if (!activity.isFinishing)
                ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
        }


    }

    private fun handlecreateRetailerError(t: Throwable) {
        if (context == null)
            return;
        if ((view.findViewById<View>(R.id.loading_nidaverify) == null)) {
            return;
        };
        view.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
        fromServices { unlockScreen() }
        // HTTP errors are only logged. The spinner is hidden and the screen unlocked, but no
        // dialog appears.
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")

            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else if (t.message != null) {
            if (!activity.isFinishing)
                // Other errors show the raw exception text, with no version or code.
                ShowErroDialog(t.message.toString(), "", "")
        } else {
            if (!activity.isFinishing)
                ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
        }

    }

}
