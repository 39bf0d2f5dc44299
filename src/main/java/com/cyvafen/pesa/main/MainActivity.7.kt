package com.cyvafen.pesa.main

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Handler
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.Toast
import com.cyvafen.pesa.Morpho.home.HomeContract
import com.cyvafen.pesa.Morpho.initialization.AddEntityDetailsFragment
import com.cyvafen.pesa.Morpho.initialization.AddMinorDetailsFragment
import com.cyvafen.pesa.Morpho.initialization.BulkUploadFragment
import com.cyvafen.pesa.Morpho.initialization.ConfirmMsisdnBulkNIDACheckFragment
import com.cyvafen.pesa.Morpho.initialization.ConfirmMsisdnNIDACheckFragment
import com.cyvafen.pesa.Morpho.initialization.ConnectionAction
import com.cyvafen.pesa.Morpho.initialization.ConnectionContract
import com.cyvafen.pesa.Morpho.initialization.ConnectionFragment
import com.cyvafen.pesa.Morpho.initialization.NIDACheckFragment
import com.cyvafen.pesa.Morpho.initialization.NIDACheckVerifyDetailsFragment
import com.cyvafen.pesa.Morpho.initialization.NewEntityUpdateFragment
import com.cyvafen.pesa.Morpho.initialization.ReRegNIDAVerificationFragment
import com.cyvafen.pesa.Morpho.initialization.RegNIDAVerificationFragment
import com.cyvafen.pesa.Morpho.initialization.SIMSwapFragment
import com.cyvafen.pesa.Morpho.initialization.VerifyUserDetailsFragment
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.money.MoneyFragment
import com.cyvafen.pesa.main.money.VerifyMainContract
import java.util.Observer

/**
 * Presenter callbacks may arrive off the UI thread, so dialogs and toasts are routed through
 * mHandler rather than shown directly.
 */
class MainActivity : AppCompatActivity(), ConnectionContract.View, HomeContract.View, Observer, VerifyMainContract.View {
    /**
     * The permission receiver reacts only to broadcasts whose action equals this value.
     */
    private var ACTION_USB_PERMISSION: String? = null
    private var alertDialog: AlertDialog? = null
    var tempFragmetn: ConnectionFragment? = null
    var tempFragmetnNIDACheck: NIDACheckFragment? = null
    var tempBulkUploadFragment: BulkUploadFragment? = null
    var tempConfirmMsisdnNIDACheckFragment: ConfirmMsisdnNIDACheckFragment? = null
    var tempConfirmMsisdnBulkNIDACheckFragment: ConfirmMsisdnBulkNIDACheckFragment? = null
    var tempNewEntityUpdateFragment: NewEntityUpdateFragment? = null
    var tempFragmetnReRegNIDAVerification: ReRegNIDAVerificationFragment? = null
    var tempFragmentAddEntityDetailsFragment: AddEntityDetailsFragment? = null
    var tempFragmentRegNIDAVerificationFragment: RegNIDAVerificationFragment? = null
    var tempFragmentAddMinorDetailsFragment: AddMinorDetailsFragment? = null
    var verifyFragment: VerifyUserDetailsFragment? = null
    var nidaCheckVerifyFragment: NIDACheckVerifyDetailsFragment? = null
    private var temppresenter: ConnectionContract.Presenter? = null
    var mNonNidaDialogue: AlertDialog? = null
    private var mHandler: Handler? = null
    var moneyFragmetn: MoneyFragment? = null
    var simSwapFragmetn: SIMSwapFragment? = null
    companion object {
        private val TAG: String = MainActivity::class.java.simpleName
    }

    // Handles connection actions posted from worker threads on the UI thread; on NEXT_ACTIVITY
    // the fragment identified by calledFromFragment is asked to recheck the Morpho device and capture.
    @SuppressLint("HandlerLeak")
    private fun initHandler(): Handler =
            object : Handler() {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    // Any failure inside, such as a non-String obj or a null fragment reference,
                    // is caught and only logged, so that message is dropped.
                    try {
                        val message = msg.obj as String
                        Log.d(TAG, "\t --> Message received from thread : " + msg)
                        // arg2 carries the ConnectionAction value written by informUIThread. INFO
                        // falls through to the empty else branch, so progress updates are never
                        // shown here.
                        when (ConnectionAction.valueOf(msg.arg2)) {
                            ConnectionAction.DIALOG_MESSAGE -> {
                                // alertDialog must already exist, normally from
                                // createDefaultDialog; otherwise the message is lost to the catch
                                // below.
                                alertDialog!!.setMessage(message)
                                alertDialog!!.show()
                            }
                            ConnectionAction.NEXT_ACTIVITY ->   {
                                if(calledFromFragment==1){
                                    // The flag is cleared before the call, so a repeated
                                    // NEXT_ACTIVITY does not rerun the same fragment's capture.
                                    // The other codes follow the same pattern.
                                    calledFromFragment=0
                                    tempFragmetn!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==2){
                                    calledFromFragment=0
                                    simSwapFragmetn!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==5){
                                    calledFromFragment=0
                                    tempFragmetnNIDACheck!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==6){
                                    calledFromFragment=0
                                    tempFragmetnReRegNIDAVerification!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==7){
                                    calledFromFragment=0
                                    tempFragmentAddEntityDetailsFragment!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==8){
                                    calledFromFragment=0
                                    tempFragmentRegNIDAVerificationFragment!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==9){
                                    calledFromFragment=0
                                    tempFragmentAddMinorDetailsFragment!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==20){
                                    calledFromFragment=0
                                    tempConfirmMsisdnNIDACheckFragment!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==21){
                                    calledFromFragment=0
                                    tempConfirmMsisdnBulkNIDACheckFragment!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==22){
                                    calledFromFragment=0
                                    tempNewEntityUpdateFragment!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==23){
                                    calledFromFragment=0
                                    tempBulkUploadFragment!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==10){
                                    calledFromFragment=0
                                    moneyFragmetn!!.recheckMorphoandcapture()
                                }
                                // Unlike the other codes, calledFromFragment is left at 100 here.
                                if(calledFromFragment==100){
                                    recheckMorphoandcaptureforVerify()

                                }
                                if(calledFromFragment==101){
                                    calledFromFragment=0
                                    verifyFragment!!.recheckMorphoandcapture()
                                }
                            if(calledFromFragment==102){
                                calledFromFragment=0
                                nidaCheckVerifyFragment!!.recheckMorphoandcapture()
                            }
                            }
                            ConnectionAction.PERMISSION_DENIED -> Toast.makeText(this@MainActivity, getString(R.string.MSG_ERROR_PERMISSION_REQUIRED), Toast.LENGTH_LONG).show()
                            else -> {
                            }
                        }
                    }catch (e:Exception){
                        Log.e("Error Message"," "+e.message)
                    }
                }
            }

    private fun processUSBPermission() {
         ProcessThread().start()
    }

    private fun createUSBPermissionBroadcastReceiver(): BroadcastReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    Log.d(TAG, "\t --> init action " + intent.action)
                    // Handling is limited to the USB permission result; other actions delivered to
                    // this receiver are ignored.
                    if (ACTION_USB_PERMISSION == intent.action) {
                        // Both branches dereference this with !!, so the broadcast must carry
                        // EXTRA_DEVICE.
                        val usbDevice = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            Log.d(TAG, "\t --> Permission granted for device${usbDevice!!}")
                            Log.d(TAG, "\t --> Device USB found ")
                            // Device setup starts only after permission is granted.
                            temppresenter!!.initiateMorphoDevice()
                        } else {
                            Log.d(TAG, "\t --> Permission denied for device ${usbDevice!!}")
                            // A denial goes through the handler, so the toast is shown on the UI
                            // thread.
                            permissionDenied()
                        }
                    }
                }
            }


    private fun createDefaultDialog(): AlertDialog {
        // Stores the dialog in the field that DIALOG_MESSAGE later reuses, so one dialog instance
        // shows every message.
        alertDialog = android.app.AlertDialog.Builder(this).create()
        alertDialog!!.setTitle(getString(R.string.tigo_pesa))
        alertDialog!!.setMessage(resources.getString(R.string.ALERT_DIALOG_DEFAULT_MESSAGE))
        // Because the dialog is not cancelable, the OK button is the only way to close it.
        alertDialog!!.setCancelable(false)
        alertDialog!!.setButton(DialogInterface.BUTTON_POSITIVE, resources.getString(R.string.ok), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                dismissDialog()
            }
        })
        return alertDialog!!
    }

    private fun informUIThread(connectionAction: ConnectionAction, message: String, progress: Int) {
        Log.d(TAG, "Action : $connectionAction\nMessage : $message")
        // Message.obtain reuses a pooled Message instead of allocating a new one per update.
        val connectionDataTransferObject = Message.obtain()
        connectionDataTransferObject.obj = message
        connectionDataTransferObject.arg1 = progress
        connectionDataTransferObject.arg2 = connectionAction.value
        // mHandler must be set before any presenter callback; a null here throws to the caller and
        // is not caught.
        mHandler!!.sendMessage(connectionDataTransferObject)
    }

    override fun displayDialogWithMessage(message: String) {
        informUIThread(ConnectionAction.DIALOG_MESSAGE, message, 0);
    }

    override fun startNextActivity() {
        Log.d(TAG, "\t--> Starting next Activity")
        informUIThread(ConnectionAction.NEXT_ACTIVITY, "", 0);
    }

    override fun permissionDenied() {
        Log.d(TAG, "\t--> Permission denied Activity")
        informUIThread(ConnectionAction.PERMISSION_DENIED, "", 0)
    }

    override fun deviceNotFound() {
        displayDialogWithMessage(getString(R.string.MSG_ERROR_NO_DEVICE_FOUND));
    }

    override fun informUserOfCurrentProgress(message: String, progress: Int) {
        informUIThread(ConnectionAction.INFO, message, progress)
    }

    override fun onResume(){
        // These checks apply only to an existing, unblocked agent.
        if(fromServices { it.agent } != null) {
            if (!fromServices { it.agent!!.isBlocked }){
                // && binds tighter than ||, so this reads as (nidaInfo present and verified) or
                // exempt or waived.
                if(fromServices { it.nidaInfo } != null && fromServices { it.nidaInfo!!.isVerified }
                        || fromServices { it.isNidaExempt } || fromServices { it.isNidaWaived }) {
                    // Each pending flag is cleared only after its sync or upload call returns.
                    if (fromServices { it.hasPendingSync }) {
                        fromServices { it.syncPending() }
                        fromServices { it.clearPendingSync() }
                    }
                    if (fromServices { it.hasPendingUpload }) {
                        fromServices { it.uploadPending() }
                        fromServices { it.clearPendingUpload() }
                    }
                }
                else if(!fromServices { it.isNidaCheckDisabled }) {
                    if (fromServices { it.nonNidaInfo } != null && fromServices { it.nonNidaInfo!!.isApproved }) {
                        // An approved non-NIDA agent is never blocked here; only an expired grace
                        // period is cleared.
                        if (fromServices { it.graceInfo } != null && fromServices { it.graceInfo!!.isExpired }) {
                            fromServices { it.clearGrace() }
                        }
                    }else if(fromServices { it.isNonNidaAgent } || fromServices { it.isNidaPending }) {
                            // Transactions stay enabled only while both the grace period and
                            // canTransact hold; otherwise they are disabled and the dialog is
                            // shown.
                            if (fromServices { it.isWithinGrace } && fromServices { it.canTransact })
                                fromServices { it.enableTransactions() }
                            else {
                                fromServices { it.disableTransactions() }
                                // The dialog is shown only when it is not already visible, so
                                // repeated resumes do not stack copies.
                                if (mNonNidaDialogue != null) {
                                    if (!mNonNidaDialogue!!.isShowing)
                                        ShowNONNIDADialogue()
                                } else
                                    ShowNONNIDADialogue()
                            }
                    }
                }

            }
        }
        // The superclass call comes last, after all gating has run.
        super.onResume()
    }


    private fun refreshDevices(){
        val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList = usbManager .deviceList
        // Logs each attached USB device without requesting permission for it.
        for (key in deviceList.keys)
        {
            val device = deviceList[key]
            // toHexString does not pad with zeros, so a vendorId of 0x0525 logs as "525". A device
            // with vendorId 0x1A86 and productId 0x7523 logs as "1A86:7523", followed by its
            // hasPermission result.
            val vendorHex = Integer.toHexString(device!!.vendorId)
            val vendorId = vendorHex.toUpperCase()
            val productHex = Integer.toHexString(device.productId)
            val productId = productHex.toUpperCase()
            Log.e("Device", key+" "+vendorId +":"+productId +" "+usbManager .hasPermission(device)+"\n")

        }
    }

}
