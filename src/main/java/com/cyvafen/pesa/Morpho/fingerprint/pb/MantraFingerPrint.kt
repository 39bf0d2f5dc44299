/*
 * Captures one fingerprint from a USB scanner through the MFS100 SDK, shows the image, keeps a WSQ
 * encoding and stores the ISO template. processFingerCapture initializes the device and starts a
 * worker thread that blocks in AutoCapture, then decodes the image, posts it to the view through
 * mHandler and exports the template under two keys picked by operationType. Every non-exception
 * exit of that thread goes through callHandlerToStopCapture, which stops capture, uninitializes
 * and then posts the result to the view. USB attach and detach callbacks are debounced and can
 * start a capture on their own.
 */
package com.cyvafen.pesa.Morpho.fingerprint.pb

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.SystemClock
import android.util.Log

import com.welrotec.wsq.WSQEncoder
import com.mantra.mfs100.FingerData
import com.mantra.mfs100.MFS100
import com.mantra.mfs100.MFS100Event
import com.morpho.morphosmart.sdk.CallbackMessage
import com.cyvafen.pesa.exportFP
import com.cyvafen.pesa.Morpho.OperationType
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract

import java.util.Observable
import java.util.Observer

class MantraFingerPrint(private var context: Context, view: EnrollContract.View?)
    : MFS100Event, EnrollContract.Presenter, Observer {

    private val TAG = MantraFingerPrint::class.java.simpleName

    /**
     * The constructor throws IllegalStateException when view is null, so the rest of the class can
     * use it without null checks.
     */
    private val view: EnrollContract.View = checkNotNull(view)

    companion object {
        // Key names passed to exportFP: the REG pair is written for self registration and the
        // TEMPLATE pair for every other operation type.
        const val REG_FVP = "RegFVP"
        const val REG_FP = "RegFP"

        const val TEMPLATE_FVP = "TemplateFVP"
        const val TEMPLATE_FP = "TemplateFP"
    }

    private var mfs100: MFS100? = null

    private var lastCapFingerData: FingerData? = null

    private var operationType: String = ""
    private var scannerAction: ScannerAction = ScannerAction.Capture
    /**
     * Passed unchanged as the AutoCapture timeout.
     */
    private var timeout = 300000
    /**
     * Debounce window in milliseconds, compared against SystemClock.elapsedRealtime.
     */
    private val threshold: Long = 1500
    private var mLastAttTime: Long = 0
    private var mLastDttTime: Long = 0
    /**
     * Last SDK status code, where 0 means success; it is shared by init, capture, uninit and the
     * attach handler, including from the worker thread.
     */
    private var results = -1

    /**
     * Stays empty until a capture succeeds, so getImageArray returns a zero-length array before
     * that.
     */
    private var imageBytes = ByteArray(0)

    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so posted view calls
     * run there.
     */
    private val mHandler = Handler()

    constructor(context: Context, view: EnrollContract.View?, operationType: String) : this(context, view) {
        this.operationType = operationType
    }

    /**
     * This block runs once per instance, so each presenter owns one SDK object that reports its
     * device events back here.
     */
    init {
        if (mfs100 == null) {
            mfs100 = MFS100(this)
            mfs100!!.SetApplicationContext(context)
        }
    }

    private enum class ScannerAction {
        Capture
    }

    private fun initAndStartCapture() {
        scannerAction = ScannerAction.Capture
        startCapture()
    }

    private fun startCapture() {
        // Init runs on the calling thread, and its code is checked only inside the worker thread.
        results = mfs100!!.Init()

        Log.d(TAG, "mantra - init- results - $results")

        // AutoCapture blocks until a finger is read or the timeout passes, so it runs off the
        // calling thread.
        object : Thread() {
            override fun run() {
                try {
                    val fingerData = FingerData()

                    /* Init API */
                    if (results != 0) {
                        callHandlerToStopCapture(results)
                        Log.e(TAG, "mantra - init- failed - $results")
                        return
                    }

                    results = mfs100!!.AutoCapture(fingerData, timeout, true)

                    Log.d(TAG, "mantra - capture- results - $results")

                    if (results != 0) {
                        callHandlerToStopCapture(results)
                        Log.e(TAG, "mantra - capture- failed - $results")
                        return
                    }

                    lastCapFingerData = fingerData

                    // The whole FingerImage byte array is decoded, and the same Bitmap is both
                    // shown and WSQ-encoded.
                    val bitmap = BitmapFactory.decodeByteArray(fingerData.FingerImage(), 0, fingerData.FingerImage().size)

                    handleImage(image = bitmap)
                    // WSQ encoding at bitrate 0.75, kept for getImageArray.
                    imageBytes = WSQEncoder(bitmap).setBitrate(0.75f).encode()

                    // The comparison ignores case, so any casing of the self-registration value
                    // selects the REG keys.
                    if (operationType.equals(OperationType.SELF_REGISTRATION.value, true)) {
                        exportFP(context, REG_FVP, fingerData.ISOTemplate())
                        exportFP(context, REG_FP, fingerData.ISOTemplate())
                    } else {
                        exportFP(context, TEMPLATE_FP, fingerData.ISOTemplate())
                        exportFP(context, TEMPLATE_FVP, fingerData.ISOTemplate())
                    }

                    callHandlerToStopCapture(results)
                    Log.d(TAG, "mantra - capture- Success")

                } catch (ex: Exception) {
                    Log.d(TAG, "mantra - capture-catch- error" + ex.message)
                }
            }
        }.start()
    }

    private fun callHandlerToStopCapture(resultCode: Int, internalErrorCode: Int = -1) {
        // Stopping first matters: a successful UnInit calls stopProcess, which clears the handler
        // queue, so posting before this would drop the alert and completion calls.
        stopCapture()
        mHandler.post {
            view.alert(resultCode, internalErrorCode)
            view.onCaptureCompleted()
        }
        Log.e(TAG, "mantra - capture-callHandler- error - " + mfs100!!.GetErrorMsg(resultCode))
    }

    private fun stopCapture() {
        try {
            mfs100!!.StopAutoCapture()
            unInitScanner()
        } catch (ex: Exception) {
            Log.e(TAG, "mantra - capture-stop- error" + ex.message)
        }
    }

    /**
     * Only a zero UnInit code disposes the SDK and clears lastCapFingerData; on failure the error
     * is just logged.
     */
    private fun unInitScanner() {
        try {
            results = mfs100!!.UnInit()
            if (results != 0) {
                Log.e(TAG, mfs100!!.GetErrorMsg(results))
            } else {
                stopProcess()
                Log.d(TAG, "MFS-Uninit Success")

                lastCapFingerData = null
            }
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
    }

    private fun disposeScanner() {
        try {
            if (mfs100 != null) {
                mfs100!!.Dispose()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handling finger print image
     * @param image capture fingerprint image
     */
    private fun handleImage(image: Bitmap) {
        mHandler.post {
            view?.updateImage(image)
        }
    }

    override fun processFingerCapture() {
        initAndStartCapture()
    }

    override fun getImageArray(): ByteArray = imageBytes

    override fun OnDeviceAttached(vid: Int, pid: Int, hasPermission: Boolean) {
        // Repeated attach events are ignored; for example, with a first event at 10000 ms and a
        // second at 10800 ms, the gap of 800 is below 1500, so the second returns early.
        if (SystemClock.elapsedRealtime() - mLastAttTime < threshold) {
            return
        }

        mLastAttTime = SystemClock.elapsedRealtime()

        if (!hasPermission) {
            Log.e(TAG, "Permission denied")
            return
        }
        // The vendor and product ids select firmware loading or initialization followed by
        // capture; other devices are ignored.
        if (vid == 1204 || vid == 11279) {
            try {
                if (pid == 34323) {
                    results = mfs100!!.LoadFirmware()
                    if (results != 0) {
                        Log.e(TAG, "Error : " + mfs100!!.GetErrorMsg(results))
                    } else {
                        Log.e(TAG, "Load firmware success")
                    }
                } else if (pid == 4101) {
                    results = mfs100!!.Init()
                    if (results == 0) {
                        results = mfs100!!.Init()
                        initAndStartCapture()
                    } else {
                        Log.e(TAG, "Error : " + mfs100!!.GetErrorMsg(results))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Detach has its own timestamp, so an attach inside the window does not suppress a detach.
     */
    override fun OnDeviceDetached() {
        try {
            if (SystemClock.elapsedRealtime() - mLastDttTime < threshold) {
                return
            }
            mLastDttTime = SystemClock.elapsedRealtime()
            unInitScanner()
            Log.d(TAG, "MFS-Device removed")
        } catch (e: Exception) {
        }

    }

    override fun OnHostCheckFailed(err: String?) {
        try {
            Log.d(TAG, "MFS-Error : $err")
        } catch (e: Exception) {
        }
    }

    /**
     * Besides disposing the SDK, this drops every pending image, alert and completion post on
     * mHandler.
     */
    override fun stopProcess() {
        disposeScanner()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Only message type 2 is handled, as a Bitmap shown through handleImage; an arg that is not a
     * CallbackMessage throws ClassCastException.
     */
    override fun update(o: Observable, arg: Any) {
        val callbackMessage = arg as CallbackMessage
        val messageType = callbackMessage.messageType
        when (messageType) {
            // image message
            2 -> {
                val image = callbackMessage.message as Bitmap
                handleImage(image)
            }
        }
    }

}
