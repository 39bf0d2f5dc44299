package com.cyvafen.pesa.main.money

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.FunctionsKt
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRetailerDevice
import com.cyvafen.pesa.main.TiledFragment
import java.io.IOException
import retrofit2.HttpException

class MoneyFragment : TiledFragment(), EnrollContract.View {

    private var DeviceDetailsCapturedAgterReg: Boolean = false

    private var appversion: String = "20190409"

    private var deviceInfoStep1: (services: Services) -> Unit = {
        it.coreEngineFactory.setOnGoingRegistration(true)
        NotifyProvider.mnoRequestFailed = true
        loadingview.visibility = View.GONE
    }

    private var retailerMsisdnLookup: (services: Services) -> String = {
        it.coreEngineFactory.retailerMsisdn.toString()
    }


    private var deviceInfoStep2: (services: Services) -> Unit = {
        it.coreEngineFactory.DeletePrintShare()
        it.coreEngineFactory.DeleteIPSFinger()
        it.coreEngineFactory.DeleteIPSNIDA()
        it.coreEngineFactory.DeleteMFSFinger()
        AppUtills.setSharedPreferencesString(this@MoneyFragment.requireActivity(), "CHECKSYNC", "No")
    }

    private var deviceInfoStep3: (services: Services) -> Unit = {
        val db = MyDatabase.getDatabase(activity)
        autoKycTransactionsRepository = AutoKycTransactionsRepository(
            db!!
                .autoKycClientDao(), AppExecutors()
        )
        db.autoKycPrintDao().deleteClientHeader()
        db.autoKycTemplateDao().deleteClient()
        db.autoKycBioDao().deleteClient()
        db.autoKycClientDao().deleteClient()
    }

    private var deviceInfoStep4: (services: Services) -> String =
        {
            AppUtills.getSharedPreferencesString(this@MoneyFragment.requireActivity(), "onboardtyperequested", "")
        }

    private var deviceInfoStep5: (services: Services) -> Boolean =
        {
            AppUtills.getSharedPreferencesBoolean(this@MoneyFragment.requireActivity(), "registerdevice", false)
        }


    private var deviceInfoStep7: (main: MainActivity) -> Unit = {
        it.disableNavigation(10000L)
    }

    private var deviceInfoStep8: (main: MainActivity) -> Unit = {
        it.handleAll()
        it.handleInfoUpdate()

    }

    private var deviceInfoStep9: (services: Services) -> Unit = {
        Log.e("SS", "Disable and hide handleall option")
    }



    private var deviceInfoStep11: (main: MainActivity) -> Unit = {
        it.disableNavigation(5000L)
    }

    private var deviceInfoStep12: (main: MainActivity) -> Unit = {
        it.handleAll()
        it.handleInfoUpdate()
    }

    private var deviceInfoStep13: (services: Services) -> Unit = {
        Log.e("SS", "Disable and hide handleall option")
    }

    private fun handleDeviceInfo(offersResponse: ResponseStatusRetailerDevice?) {
        Log.e("APP-LOG", "CallRetailerDeviceDetails- handleDeviceInfo")

        // The response is dropped unless the fragment still has a context and its layout still
        // holds loadingview.
        if (context != null && requireView().findViewById<View?>(R.id.loadingview) != null) {
            Log.e("Response", "ResponseSMS" + offersResponse.toString())
            // The safe cast leaves the spinner untouched if loadingview is not a RelativeLayout,
            // rather than throwing.
            val relativeLayout = requireView().findViewById<View>(R.id.loadingview) as? RelativeLayout
            relativeLayout?.visibility = View.GONE
            // Runs before the response is read, so a null or failed response still marks
            // registration as ongoing and mnoRequestFailed as true.
            FunctionsKt.fromServices(this, deviceInfoStep1)



                if (offersResponse != null) {
                    val retailerMsisdn = FunctionsKt.fromServices(
                        this,
                        retailerMsisdnLookup
                    ) as String
                    val fmsisd = retailerMsisdn.length
                    // Drops the first three characters, so a 12-character MSISDN keeps its last 9.
                    // A value shorter than 3 characters throws here, before the status code is
                    // checked.
                    val finalmsisdn =
                        retailerMsisdn.substring(3, fmsisd)
                    // The status code is compared ignoring case. A null statusCode fails the check
                    // and falls through to the error dialog branch.
                    if (offersResponse.statusCode.equals("SC0000", true)) {
                        Log.e("APP-LOG", "CallRetailerDeviceDetails- handleDeviceInfo-SC0000")
                        // The stored print, finger and NIDA data and the CHECKSYNC flag are
                        // cleared only when DeviceDetailsCapturedAgterReg is true.
                        if (DeviceDetailsCapturedAgterReg) {
                            FunctionsKt.fromServices(this, deviceInfoStep2)
                        }
                        // On every SC0000 response, the auto-KYC print header, template, bio and
                        // client rows are deleted and the repository is rebuilt. db!! throws if no
                        // database is returned.
                        FunctionsKt.fromServices(this, deviceInfoStep3)

                        // The "register" value is matched ignoring case. Any other onboard type,
                        // including the empty default, only switches to the dashboard and logs no
                        // event.
                        if ((FunctionsKt.fromServices(
                                this,
                                deviceInfoStep4
                            ) as String).equals("register", true)
                        ) {

                            // The registerdevice flag (default false) chooses between the
                            // Agent_Registration event with a 10 s navigation lock and the
                            // Agent_Staff_Registration event with a 5 s lock.
                            var isRegisterDevice = FunctionsKt.fromServices(
                                this,
                                deviceInfoStep5
                            ) as Boolean
                            if (isRegisterDevice) {

                                layout_verify_fp.visibility = View.GONE
                                nida_verification_register.visibility = View.GONE
                                cv_fingerless_fp.visibility = View.GONE
                                main_dashboard.visibility = View.VISIBLE

                                FunctionsKt.showLogoutButton(context)



                                // This local class captures the trimmed MSISDN. context is read
                                // when invoke runs, not when the class is created.
                                class AgentRegistrationLogger(private val finalmsisdn: String) :
                                    (Services) -> Unit {
                                    override fun invoke(it: Services) {
                                        it.gaConfig.logEventTrigger(
                                            "Submit_Details",
                                            Build.SERIAL,
                                            context,
                                            FunctionsKt.getTrimmedMSISDN(finalmsisdn),
                                            "Agent_Registration",
                                            "Agent_Self_Onboard_WO_Device",
                                            FunctionsKt.getTrimmedMSISDN(finalmsisdn)
                                        )
                                    }
                                }

                                FunctionsKt.fromServices(
                                    this, AgentRegistrationLogger(finalmsisdn)
                                )

                                // Navigation is disabled before handleAll and handleInfoUpdate
                                // run, so the user cannot leave while they update the screen.
                                FunctionsKt.inMainActivity(this, deviceInfoStep7)
                                FunctionsKt.fromMainActivity(this, deviceInfoStep8)

                                FunctionsKt.fromServices(this, deviceInfoStep9)
                                Log.e("APP-LOG", "app_launch 2")
                            } else {
                                layout_verify_fp.visibility = View.GONE
                                nida_verification_register.visibility = View.GONE
                                cv_fingerless_fp.visibility = View.GONE
                                main_dashboard.visibility = View.VISIBLE
                                FunctionsKt.showLogoutButton(context)



                                class AgentStaffRegistrationLogger(private val finalmsisdn: String) :
                                    (Services) -> Unit {
                                    override fun invoke(it: Services) {
                                        it.gaConfig.logEventTrigger(
                                            "Submit_Details",
                                            Build.SERIAL,
                                            context,
                                            FunctionsKt.getTrimmedMSISDN(finalmsisdn),
                                            "Agent_Staff_Registration",
                                            "Agent_Staff_Self_Onboard",
                                            FunctionsKt.getTrimmedMSISDN(finalmsisdn)
                                        )
                                    }
                                }

                                FunctionsKt.fromServices(
                                    this, AgentStaffRegistrationLogger(finalmsisdn)
                                )

                                FunctionsKt.inMainActivity(this, deviceInfoStep11)
                                FunctionsKt.fromMainActivity(this, deviceInfoStep12)

                                FunctionsKt.fromServices(this, deviceInfoStep13)
                                Log.e("APP-LOG", "app_launch 3")
                            }

                        } else {


                            layout_verify_fp.visibility = View.GONE
                            nida_verification_register.visibility = View.GONE
                            cv_fingerless_fp.visibility = View.GONE
                            main_dashboard.visibility = View.VISIBLE
                            FunctionsKt.showLogoutButton(context)

                        }


                    } else {
                        // A server-supplied message is shown with the server's status code.
                        // Without one, the local ENGRAFI text is shown with the code "En".
                        if (offersResponse.messageTemplate != null) {
                            val activity = activity
                            // A dialog is shown only while the host activity is not finishing.
                            if (!activity!!.isFinishing) {
                                val displayMessage = offersResponse.messageTemplate
                                ShowErroDialogWithExit(
                                    displayMessage!!,
                                    appversion,
                                    offersResponse.statusCode!!
                                )
                            }
                        } else {
                            val activity = activity
                            if (!activity!!.isFinishing) {
                                val engraphicaloffl = FunctionsKt.errorMessageByCode(
                                    context,
                                    ErrorStatus.ENGRAFI.code
                                )

                                ShowErroDialogWithExit(
                                    engraphicaloffl!!,
                                    appversion,
                                    "En"
                                )

                            }
                        }
                    }
                } else {
                    val activity = activity
                    if (!activity!!.isFinishing) {
                        val engraphicaloffl = FunctionsKt.errorMessageByCode(
                            context,
                            ErrorStatus.ENGRAFI.code
                        )

                        ShowErroDialogWithExit(engraphicaloffl!!, appversion, "En")

                    }
                }


        }
    }

    /**
     * This matches deviceInfoStep1 but does not set the ongoing-registration flag.
     */
    private var deviceInfoErrorStep1: (services: Services) -> Unit = {
        loadingview.visibility = View.GONE
        NotifyProvider.mnoRequestFailed = true

    }

    private fun handleDeviceInfoError(t: Throwable) {
        Log.e("APP-LOG", "CallRetailerDeviceDetails- handleDeviceInfoError")
        if (context != null && requireView().findViewById<View?>(R.id.loadingview) != null) {
            val relativeLayout = requireView().findViewById<View>(R.id.loadingview) as? RelativeLayout
            relativeLayout?.visibility = View.GONE
            FunctionsKt.fromServices(this, deviceInfoErrorStep1)
            // An HttpException is only logged and shows no dialog. The user is left with the
            // spinner hidden and no message.
            if (t is HttpException) {
                try {

                    Log.e("Error", "HTTP Exception")

                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                // A null and a non-null message both lead to the same ENGRAFI dialog.
                if (t.getMessage() != null) {

                    val activity = activity
                    if (!activity!!.isFinishing) {
                        val engraphicaloffl = FunctionsKt.errorMessageByCode(

                            context,
                            ErrorStatus.ENGRAFI.code
                        )
                        ShowErroDialogWithExit(engraphicaloffl!!, appversion, "En")
                    }
                } else {
                    val activity = activity
                    if (!activity!!.isFinishing) {
                        val engraphicaloffl = FunctionsKt.errorMessageByCode(
                            context,
                            ErrorStatus.ENGRAFI.code
                        )
                        ShowErroDialogWithExit(engraphicaloffl!!, appversion, "En")
                    }
                }
            }

        }
    }

    private fun ShowErroDialog(message: String, errortype: String) {
        try {
            val ViewDialog = LayoutInflater.from(context).inflate(R.layout.errordialog, null)

            // show() returns the AlertDialog itself, so its window and views exist from here on.
            var builder = AlertDialog.Builder(context).setView(ViewDialog).setTitle("").show()

            // A transparent window background lets the inflated layout's own background act as the
            // dialog frame.
            builder.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // Taps outside the dialog do not close it, so it can only be closed with one of its
            // buttons.
            builder.setCanceledOnTouchOutside(false)

            builder.findViewById<TextView>(R.id.error_messages_otp)!!.text = message

            // The "Agent" type (matched ignoring case) reduces the dialog to a single OK button.
            if (errortype.equals("Agent", true)) {
                ViewDialog.findViewById<Button>(R.id.error_cancel).text = "OK"
                ViewDialog.findViewById<Button>(R.id.error_confirm).visibility = View.GONE
            }

            // Each listener receives the shown dialog so it can close it.
            val errorlistner = ErroDialogCancelListener(builder)

            val errorlistnerforconfrim = ErroDialogConfirmListener(builder)

                ViewDialog!!.findViewById<Button>(R.id.error_cancel)
                    .setOnClickListener(errorlistner)


                ViewDialog!!.findViewById<Button>(R.id.error_confirm)
                    .setOnClickListener(errorlistnerforconfrim)


        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }


}
