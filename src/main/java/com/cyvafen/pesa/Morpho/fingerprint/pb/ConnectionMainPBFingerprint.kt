/*
 * Runs one fingerprint capture on an attached USB scanner and reports progress and errors to a
 * view. initiateMorphoDevice calls startCapture, which first runs checkScanner to set the device
 * and permission flags and then captureImage, which reads those flags and does the device work on
 * a new thread. After initDevice is called, every branch calls UnInitDevice, and a failed init is
 * retried by calling captureImage again until initRetries reaches captureAttempt. A successful
 * capture writes the ISO template to app storage and asks the view to move on, while failure
 * dialogs are posted through a Handler created at construction.
 */
package com.cyvafen.pesa.Morpho.fingerprint.pb

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Handler
import android.support.annotation.RequiresApi
import android.util.Log

import com.Pelderex.Component.FP.CommonAPI.BiometricComponent
import com.Pelderex.Component.FP.CommonAPI.PrecisionCommonAPIErrorCodes
import com.welrotec.wsq.WSQEncoder
import com.morpho.morphosmart.sdk.CompressionAlgorithm
import com.cyvafen.pesa.Morpho.initialization.ConnectionContract

import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.TimeZone

class ConnectionMainPBFingerprint (context: Context, view: ConnectionContract.View?) :
        ConnectionContract.Presenter {

    private val TAG = ConnectionMainPBFingerprint::class.java.simpleName
    private val MSG_USER_PROGRESS_USB_PERMISSION = "Check USB permission ..."
    private val MSG_USER_PROGRESS_DEVICE_FOUND = "PB device found ..."
    private val MSG_USER_PROGRESS_ENUMERATION = "Enumerate devices ..."
    private val MSG_USER_PROGRESS_CONNECTION = "Connection with PB device ..."
    private val MSG_USER_PROGRESS_CONNECTION_ESTABLISHED = "Connection established successfully !"
    /**
     * Progress values sent to the view with a message: askUSBPermission sends FIRST_STEP and a
     * successful init sends LAST_STEP.
     */
    private val FIRST_STEP = 20
    private val SECOND_STEP = 40
    private val THIRD_STEP = 60
    private val FOURTH_STEP = 80
    private val LAST_STEP = 100
    private val ID_USER = "test"
    /**
     * Only checkScanner changes this flag after construction, and captureImage checks it only
     * after bDeviceStatus is true.
     */
    var isPermissionAvailable: Boolean = true
    /**
     * Holds the latest status code from initDevice, FPCapture or UnInitDevice, and is -1 before
     * any of these calls.
     */
    private var results: Int = -1
    private var sensorName: String? = null
    private val biometricComponent = BiometricComponent()
    var out: PrintWriter? = null

    private val ACTION_USB_PERMISSION = "com.precision.commonAPI.USB_PERMISSION"
    /**
     * The `!!` throws NullPointerException on a null view, so construction fails at once rather
     * than at the first view call.
     */
    private val view: ConnectionContract.View = checkNotNull(view!!)
    private var mHandler: Handler
    private var raw: ByteArray? = null
    private var bmp: Bitmap? = null
    /**
     * Set true by checkScanner when a matching USB device is listed, and never set back to false
     * in this class.
     */
    private var bDeviceStatus: Boolean = false
    private var context: Context
    private var imageBytes: ByteArray = byteArrayOf()
    private var h: Int = 0
    var w: Int = 0
    var quality : Int = 0
    var certificate: ByteArray? = null
    private var bDevicePermission:Boolean = false
    /**
     * Counts failed inits within one startCapture, which resets it before the retries made inside
     * captureImage.
     */
    private var initRetries: Int = 0
    init {
        this.context = context
        // Handler() binds to the Looper of the constructing thread, so dialogs posted through
        // mHandler run on that thread.
        mHandler = Handler()
    }

    override fun createMorphoDevice() {
        TODO("not implemented")
    }

    override fun initiateMorphoDevice() {
        startCapture()
    }

    override fun askUSBPermission(context: Context?) {
        view.informUserOfCurrentProgress(MSG_USER_PROGRESS_USB_PERMISSION, FIRST_STEP)
    }

    private fun startCapture(){

        initRetries = 0
        checkScanner()
        // sensorName is only logged and does not affect the capture that follows.
        sensorName = biometricComponent.FindConnectedDevice().toString()

        Log.d(TAG, "PB-sensorName:$sensorName")
        Log.d(TAG, "PB-serialNumber:${biometricComponent.serialNumber}")



        captureImage()


    }

    private fun handleImage(image: Bitmap) {
        mHandler.post(Runnable {

        })
    }

    private fun captureImage() {
        try {
            if (bDeviceStatus) {
                if (isPermissionAvailable) {
                    // Device calls run on this new thread, and informUserOfCurrentProgress and
                    // startNextActivity are called straight from it, unlike the failure dialogs,
                    // which are posted to mHandler.
                    Thread(Runnable {

                        val utcTimeStamp = getUTCDateTimeAsString()

                        biometricComponent.clearData()
                        biometricComponent.SetApplicationContext(context.applicationContext)
                        biometricComponent.timeStamp = utcTimeStamp
                        biometricComponent.FindConnectedDevice()
                        biometricComponent.EnableLog(1)
                        biometricComponent.captureTimeOut = 15000
                        biometricComponent.templateTrimingCount = 65
                        biometricComponent.set2FA(true) //Enables two-factor authentication
                        // captureAttempt also limits the init retries in the else branch below.
                        biometricComponent.captureAttempt = 5 //Number of capture attempts

                        //INIT FP
                        results = biometricComponent.initDevice()

                        if (results == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {
                            view.informUserOfCurrentProgress(MSG_USER_PROGRESS_CONNECTION_ESTABLISHED,LAST_STEP)

                            // FP capture
                            results = biometricComponent.FPCapture()
                            if (results == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {

                                bmp = biometricComponent.bitmapImage

                                handleImage(bmp!!)

                                Log.d(TAG, "pb-iso-template---> size " + biometricComponent.isoTemplate?.size)


                                // Encodes the captured bitmap as WSQ at bitrate 0.75 and keeps the
                                // bytes in imageBytes, but only the ISO template is written to a
                                // file.
                                imageBytes = WSQEncoder(bmp).setBitrate(0.75f).encode()
                                val iso_template: ByteArray = biometricComponent.isoTemplate

                                exportFP("RegFVP", iso_template)

                                // The session is closed before startNextActivity, so the next
                                // screen starts with the device uninitialised.
                                results = biometricComponent.UnInitDevice()
                                Log.w("uninitiate", "results :$results")
                                view.startNextActivity()

                            } else { //FP CAPTURE END
                                biometricComponent.UnInitDevice()
                                mHandler.post { view.displayDialogWithMessage("Fingerprint capture failed") }

                            }

                        } else { //INIT DEVICE END: retry
                            biometricComponent.UnInitDevice()
                            // The post-increment compares the old value, so with captureAttempt 5
                            // a retry happens while initRetries is 0 to 4: five retries, six inits
                            // in all, then the dialog. Each retry calls captureImage from the
                            // worker thread, which starts yet another thread.
                            if (initRetries++ < biometricComponent.captureAttempt) {
                                captureImage()
                            } else {
                                mHandler.post { view.displayDialogWithMessage("Fingerprint device initialisation failed") }
                            }

                        }
                    }).start()

                }else{
                    // These two dialogs are shown directly on the caller's thread, because this
                    // check runs before any worker thread starts.
                    view.displayDialogWithMessage("Device has no permission")
                }
            }else{
                view.displayDialogWithMessage("No Scanner found")
            }

        }catch (e:Exception){
            // This catch covers only code on the calling thread, so an exception thrown inside the
            // worker thread is not caught here.
            Log.e(TAG , "Error : "+e.message)
        }
    }

    @SuppressLint("NewApi")
    fun checkScanner() {
        try {
            val mUsbManager: UsbManager = context.getApplicationContext()
                    .getSystemService(Context.USB_SERVICE) as UsbManager
            val mPermissionIntent = PendingIntent.getBroadcast(
                    context, 0, Intent(ACTION_USB_PERMISSION), 0)
            val deviceList = mUsbManager.deviceList

            for (device in deviceList.values) {
                // A device matches on its product ID alone (0x2016 or 0x7638, any vendor) or on
                // one of the listed vendor and product pairs.
                if (device.productId == 0x2016 || device.productId == 0x7638 || 0x2109 == device.vendorId && 0x7638 == device.productId || 0x2D38 == device.vendorId && 0x07D0 == device.productId || 0x2D38 == device.vendorId && 0x07DA == device.productId) {
                    // It is a Precision Biometric Scanner device
                    bDeviceStatus = true
                    // requestPermission returns at once, and the user's answer arrives later as an
                    // ACTION_USB_PERMISSION broadcast. Until then, captureImage in this call shows
                    // "Device has no permission". If several devices match, the last one listed
                    // decides the flag.
                    if (!mUsbManager.hasPermission(device)) {
                        isPermissionAvailable = false
                        mUsbManager.requestPermission(device, mPermissionIntent)
                    } else {
                        isPermissionAvailable = true
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds a UTC timestamp shaped yyyy-MM-ddTHH:mm:ss by joining a date format and a time format
     * with a literal T.
     */
    private fun getUTCDateTimeAsString(): String {
        val sdfDate = SimpleDateFormat("yyyy-MM-dd")
        val sdfTime = SimpleDateFormat("HH:mm:ss")
        sdfDate.timeZone = TimeZone.getTimeZone("UTC")
        sdfTime.timeZone = TimeZone.getTimeZone("UTC")
        println()
        val nowDate = sdfDate.format(Date())
        val nowTime = sdfTime.format(Date())
        return "${nowDate}T${nowTime}"
    }


    /**
     * Drops the first 138 bytes of image and puts the fixed header bytes in their place, so the
     * result is image.size - 138 + header size long. For example, a 1000-byte image keeps its last
     * 862 bytes after the header. An image shorter than 138 bytes makes copyOfRange throw.
     */
    private fun setNewHeader(image : ByteArray): ByteArray {
        var fmcHeader = "FFA0FFA8007A4E4953545F434F4D20390A5049585F5749445448203235360A5049585F484549474854203430300A5049585F444550544820380A505049203530300A4C4F53535920310A434F4C4F52535041434520475241590A434F4D5052455353494F4E205753510A5753515F4249545241544520302E373530303030FFA8000846616D6F636FFFA4003A0907000932D325CD"

        var headerFMC : ByteArray = hexStringToByteArray(fmcHeader)
        var currentImage : ByteArray = Arrays.copyOfRange(image,138,image.size)
        var imageFinal : ByteArray = ByteArray(image.size - 138 + headerFMC.size)
        val normalizedSrcPos: Int = 0
        val normalizedDestPos: Int = 0
        System.arraycopy(headerFMC, normalizedSrcPos, imageFinal, normalizedDestPos, headerFMC.size)
        System.arraycopy(currentImage, normalizedSrcPos,imageFinal, headerFMC.size, currentImage.size)

        return imageFinal
    }

    /**
     * Turns each pair of hex characters into one byte, high digit first, so "1F" becomes 31. A
     * string of odd length makes s[i + 1] throw StringIndexOutOfBoundsException.
     */
    private fun hexStringToByteArray(s: String): ByteArray {
        val len = s.length
        val data = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            val first = Character.digit(s[i], 16)
            val second = Character.digit(s[i + 1], 16)
            val hexa = (first shl 4) + second
            val ch = hexa.toByte()
            data[i / 2] = ch
            i += 2
        }
        return data
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun exportWSQCompressedImage(filename: String, data: ByteArray) {
        try {
            // Writes to filesDir/filename plus the WSQ extension from CompressionAlgorithm,
            // replacing any file already there.
            FileOutputStream(context.filesDir.path + "/" + filename + CompressionAlgorithm.MORPHO_COMPRESS_WSQ.extension).use { outputStream ->
                Log.d("", "Writing data in file with WSQ format : size " + data.size)
                outputStream.write(data)
            }
        } catch (e: IOException) {
            Log.e("", "An error has occurred while manipulating files " + e.message)
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private fun exportFP(fileName: String, byteArray: ByteArray) {
        try {
            // For example, exportFP("RegFVP", ...) writes filesDir/RegFVP_test_f1.iso-fmc-cs and
            // replaces any file already there. An IOException is only logged, so captureImage
            // carries on to UnInitDevice and startNextActivity.
            FileOutputStream(context.filesDir.path + "/" + fileName + "_" + ID_USER + "_f1.iso-fmc-cs").use { outputStream ->
                Log.d(TAG, "Writing data in file with FVP format : " + "ConnectionPBtest size " + byteArray.size)
                outputStream.write(byteArray)
            }
        } catch (e: IOException) {
            Log.e(TAG, "An error has occurred while manipulating files " + e.message)
        }
    }




}
