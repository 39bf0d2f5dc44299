package com.cyvafen.pesa.main

import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.home.HomeContract
import com.cyvafen.pesa.Morpho.initialization.ConnectionContract
import com.cyvafen.pesa.main.money.VerifyMainContract
import com.cyvafen.pesa.main.navigation.Navigator
import java.io.IOException
import java.util.Observer
import retrofit2.HttpException

class MainActivity
  : AppCompatActivity()
  , ConnectionContract.View
  , HomeContract.View
  , Observer
  , VerifyMainContract.View {
    companion object {
        /**
         * Holds the simple class name, "MainActivity".
         */
        val INPUT_NAME: String? = MainActivity::class.java.simpleName
    }
    val navigator: Navigator by lazy { Navigator(this) }
    lateinit var mAlertDialogSelfcare: AlertDialog
    var mAlertDialogEPOD: AlertDialog? = null
    var mDialogViewEPOD: View? = null
    var mInternetDialogView: View? = null
    private var temppresenter: ConnectionContract.Presenter? = null


    // mAlertDialogSelfcare must be assigned before any branch that dismisses it; reading an
    // unassigned lateinit property throws.
    private fun handleErrorSubscriberStatus(throwable: Throwable) {


        if (throwable is HttpException) {

            mAlertDialogSelfcare.dismiss()
            try {
                fromServices { toastU() }
                (mInternetDialogView?.findViewById(R.id.loadingview_internet_settings) as ProgressBar?)?.visibility = View.GONE
                Log.e("Error", "HTTP Exception")
            } catch (exception: IOException) {
                fromServices { toastO() }
                (mInternetDialogView?.findViewById(R.id.loadingview_internet_settings) as ProgressBar?)?.visibility = View.GONE
                exception.printStackTrace()
            }

        } else if (throwable.message != null) {
            when {
                // A message containing "session" in any letter case is handled as a session error.
                // This branch leaves the self-care dialog open and shows no error dialog.
                throwable.message.toString().contains("session", true) -> {
                    fromServices { toastS() }
                    fromServices { toastAlreadyLoggedOut() }

                }
                else -> {
                    mAlertDialogSelfcare.dismiss()
                    fromServices { toastH() }

                    (mInternetDialogView?.findViewById(R.id.loadingview_internet_settings) as ProgressBar?)?.visibility = View.GONE

                    // Assumes a message exists for this code; a null result throws here instead of
                    // showing a dialog.
                    val tryLater = errorMessageByCode(ErrorStatus.SERVER.code)!!
                    ShowErroDialog(tryLater)
                }
            }
        } else {
            mAlertDialogSelfcare.dismiss()
            fromServices { toastP() }
            (mInternetDialogView?.findViewById(R.id.loadingview_internet_settings) as ProgressBar?)?.visibility = View.GONE
            val errorOccurred = errorMessageByCode(ErrorStatus.ENGRAFI.code)!!
            ShowErroDialog(errorOccurred)
        }
    }


    fun ShowSuccessDetailsDialog(forAirtime: Boolean, forEpod: Boolean, message: String, receiverName: String, receiverNumber: String, amount: String, transactionId: String, commission: String, packageDetail: String) {
        // Only one success dialog is shown at a time. A call made while it is still showing
        // returns early, and its details are dropped.
        if (mAlertDialogEPOD != null && mAlertDialogEPOD!!.isShowing) {
            return
        }

        mDialogViewEPOD = LayoutInflater.from(this).inflate(R.layout.epod_success_dialog, null)

        mAlertDialogEPOD = AlertDialog
                .Builder(this)
                .setView(mDialogViewEPOD)
                .setTitle("")
                .show()

        // With a transparent window background, only the inflated layout's own background is drawn
        // behind the content.
        mAlertDialogEPOD!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touches outside the dialog do not close it, so the OK button or the back key has to be
        // used.
        mAlertDialogEPOD!!.setCanceledOnTouchOutside(false)


        // The dialog lookups below must come after show(), which builds the dialog's content view.
        // Airtime hides the package row; any other purchase shows it.
        if (forAirtime) {
            val mHeading = mAlertDialogEPOD!!.findViewById(R.id.heading) as TextView
            mHeading.text = getString(R.string.airtime_purchase)

            val mllPackage = mAlertDialogEPOD!!.findViewById(R.id.llPackage) as LinearLayout
            mllPackage.visibility = View.GONE

        } else {
            val mHeading = mAlertDialogEPOD!!.findViewById(R.id.heading) as TextView
            mHeading.text = getString(R.string.package_purchase)

            val mllPackage = mAlertDialogEPOD!!.findViewById(R.id.llPackage) as LinearLayout
            mllPackage.visibility = View.VISIBLE
        }
        val mMessage = mAlertDialogEPOD!!.findViewById(R.id.message) as TextView
        mMessage.text = message

        val mreceiverValue = mAlertDialogEPOD!!.findViewById(R.id.receiverValue) as TextView
        // Each value gets a " : " prefix so it reads as the second half of a label and value pair.
        mreceiverValue.text = " : $receiverName"

        val mmobileNumberValue = mAlertDialogEPOD!!.findViewById(R.id.mobileNumberValue) as TextView
        mmobileNumberValue.text = " : $receiverNumber"

        val mamountValue = mAlertDialogEPOD!!.findViewById(R.id.amountValue) as TextView
        mamountValue.text = " : $amount"

        val mpackageValue = mAlertDialogEPOD!!.findViewById(R.id.packageValue) as TextView
        mpackageValue.text = " : $packageDetail"

        val mcommissionValue = mAlertDialogEPOD!!.findViewById(R.id.commissionValue) as TextView
        mcommissionValue.text = " : $commission"

        val mtransactionIdValue = mAlertDialogEPOD!!.findViewById(R.id.transactionIdValue) as TextView
        mtransactionIdValue.text = " : $transactionId"


        val mOkButton = mDialogViewEPOD!!.findViewById(R.id.okButton) as Button
        mOkButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mAlertDialogEPOD!!.dismiss()
            }
        })

    }

    /*Receive event for check the locked state of the device for scan finger*/
    class PhoneUnlockedReceiver(activity: MainActivity) : BroadcastReceiver() {
        val act: MainActivity = activity

        override fun onReceive(context: Context, intent: Intent) {

            val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

            // The toast appears only when the keyguard is still locked; an unlocked device gets no
            // message.
            if (km.isKeyguardLocked) {
                act.fromServices {
                    showToast("Please unlock your phone to use biometric login.")
                }
            }
        }
    }

    override fun updateSensorProgressBar(quality: Int?) {
    }

    override fun updateSensorMessage(commandMessage: String?) {
    }

    override fun onVerificationCompleted() {
    }

    private inner class ProcessThread : Thread() {
        override fun run() {
            super.run()
            // Both kill-switch branches initiate without calling createMorphoDevice. Only the
            // fallback creates the device first. Every branch requires temppresenter to be set
            // before the thread starts.
            if (pbKillSwitch && fpDeviceType == DeviceType.PB.value) {
                temppresenter!!.askUSBPermission(applicationContext)
                temppresenter!!.initiateMorphoDevice()
            } else if (mantraKillSwitch && fpDeviceType == DeviceType.MANTRA.value) {
                temppresenter!!.askUSBPermission(applicationContext)
                temppresenter!!.initiateMorphoDevice()
            } else {
                temppresenter!!.askUSBPermission(applicationContext)
                temppresenter!!.createMorphoDevice()
                temppresenter!!.initiateMorphoDevice()
            }


        }
    }

    // Runs the handler on AsyncTask's background executor and returns no result. There is no
    // callback on the main thread afterwards.
    class doAsync(
            val handler: () -> Unit
    ) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            this.handler()
            return null
        }
    }

}
