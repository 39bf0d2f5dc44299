/*
 * Drives one USB fingerprint capture for an enrollment screen and reports the result to an
 * EnrollContract view. startCapture first scans the attached USB devices to set the device and
 * permission flags. captureImage then runs the biometric component on a background thread: init,
 * capture, WSQ-encode the bitmap into imageBytes, export ISO templates, uninit. Each result
 * reaches the view through mHandler, so view calls run on the thread that built the presenter.
 * When permission is missing, capture waits until the broadcast receiver sees a granted permission
 * and calls startCapture again.
 */
package com.cyvafen.pesa.Morpho.fingerprint.pb

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Handler
import android.util.Log
import android.widget.Toast

import com.Pelderex.Component.FP.CommonAPI.BiometricComponent
import com.Pelderex.Component.FP.CommonAPI.PrecisionCommonAPIErrorCodes
import com.welrotec.wsq.WSQEncoder
import com.morpho.morphosmart.sdk.CallbackMessage
import com.cyvafen.pesa.Morpho.OperationType
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.exportFP

import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Observable
import java.util.Observer
import java.util.TimeZone

/**
 * The view is taken as nullable only so that init can reject null with IllegalStateException. Both
 * constructors pass through that check.
 */
class PBFingerprint (private var context: Context,view: EnrollContract.View?):EnrollContract.Presenter,Observer{





    private val TAG = PBFingerprint::class.java.simpleName
    /**
     * A non-null copy of the constructor argument, assigned in init after the null check.
     */
    private val view: EnrollContract.View
    /**
     * Holds the WSQ bytes of the last successful capture. It is empty until then, and a failed
     * capture leaves the previous value in place.
     */
    private var imageBytes:ByteArray= ByteArray(0);
    /**
     * Created in init. Every view callback is posted through it, and the !! uses rely on init
     * having run.
     */
    private var mHandler: Handler? = null
    private val ID_USER = "test"
    private var height = 0
    var w = 0
    var quality = 0
    private var raw: ByteArray? = null
    var out: PrintWriter? = null
    var certificate: ByteArray? = null
    /**
     * Starts true. checkScanner overwrites it for each matching device, so the last matching
     * device in the iteration decides its value.
     */
    var isPermissionAvailable = true
    /**
     * The only assignment is to true, in checkScanner. Once a scanner has been seen, later
     * captures no longer show the "No Scanner found" toast.
     */
    private var bDeviceStatus = false
    private var bDevicePermission = false
    private var bmp: Bitmap? = null
    /**
     * Reused for the return codes of initDevice, FPCapture and UnInitDevice. It is -1 before any
     * call.
     */
    private var results = -1
    /**
     * Stays empty unless the three-argument constructor sets it. It is compared, ignoring case,
     * with the self-registration value.
     */
    private var operationType: String = ""
    private var receiverRegistered = false

    /**
     * Keys passed to exportFP to tell the registration exports apart from the template exports.
     */
    companion object {
        const val REG_FP = "RegFP"
        const val REG_FVP = "RegFVP"
        const val TEMPLATE_FVP = "TemplateFVP"
        const val TEMPLATE_FP = "TemplateFP"
    }

    /**
     * Delegates to the primary constructor, so the null check and the Handler setup in init run
     * before operationType is set.
     */
    constructor(context: Context,view: EnrollContract.View?, operationType: String) : this(context,view) {
        this.operationType = operationType
    }

    /**
     * Kotlin runs initializers in declaration order, so this block runs before biometricComponent,
     * ACTION_USB_PERMISSION and broadCastReceiver are set. It must not use them.
     */
    init {
        if (view == null) {
            throw IllegalStateException("Required value was null.")
        }
        this.view = view
        imageBytes= ByteArray(0);
        // Handler() binds to the current thread's Looper, so the presenter must be built on a
        // thread that has one, normally the main thread.
        mHandler = Handler()
    }


    override fun processFingerCapture() {

        startCapture()
    }

    override fun getImageArray(): ByteArray {
        return imageBytes
    }

    /**
     * Drops only queued runnables, such as image updates and alerts. A capture thread that has
     * already started keeps running and can post again.
     */
    override fun stopProcess(){
        mHandler!!.removeCallbacksAndMessages(null)
    }

    override fun update(o: Observable, arg: Any) {

        var message = arg as CallbackMessage
        // Only message type 2 is handled, and its payload is cast to Bitmap. Other types are
        // ignored.
        if (message.messageType == 2) {

            handleImage(message.message as Bitmap)
        }
    }



    /**
     * The order matters: checkScanner refreshes bDeviceStatus and isPermissionAvailable, which
     * captureImage reads right after.
     */
    private fun startCapture() {
        checkScanner()
        captureImage(this)
    }

    fun handleImage(image: Bitmap) {

        mHandler!!.post(object : Runnable {
            override fun run() {
                view.updateImage(image)
            }
        })
    }

    /**
     * There are three outcomes. With no matching scanner it shows a toast. With a matching scanner
     * but no permission it returns without work and leaves the retry to the receiver. Otherwise a
     * new thread does the full capture.
     */
    private fun captureImage(observer: Observer) {
        try {
            if (bDeviceStatus) {
                if (isPermissionAvailable) {
                    Thread(object : Runnable {
                        override fun run() {
                            val sts = getUTCDateTimeAsString()
                            // The shared component is reset and reconfigured on every capture,
                            // stamped with the UTC string, before initDevice is called.
                            biometricComponent.clearData()
                            biometricComponent.SetApplicationContext(context.applicationContext)
                            biometricComponent.setTimeStamp(sts)
                            biometricComponent.FindConnectedDevice()
                            biometricComponent.EnableLog(1)
                            biometricComponent.setCaptureTimeOut(15000)
                            biometricComponent.setTemplateTrimingCount(65)
                            biometricComponent.set2FA(true)
                            biometricComponent.setCaptureAttempt(5)
                            results = biometricComponent.initDevice()
                            // When init fails, the code goes straight to postFailure and does not
                            // call UnInitDevice.
                            if (results == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {

                                // for capture live finger
                                results = biometricComponent.FPCapture()
                                if (results == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {
                                    bmp = biometricComponent.getBitmapImage()



                                    handleImage(bmp!!)

                                    // The bitmap is posted to the view before encoding, so the
                                    // preview appears first. The WSQ output then replaces
                                    // imageBytes, which getImageArray returns.
                                    val fourToOneRatio = 0.75f
                                    val wsqBytes = WSQEncoder(bmp)
                                            .setBitrate(fourToOneRatio)
                                            .encode()
                                    imageBytes =
                                            wsqBytes

                                   // Self-registration exports REG_FVP and then REG_FP. Any other
                                   // operationType exports TEMPLATE_FP and then TEMPLATE_FVP. Each
                                   // key gets its own getISOTemplate call.
                                   if(operationType.equals(OperationType.SELF_REGISTRATION.value, ignoreCase = true)){

                                       var str = biometricComponent.getISOTemplate()




                                       exportFP(context,REG_FVP,str)
                                       str = biometricComponent.getISOTemplate()
                                       exportFP(context,REG_FP,str)

                                   }else{
                                       var str = biometricComponent.getISOTemplate()
                                       exportFP(context,TEMPLATE_FP,str)
                                       str = biometricComponent.getISOTemplate()
                                       exportFP(context,TEMPLATE_FVP,str)
                                   }


                                    // Copied into a local because the runnable runs later and
                                    // results is overwritten by UnInitDevice just below. The alert
                                    // must show the capture code, not the uninit code.
                                    val code = results
                                    mHandler!!.post(object : Runnable {
                                        override fun run() {
                                            view.alert(code, -1)
                                            view.onCaptureCompleted()

                                        }
                                    })

                                    // From here on, results holds the uninit code, which is only
                                    // logged.
                                    results = biometricComponent.UnInitDevice()


                                    Log.w(TAG, "results :$results")
                                } else {
                                    // A capture failure reports its code first and then
                                    // uninitializes. The UnInitDevice return value is ignored.
                                    postFailure(results)
                                    biometricComponent.UnInitDevice()
                                }
                            } else {
                                postFailure(results)
                            }
                        }
                    }).start()
                } else if (isPermissionAvailable) {
                    captureImage(this)
                }
            } else {
                Toast.makeText(
                        context,
                        "No Scanner found",
                        Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, e.message.toString())
        }

    }

    /**
     * The shared failure path. Like the success path, it calls alert with the code and -1, then
     * onCaptureCompleted, on the handler thread.
     */
    private fun postFailure(code: Int) {
        mHandler!!.post(object : Runnable {
            override fun run() {
                view.alert(code, -1)
                view.onCaptureCompleted()
            }
        })
    }

    @SuppressLint("NewApi")
    fun checkScanner() {
        try {
            // A device matches on product id alone (8214 or 30264) or on a listed vendor/product
            // pair. For example, productId 8214 matches whatever the vendor.
            val usbManagers =context.applicationContext.getSystemService(Context.USB_SERVICE)
            val usbManager = usbManagers as UsbManager
            val deviceHash: HashMap<String, UsbDevice> = usbManager.deviceList
            val iterator: Iterator<UsbDevice> = deviceHash.values.iterator()
            var k: UsbDevice
            // One PendingIntent for ACTION_USB_PERMISSION is shared by every request. The user's
            // answer comes back as that broadcast to broadCastReceiver.
            val permissionIntent = PendingIntent.getBroadcast(
                context,
                0,
                Intent(ACTION_USB_PERMISSION),
                0
            )
            // There is no break, so every matching device is examined and may trigger a permission
            // prompt.
            while (iterator.hasNext()) {
                k = iterator.next()
                if (k.productId == 8214
                    || k.productId == 30264
                    || 8457 == k.vendorId && 30264 == k.productId
                    || 11576 == k.vendorId && 2000 == k.productId
                    || 11576 == k.vendorId && 2010 == k.productId) {
                    bDeviceStatus = true
                    // check if user has granted permission
                    if (!usbManager.hasPermission(k)) {
                        isPermissionAvailable = false
                        // request user permission
                        usbManager.requestPermission(k, permissionIntent)
                        // The receiver is registered only once, the first time a matching
                        // device lacks permission.
                        registerPBDevice()
                    } else {
                        isPermissionAvailable = true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A single component is kept for the presenter's lifetime, and captureImage clears its data at
     * the start of each capture.
     */
    private val biometricComponent = BiometricComponent()
    private val ACTION_USB_PERMISSION = "com.precision.commonAPI.USB_PERMISSION"
    /**
     * Calls startCapture when a permission broadcast carries a grant, or when an attached matching
     * device already has permission. registerPBDevice registers it with a filter for
     * ACTION_USB_PERMISSION only.
     */
    private val broadCastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent?
            ) {
                val action = intent?.action
                if (action != null) {
                    when (action) {
                        UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                            try {
                                val usbManagers =context!!.getSystemService(Context.USB_SERVICE)
                                val usbManager = usbManagers as UsbManager
                                var k: UsbDevice
                                val deviceHash: Map<String, UsbDevice> = usbManager.deviceList
                                val iterator: Iterator<UsbDevice> = deviceHash.values.iterator()
                                while (iterator.hasNext()) {
                                    k = iterator.next()
                                    if (k.productId == 8214
                                        || k.productId == 30264
                                        || 8457 == k.vendorId && 30264 == k.productId
                                        || 11576 == k.vendorId && 2000 == k.productId
                                        || 11576 == k.vendorId && 2010 == k.productId) {

                                        // Stops at the first matching device. If permission is
                                        // held, capture starts now. Otherwise permission is
                                        // requested and capture waits for the grant broadcast.
                                        // Exceptions here are swallowed silently.
                                        bDevicePermission = if (usbManager.hasPermission(k) == false) {
                                            val permissionIntent = PendingIntent.getBroadcast(
                                                this@PBFingerprint.context,
                                                0,
                                                Intent(ACTION_USB_PERMISSION),
                                                0
                                            )
                                            usbManager.requestPermission(k, permissionIntent)
                                            false
                                        } else {
                                            startCapture()
                                            true
                                        }
                                        break
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }
                        UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                        }
                        ACTION_USB_PERMISSION -> {
                            // A denied request, with the extra false or absent, does nothing, so
                            // no capture runs until startCapture is called again.
                            if (intent?.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) == true) {
                                startCapture()
                            }
                        }
                    }
                }
            }
        }


    /**
     * registering Precision Bio device for broadcast
     */

    private fun registerPBDevice() {
        //register the broadcast receiver
        if (receiverRegistered) return
        // The filter holds only the permission action.
        var filter = IntentFilter(ACTION_USB_PERMISSION)
        context.registerReceiver(broadCastReceiver, filter)
        receiverRegistered = true
    }

     /**
      * Joins the UTC date and time with a literal T, in the form yyyy-MM-ddTHH:mm:ss. Both parts
      * come from one Date, so they always agree. It serves as the timestamp passed to the
      * biometric component.
      */
     fun getUTCDateTimeAsString(): String {
        val dateFormatGmt: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val timeFormatGmt: SimpleDateFormat = SimpleDateFormat("HH:mm:ss")
        dateFormatGmt.timeZone = TimeZone.getTimeZone("UTC");
        timeFormatGmt.timeZone = TimeZone.getTimeZone("UTC");
        System.out.println();
        val now = Date()
        return  dateFormatGmt.format(now)+"T"+ timeFormatGmt.format(now)

    }



}
