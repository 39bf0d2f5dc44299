package com.cyvafen.pesa.main

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.home.HomeContract
import com.cyvafen.pesa.Morpho.initialization.ConnectionContract
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.money.VerifyMainContract
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.restartApp
import java.util.Observer

/**
 * Hosts the agent's login, logout, non-NIDA and merchant dialogs, and opens the Morpho USB
 * fingerprint device.
 */
class MainActivity : AppCompatActivity(),ConnectionContract.View, HomeContract.View,Observer,
        VerifyMainContract.View {

    // Morpho
    private var morphoDevice: MorphoDevice? = null

    /**
     * Set only by ShowMerchantOnboarding. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAlertDialogMerchant: AlertDialog
    lateinit var mAlertDialogSearchForConfirmMSISDN: AlertDialog
    private var fpDeviceType: String = "8797"
    var merchantOnboardingDialogView: View? = null

    private fun showLogoutDialog() {

        // Setting view/details for Dialog

        //Inflate the dialog with custom view
        val mDialogViewLogut = LayoutInflater.from(this).inflate(R.layout.logout_dialog, null)

        val mAlertDialogLogout = AlertDialog.Builder(this)
                .setView(mDialogViewLogut)
                .setTitle("")
                .show()
        // A transparent window background leaves only the inflated layout visible.
        mAlertDialogLogout.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialogLogout.setCanceledOnTouchOutside(false)

        mDialogViewLogut.findViewById<Button>(R.id.buttonYes).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The logged-in flag is cleared first, and then the non-cancelable login dialog is
                // shown over the activity.
                fromServices(this@MainActivity) { it.preferences.isLoggedIn = false }
                showLoginDialog()
                mAlertDialogLogout.dismiss()

            }

        })

        mDialogViewLogut.findViewById<Button>(R.id.buttonNo).setOnClickListener { mAlertDialogLogout.dismiss() }
    }

    var mLoginDialogue: AlertDialog? = null

    private fun showLoginDialog() {

        // Only one login dialog at a time. A dialog that exists but is no longer showing is
        // replaced with a new one.
        if (mLoginDialogue != null && mLoginDialogue!!.isShowing())
            return

        // Setting view/details for Dialog

        //Inflate the dialog with custom view
        val mDialogViewLogin = LayoutInflater.from(this).inflate(R.layout.agent_registration_login, null)

        //AlertDialogBuilder
        mLoginDialogue = AlertDialog.Builder(this)
                .setView(mDialogViewLogin)
                .setTitle("")
                .show()


        // for full screen the dialog.
        mLoginDialogue!!.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Resources.getColor(int, Theme) exists only from API 23. Older devices use the
        // one-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mLoginDialogue!!.getWindow().setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.light_gray, null)))
        } else {
            mLoginDialogue!!.getWindow().setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.light_gray)))
        }

        // The login dialog cannot be closed by an outside touch or by Back. Only its two buttons
        // dismiss it.
        mLoginDialogue!!.setCanceledOnTouchOutside(false)
        mLoginDialogue!!.setCancelable(false)


        mLoginDialogue!!.findViewById<TextView>(R.id.userName).setText(fromServices(this) { it.preferences.agentName })
        // The stored agent MSISDN is filled into the mobile_number_place_holder format string.
        mLoginDialogue!!.findViewById<TextView>(R.id.mobileNumber).setText(String.format(getString(R.string.mobile_number_place_holder),
                fromServices(this) { it.preferences.agentMsisdn }))


        mLoginDialogue!!.findViewById<Button>(R.id.btn_login_existing).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mLoginDialogue!!.dismiss()
                // On a new device, the agent data, token and menus are cleared and isNewDevice is
                // reset before restarting. The restarted app therefore does not take this branch
                // again.
                if (fromServices(this@MainActivity) { it.preferences.isNewDevice } as Boolean) {
                    fromServices(this@MainActivity) { it.preferences.clearAgentData() }
                    fromServices(this@MainActivity) { it.preferences.clearToken() }
                    fromServices(this@MainActivity) { it.preferences.clearMenus() }
                    fromServices(this@MainActivity) { it.preferences.isNewDevice = false }
                    restartApp(this@MainActivity)
                } else {
                    // An agent whose fingerprint is already verified just sees the dialog close.
                    // The verify dialog opens only when the flag is false.
                    if (!(fromServices(this@MainActivity) { it.preferences.isFingerprintVerified } as Boolean))
                        ShowVerifyFPDialog("Verify")
                }
            }
        })

        // Registering a new agent clears the same stored data and sets isNewAgent before the
        // restart, so the flag is already stored when the app comes back up.
        mLoginDialogue!!.findViewById<Button>(R.id.btn_new_agent_register).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mLoginDialogue!!.dismiss()
                fromServices(this@MainActivity) { it.preferences.clearAgentData() }
                fromServices(this@MainActivity) { it.preferences.clearToken() }
                fromServices(this@MainActivity) { it.preferences.clearMenus() }
                fromServices(this@MainActivity) { it.preferences.isNewAgent = true }
                restartApp(this@MainActivity)
            }
        })
    }

    var mNonNidaDialogue: AlertDialog? = null

    fun ShowNONNIDADialogue() {
        val dialogText = getResources().getString(R.string.non_nida_warning)

        // Setting view/details for Dialog

        //Inflate the dialog with custom view
        val mDialogViewDse = LayoutInflater.from(this).inflate(R.layout.dse_dialog, null)

        //AlertDialogBuilder
        mNonNidaDialogue = AlertDialog.Builder(this)
                .setView(mDialogViewDse)
                .setTitle("")
                .show()

        mNonNidaDialogue!!.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mNonNidaDialogue!!.setCanceledOnTouchOutside(false)

        // The shared dse_dialog layout is adapted here: the logo is hidden and the second button,
        // relabelled, is made visible.
        mNonNidaDialogue!!.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        mNonNidaDialogue!!.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        mNonNidaDialogue!!.findViewById<TextView>(R.id.dsedescription).text = dialogText

        // Check to make Bold
        mNonNidaDialogue!!.findViewById<TextView>(R.id.dsetitle).setTypeface(mNonNidaDialogue!!.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)

        // Check Text color
        mNonNidaDialogue!!.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)

        mNonNidaDialogue!!.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        mNonNidaDialogue!!.findViewById<Button>(R.id.dse_cancleprmotp).setText(resources.getString(R.string.register_now))


        mNonNidaDialogue!!.findViewById<Button>(R.id.dse_cancleprmotp_verifyfp).visibility=View.VISIBLE
        mNonNidaDialogue!!.findViewById<Button>(R.id.dse_cancleprmotp_verifyfp).setText(resources.getString(R.string.remind_me_later))

        // "Remind me later" only dismisses and stores nothing, so a later call shows this dialog
        // again.
        mDialogViewDse.findViewById<Button>(R.id.dse_cancleprmotp_verifyfp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mNonNidaDialogue!!.dismiss()
            }
        })

        mDialogViewDse.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The flag is written before goTo, so it is already in preferences when the
                // re-register screen opens.
                fromServices(this@MainActivity) { it.preferences.isNonNidaRegistration = true }
                navigator.goTo(getString(R.string.api_name_agent_re_register),null,false)
                mNonNidaDialogue!!.dismiss()
            }

        })
    }


    /*---------------------------------------Morpho --------------------------------------------------*/
    fun openConnection() {

        // The device comes from the ProcessInfo singleton. It must be non-null here, or the !!
        // below throws.
        morphoDevice = ProcessInfo.getInstance().morphoDevice

            // Any non-zero result from openUsbDevice is treated as failure and closes the
            // connection.
            if (morphoDevice!!.openUsbDevice(ProcessInfo.getInstance().getMSOSerialNumber(), 0) != 0) {
                closeConnection()
                Log.e("Error", "\t--> Error opening device in DeviceDetectionMode.SdkDetection")
            }

        Log.d("Error", "\t--> Opening device in DeviceDetectionMode.SdkDetection")
    }


    fun closeConnection() {

            if (fpDeviceType == DeviceType.MANTRA.value && fpDeviceType == DeviceType.PB.value) {
                morphoDevice!!.cancelLiveAcquisition()
                morphoDevice!!.closeDevice()
            }
        }


    fun ShowMerchantOnboarding(){
            if (this == null)
                return


        // Setting view/details for Dialog

            //Inflate the dialog with custom view
         merchantOnboardingDialogView = LayoutInflater.from(this).inflate(R.layout.merchant_onboarding_dialog, null)

        //AlertDialogBuilder
            mAlertDialogMerchant = AlertDialog.Builder(this)
                .setView(merchantOnboardingDialogView)
                .setTitle("")
                .show()

        mAlertDialogMerchant.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Unlike the login dialog, the merchant dialog can be dismissed by touching outside it.
        mAlertDialogMerchant.setCanceledOnTouchOutside(true)

           mAlertDialogMerchant.findViewById<Button>(R.id.new_merchant).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // The dialog is cancelled before navigating, so it does not stay on screen
                    // behind the new-merchant screen.
                    mAlertDialogMerchant.cancel()
                    inMainActivity(this@MainActivity) { it.navigator.goTo(it.getString(R.string.api_name_new_merchant), null, false) }
                }

         })

             mAlertDialogMerchant.findViewById<Button>(R.id.migrate_merchant).setOnClickListener { }

             mAlertDialogMerchant.findViewById<Button>(R.id.create_till).setOnClickListener { }

        }

}
