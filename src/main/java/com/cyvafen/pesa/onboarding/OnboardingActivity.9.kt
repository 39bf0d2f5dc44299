package com.cyvafen.pesa.onboarding

import android.app.AlertDialog
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.domain.api.requests.DeviceInfoParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyOTPRequestParameters
import com.cyvafen.pesa.domain.api.requests.SIMDetailsGroup
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDeviceInfo
import com.cyvafen.pesa.domain.api.responses.SendGuidResponse
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.retrieveSIMDetails

class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(), OnboardingView, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {


    /**
     * Guards each path that starts retailer verification, so it is not requested twice.
     */
    private var isCalledVerificationAPI: Boolean = false
    private var isAPICalling: Boolean = false
    /**
     * Once true, later device-info and header-enrichment results no longer open the dialog or
     * resend device info.
     */
    private var mAlertDialogDisplayed = false
    private var mAlertDialog: AlertDialog? = null
    private lateinit var MessageDesc: String
    private lateinit var MessageTitle: String
    private var MSISDNmatched = false
    @RequiresApi(26)
    private fun setDeviceInfo(successOtp: Boolean) {
        findViewById<View>(R.id.loading_onboard_loader).visibility = View.VISIBLE
        Log.e("Cyvanor Devide ID","--" +  Build.SERIAL)
        val deviceid =   fromServices { it.msisdn }
        var deviceverificationId =  fromServices { it.guid }
        val manufacturer =   Build.MANUFACTURER
        val phid = Build.MODEL

        var phtype = "Phone"
        if (resources.getBoolean(R.bool.isTablet)) {
            phtype = "Tablet"
        }

        val Longitude =  fromServices { it.longitude }
        val Latitude =   fromServices { it.latitude }
        val LocLanguage =   fromServices { it.languageKey }.toString()
        // This value is sent as action, while the defLanguage field of the request is sent as an
        // empty string.
        val defLanguage =   "app_launch"
        val manufacturerVersion =   Build.VERSION.RELEASE

        val macHex = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96")
        // If retrievePureNumericVersion returns null, productVersion is just "-AgentApp".
        val productType = (macHex ?: "") + "-AgentApp"

        var mSimDetailsGroups = ArrayList<SIMDetailsGroup>()
        // On API 21 and below the list holds one placeholder group with empty strings and a null
        // subscriberID, so the request never carries an empty SIM list.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            mSimDetailsGroups = retrieveSIMDetails(this)
        } else {
            val mSimDetailsGroup = SIMDetailsGroup()
            mSimDetailsGroup.ICCID = ""
            mSimDetailsGroup.subscriberID = null
            mSimDetailsGroup.SIMOperator = ""
            mSimDetailsGroup.networkOperator = ""
            mSimDetailsGroup.lineID = ""
            mSimDetailsGroup.IMEI = ""
            mSimDetailsGroups.add(mSimDetailsGroup)
        }

        // Create Device Info ==> Request
        val deviceInfo = DeviceInfoParameters(
                guid = deviceverificationId,
                knownMsisdn = deviceid,
                deviceApplicationType = "App",
                manufacture = manufacturer,
                phid = phid,
                phType = phtype,
                locLanguage = LocLanguage,
                defLanguage = "",
                latitude = Latitude,
                longitude = Longitude,
                action = defLanguage,
                successOtp = successOtp,
                os = "Android",
                manufactureVersion = manufacturerVersion,
                productVersion = productType,
                mSimDetailsGroup = mSimDetailsGroups)

        Log.e("Reg", deviceInfo.toString())


        fromServices { it.saveDeviceInfoInterator }.saveDeviceInfo(deviceInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleResultsDeviceInfo, ::handleErrorDeviceInfo)
    }
    private fun handleResultsDeviceInfo(result: ResponseStatusDeviceInfo) {
        // HIDE LOADER
        findViewById<View>(R.id.loading_onboard_loader).visibility = View.GONE
        // PROCESSING DATA
        if (null != result) {

            isAPICalling = false

            // The !! throws if askForOTP is missing. When false, retailer verification runs at
            // most once; when true, the OTP dialog is shown.
            if (!result.askForOTP!!) {

                if(!isCalledVerificationAPI) {
                    getretailerverificationdata()
                }


            } else {


                // This guard lets only the first OTP prompt open the dialog; later results leave
                // it alone.
                if (!mAlertDialogDisplayed) {
                    mAlertDialogDisplayed = true
                    // Both lateinit fields must be set before ShowDialog reads them. The !! throws
                    // if the server omits either one.
                    MessageDesc = result.message!!
                    MessageTitle = result.message_Title!!
                    // Showing a dialog on a finishing activity would fail, so it is skipped.
                    if (!isFinishing) {
                        ShowDialog()
                    }
                }
            }
        } else {
            if (!isFinishing) {

                Toast.makeText(this, getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun handleResultsOTP(result: ResponseStatusDeviceInfo) {
        // HIDE LOADER
        findViewById<View>(R.id.loading_onboard_loader).visibility = View.GONE
        // PROCESSING DATA
        if (null != result) {

            // Check for Failure Cases

            if (result.status.equals("OK", ignoreCase = true)) {

                // A successful resend reopens the OTP dialog so the user can enter the new code.
                if (!isFinishing) {
                    ShowDialog()
                }
            } else {
                if (!isFinishing) {
                    // The "resendotp" tag marks the error as coming from the resend path. The
                    // verify path uses "verify".
                    ShowErroDialog(errorMessageByCode(this, ErrorStatus.SERVER.code)!!, "resendotp")
                }
            }
        } else {
            if (!isFinishing) {
                ShowErroDialog(errorMessageByCode(this, ErrorStatus.SERVER.code)!!, "resendotp")
            }
        }
    }
    @RequiresApi(api = 26)
    private fun handleResultsHE(result: SendGuidResponse?) {
        // HIDE LOADER
        findViewById<View>(R.id.loading_onboard_loader).visibility = View.GONE
        // PROCESSING DATA
        if (null != result) {

            // successOtp is true only when the returned msisdn equals the stored one. A null
            // result counts as no match, and nothing is sent once the dialog has been shown.
            if (result.msisdn.equals(fromServices { it.msisdn })) {

                if (!mAlertDialogDisplayed) {
                    MSISDNmatched = true
                    setDeviceInfo(MSISDNmatched)
                }
            }else {
                if (!mAlertDialogDisplayed) {
                    MSISDNmatched = false
                    setDeviceInfo(MSISDNmatched)
                }
            }

        } else {
            if (!mAlertDialogDisplayed) {
                MSISDNmatched = false
                setDeviceInfo(MSISDNmatched)
            }
        }
    }
    private fun handleResponse(result: ResponseStatus) {
        // HIDE LOADER
        findViewById<View>(R.id.loading_onboard_loader).visibility = View.GONE
        Log.e("Response", "ResponseSMS" + result.toString() + result.status)


        // PROCESSING DATA
        if (null != result) {


            // Check for Failure Cases

            if (result.status.equals("OK", ignoreCase = true) ) {

                // mAlertDialog must already exist when a verify result arrives. The !! throws
                // otherwise.
                if(mAlertDialog!!.isShowing) {
                    mAlertDialog!!.dismiss()
                }
                // After a successful OTP check the dialog is closed and retailer verification
                // continues, unless it was already started.
                if(!isCalledVerificationAPI) {
                    getretailerverificationdata()
                }


            } else {

                if(mAlertDialog!!.isShowing) {
                    mAlertDialog!!.dismiss()
                }



                if (!isFinishing) {
                    ShowErroDialog(errorMessageByCode(this, ErrorStatus.SERVER.code)!!, "verify")
                }

            }

        } else {

            if(mAlertDialog!!.isShowing) {
                mAlertDialog!!.dismiss()
            }


            if (!isFinishing) {
                ShowErroDialog(errorMessageByCode(this, ErrorStatus.SERVER.code)!!, "verify")
            }
        }
    }

    private fun verifyOTP(otp: String) {
        findViewById<View>(R.id.loading_onboard_loader).visibility = View.VISIBLE


        var verifyGuid =  fromServices { it.guid }
        // The OTP is checked against the same guid that the device-info request sent.
        var verifyOTPParameters = RegistrationVerifyOTPRequestParameters(Guid = verifyGuid, otp = otp)
        fromServices { it.saveDeviceInfoInterator }.verifyOTP(verifyOTPParameters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleResponse, ::handleErrorVerify)
    }
    /**
     * This builds the same payload as setDeviceInfo, except that successOtp is always false. It is
     * sent to ResendOTP, and the result goes to handleResultsOTP.
     */
    private fun resendOTP() {

        findViewById<View>(R.id.loading_onboard_loader).visibility = View.VISIBLE
        val deviceid =   fromServices { it.msisdn }
        val deviceverificationId =   fromServices { it.guid }
        val manufacturer =   Build.MANUFACTURER
        val phid = Build.MODEL

        var phtype = "Phone"
        if (resources.getBoolean(R.bool.isTablet)) {
            phtype = "Tablet"
        }
        val Longitude =   fromServices { it.longitude }
        val Latitude =   fromServices { it.latitude }
        val LocLanguage =    fromServices { it.languageKey }.toString()
        val defLanguage =   "app_launch"
        val manufacturerVersion =   Build.VERSION.RELEASE
        val macHex = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96")
        val productType = (macHex ?: "") + "-AgentApp"
        var mSimDetailsGroups = ArrayList<SIMDetailsGroup>()
        if (android.os.Build.VERSION.SDK_INT > 21) {
            mSimDetailsGroups = retrieveSIMDetails(this)
        } else {
            val mSimDetailsGroup = SIMDetailsGroup()
            mSimDetailsGroup.ICCID = ""
            mSimDetailsGroup.subscriberID = null
            mSimDetailsGroup.SIMOperator = ""
            mSimDetailsGroup.networkOperator = ""
            mSimDetailsGroup.lineID = ""
            mSimDetailsGroup.IMEI = ""
            mSimDetailsGroups.add(mSimDetailsGroup)
        }

        // Create Device Info ==> Request
        val deviceInfo = DeviceInfoParameters(
                guid = deviceverificationId,
                knownMsisdn = deviceid,
                deviceApplicationType = "App",
                manufacture = manufacturer,
                phid = phid,
                phType = phtype,
                locLanguage = LocLanguage,
                defLanguage = "",
                latitude = Latitude,
                longitude = Longitude,
                action = defLanguage,
                successOtp = false,
                os = "Android",
                manufactureVersion = manufacturerVersion,
                productVersion = productType,
                mSimDetailsGroup = mSimDetailsGroups
        )




        fromServices { it.saveDeviceInfoInterator }.ResendOTP(deviceInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleResultsOTP, ::handleErrorResendOTP)
    }
}
