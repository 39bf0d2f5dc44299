/*
 * Runs one fingerprint capture on a USB scanner and reports progress and the outcome to a view.
 * startCapture calls Init, and captureImage then runs AutoCapture on a background thread. On
 * success it decodes the image into a Bitmap, WSQ-encodes it into imageBytes, stops the scanner
 * and asks the view to start the next activity. Any non-zero result code ends in stopCapture plus
 * an error dialog. Stopping runs StopAutoCapture, UnInit and Dispose, and then replaces mfs100
 * with a new instance, while the SDK attach and detach callbacks can trigger or end a capture at
 * any time.
 */
package com.cyvafen.pesa.Morpho.fingerprint.mantra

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
import com.cyvafen.pesa.Morpho.initialization.ConnectionContract

/**
 * The presenter is also the scanner's MFS100Event listener, so the SDK calls OnDeviceAttached,
 * OnDeviceDetached and OnHostCheckFailed on this object.
 */
class ConnectionMainMantraFingerprint(
    private var context: Context,
    view: ConnectionContract.View?
) : ConnectionContract.Presenter,
    MFS100Event {

    private var lastCapFingerData: FingerData? = null
    /**
     * Holds the elapsedRealtime milliseconds of the last attach event that got past the threshold
     * check.
     */
    private var mLastAttTime: Long = 0
    private var mLastDttTime: Long = 0
    private var sensorName: String? = null

    private var scannerAction = ScannerAction.Capture
    /**
     * Passed unchanged as the timeout argument of AutoCapture.
     */
    private var timeout = 100000
    private val threshold = 1500L
    private val TAG = ConnectionMainMantraFingerprint::class.java.simpleName

    var w: Int = 0
    var quality: Int = 0
    /**
     * Holds the last SDK result code (-1 before the first Init); captureImage reads it to decide
     * whether to capture, and error dialogs read it.
     */
    private var results = -1
    /**
     * Throws NullPointerException during construction if no view is passed.
     */
    private val view: ConnectionContract.View = view!!
    private var imageBytes = byteArrayOf()
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the presenter must be
     * built on a thread that has one.
     */
    private var mHandler = Handler()
    private var mfs100: MFS100? = null
    private val MSG_USER_PROGRESS_USB_PERMISSION = "Check USB permission ..."
    private val MSG_USER_PROGRESS_CONNECTION_ESTABLISHED = "Connection established successfully !"
    private val FIRST_STEP = 20
    private val LAST_STEP = 100

    private enum class ScannerAction {
        Capture, Verify
    }

    /**
     * mfs100 is always null at this point, so the presenter creates its first scanner here and
     * registers itself to receive its attach and detach events.
     */
    init {
        if (mfs100 == null) {
            mfs100 = MFS100(this).apply {
                SetApplicationContext(context)
            }
        }
    }

    override fun initiateMorphoDevice() {
        startCapture()
    }

    override fun createMorphoDevice() {
    }

    override fun askUSBPermission(context: Context?) {
        view.informUserOfCurrentProgress(MSG_USER_PROGRESS_USB_PERMISSION,FIRST_STEP)
    }

    private fun startCapture() {
        results = mfs100!!.Init()
        scannerAction = ScannerAction.Capture
        Log.d(TAG, "mantra - init- results - $results")
        captureImage()
    }

    private fun handleImage(image: Bitmap)
    {
        mHandler.post {

        }
    }

    private fun captureImage(){
        try
        {
            // AutoCapture runs on a new thread, so the caller of startCapture does not wait on it;
            // every view call below comes from that thread.
            Thread {
                try {
                val data = FingerData()
                if (results == 0)
                {
                    view.informUserOfCurrentProgress(MSG_USER_PROGRESS_CONNECTION_ESTABLISHED,LAST_STEP)
                    val captureResult = mfs100!!.AutoCapture(data, timeout, true)
                    Log.d(TAG, "mantra - capture- results - $captureResult")
                    if (captureResult == 0) {
                        lastCapFingerData = data
                        val bmp = BitmapFactory.decodeByteArray(data.FingerImage(), 0,
                            data.FingerImage().size
                        )
                        handleImage(bmp)
                        val wsq = WSQEncoder(bmp)
                        // imageBytes is only replaced after a successful capture; a failed attempt
                        // leaves the previous bytes in place.
                        imageBytes = wsq.setBitrate(0.75f).encode()
                        Log.d(TAG, "mantra - capture- Success")
                        // When UnInit returns 0, this sets lastCapFingerData back to null, so
                        // after a success imageBytes is the only field that keeps the capture.
                        stopCapture()
                        view.startNextActivity()
                    } else {
                        callHandlerToStopCapture(captureResult)
                    }
                } else {
                    callHandlerToStopCapture(results)
                }
                } catch (e: Exception) {
                    Log.d(TAG, "mantra - capture-catch- error" + e.message)
                    stopCapture()
                    view.displayDialogWithMessage(mfs100!!.GetErrorMsg(results))
                }
            }.start()
        }
        catch (e: ArrayIndexOutOfBoundsException){
            Log.d(TAG, "mantra - capture-catch- error" + e.message)
            stopCapture()
        }
        catch (e: Exception){
            Log.d(TAG, "mantra - capture-catch- error" + e.message)
            stopCapture()
            view.displayDialogWithMessage(mfs100!!.GetErrorMsg(results))
        }
    }


    private fun callHandlerToStopCapture(
        resultCode: Int,
        internalErrorCode: Int = -1
    ) {
        // stopCapture replaces mfs100, so the message lookups below run on the new instance.
        stopCapture()
        view.displayDialogWithMessage(mfs100!!.GetErrorMsg(resultCode))
        Log.e(TAG, "mantra - capture-callHandler- error - ${mfs100!!.GetErrorMsg(resultCode)}")
    }

    private fun stopCapture() {
        // If StopAutoCapture throws, unInitScanner is skipped and the current instance is kept.
        try {
            mfs100!!.StopAutoCapture()
            unInitScanner()
        }
        catch (ex: Exception) {
            Log.e(TAG,"mantra - uninit scanner " + ex.message)
        }
    }
    private fun unInitScanner() {
        try {
            // The UnInit code overwrites results, and both branches dispose the scanner.
            results = mfs100!!.UnInit()
            if (results != 0) {
                disposeScanner()
                Log.e(TAG, mfs100!!.GetErrorMsg(results))
            } else {
                disposeScanner()
                Log.d(TAG, "MFS-Uninit Success")
                lastCapFingerData = null
            }
        }
        catch (ex: Exception) {
            Log.e(TAG,"mantra -uninit scanner " + ex.message)
        }
    }
    private fun disposeScanner()
    {
        try
        {
            if(mfs100 != null){
                mfs100!!.Dispose()
                // The scanner is rebuilt with the same context and listener, so mfs100 is non-null
                // again for the later !! calls.
                mfs100 = MFS100(this).apply {
                    SetApplicationContext(context)
                }
            }
        }
        catch (ex: Exception) {
            Log.e(TAG,"mantra -dispose scanner " + ex.message)
        }
    }

    override fun OnDeviceAttached(vid: Int, pid: Int, hasPermission: Boolean) {
        // This ignores repeated attach events. For example, with mLastAttTime at 10000, an event
        // at 10800 is 800 ms later and is dropped, while one at 11600 is handled. The time is
        // stored before the permission check, so a denied event also starts a new window.
        if (SystemClock.elapsedRealtime() - mLastAttTime < threshold) return
        mLastAttTime = SystemClock.elapsedRealtime()
        if (!hasPermission) {
            Log.e(TAG, "Permission denied")
            return
        }
        // Events with any other vendor id are ignored.
        if (vid == 1204 || vid == 11279) {
            try {
                // One product id only loads firmware and does not capture. The other calls Init,
                // and if it returns 0, startCapture calls Init again and begins the capture.
                if (pid == 34323) {
                    results = mfs100!!.LoadFirmware()
                    if (results != 0) {
                        Log.e(TAG, "Error : ${mfs100!!.GetErrorMsg(results)}")
                    } else {
                        Log.e(TAG, "Load firmware success")
                    }
                } else if (pid == 4101) {
                    results = mfs100!!.Init()
                    if (results == 0) {
                        startCapture()
                    } else {
                        Log.e(TAG, "Error : ${mfs100!!.GetErrorMsg(results)}")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error : ${e.message}")
                stopCapture()
            }
        }
    }

    override fun OnDeviceDetached() {
        try {
            // Detach events use the same 1500 ms window, and a handled one stops and disposes the
            // scanner.
            if (SystemClock.elapsedRealtime() - mLastDttTime < threshold) return
            mLastDttTime = SystemClock.elapsedRealtime()
            stopCapture()
            Log.d(TAG, "MFS-Device removed")
        } catch (e: Exception) {}

    }

    /**
     * The SDK error text is only logged; the view is not told.
     */
    override fun OnHostCheckFailed(err: String?) {
        try {
            Log.d(TAG, "MFS-Error : $err")
        } catch (ignored: Exception) {}

    }
}
