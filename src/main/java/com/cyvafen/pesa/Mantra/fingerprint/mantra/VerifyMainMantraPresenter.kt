package com.cyvafen.pesa.Mantra.fingerprint.mantra

import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.support.annotation.RequiresApi
import android.util.Log
import com.google.android.gms.common.internal.Preconditions
import com.mantra.mfs100.FingerData
import com.mantra.mfs100.MFS100
import com.mantra.mfs100.MFS100Event
import com.cyvafen.pesa.main.money.VerifyMainContract
import java.io.DataInputStream
import java.io.FileInputStream
import java.io.IOException
import java.util.Observable
import java.util.Observer

class VerifyMainMantraPresenter(view: VerifyMainContract.View) : MFS100Event, Observer, VerifyMainContract.Presenter {

    companion object {

        private val TAG = "VerifyMainMantraPresenter"

        private const val RETRY_DELAY = 2000
    }

    private val view: VerifyMainContract.View = Preconditions.checkNotNull(view)

    private var timeout = 300000
    private var scannerAction: ScannerAction = ScannerAction.Verify
    private var lastCapFingerData: FingerData? = null

    private var mLastAttTime: Long = 0
    private var mLastDttTime: Long = 0
    private val threshold: Long = 15000


    private var mfs100: MFS100? = null
    private var results: Int = -1
    private val mHandler: Handler = Handler()

    init {
        if (mfs100 == null) {
            mfs100 = MFS100(this)
        }
    }

    private enum class ScannerAction {
        Verify
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    override fun processFingerVerification() {
        mantraDeviceVerify(this)
    }

    override fun stopProcess() {
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun setupScanner() {
        scannerAction = ScannerAction.Verify
        results = mfs100!!.Init()
    }

    /**
     * This function allows to verify the registered iso-fmc file stored in the device against
     * a live capture of the finger on the scanner.
     * The result is directly sent back to the view without any callbacks function to the caller.
     * @param observer: not used
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private fun mantraDeviceVerify(observer: Observer) {
        try {

            setupScanner()


            Thread {
                try {
                    val dis: DataInputStream = DataInputStream(FileInputStream(view.applicationContext.filesDir.path + "/RegFP_test_f1.iso-fmc-cs"))
                    val isoTemplate = dis.use { ByteArray(it.available()).also { t -> it.readFully(t) } }

                    results = mfs100!!.Init()
                    val fingerData = FingerData()
                    mfs100!!.AutoCapture(fingerData, timeout, true)
                    val resultCode = comparisonMantraFP(fingerData.ISOTemplate(), isoTemplate)
                    results = mfs100!!.UnInit()
                    callHandlerToStopCapture(resultCode, results)
                } catch (e: IOException) {
                    Log.d(TAG, "Exception encountered with file verification : ${e.message}")
                    callHandlerToStopCapture(1)
                }

            }.start()


        } catch (e: IOException) {
            Log.d(TAG, "Exception encountered with file verification : ${e.message}")
        }
    }

    /**
     * This function compares two templates in the iso-fmc format with each other and returns a result code
     * if the score matches or not
     * @flatFPTemplate: Template used to compared to
     * @flatFVPTemplate: Verification template
     * @return resultCode: 0 if the match score is at or above the threshold, 1 otherwise
     */
    private fun comparisonMantraFP(flatFPTemplate: ByteArray, flatFVPTemplate: ByteArray): Int {
        var resultCode = 1
        val quality = 96
        val ret = mfs100!!.MatchISO(flatFPTemplate, flatFVPTemplate)
        if (ret >= 0) {
            if (ret >= quality) {
                resultCode = 0
            } else {
                resultCode = 1
            }
        }
        return resultCode
    }

    /**
     * Allows to notify the view about the result of the fingerprint verification.
     * It sends the result back to the view with and interface
     * @result: Int value to notify the caller
     * @errorCode: mantra internal error code returned during the comparison function call
     */
    private fun callHandlerToStopCapture(result: Int, errorCode: Int = -1) {

        //Stop finger print scanning service
        stopCapture()

        mHandler.post(Runnable {
            view?.alert(result, errorCode)
            view?.onVerificationCompleted()
        })

        if (errorCode != 0) Log.e(TAG, "mantra - capture-callHandler- error - " + mfs100!!.GetErrorMsg(errorCode))
    }


    /**
     * Allows to stop the fingerprint scanner
     */
    private fun stopCapture() {
        try {
            mfs100!!.StopAutoCapture()

            // Uninitialize the Scanner
            unInitScanner()

        } catch (e: Exception) {
            Log.e(TAG, "mantra - capture-stop- error" + e.message)
        }

    }

    private fun unInitScanner() {
        try {
            results = mfs100!!.UnInit()
            if (results != 0) {
                Log.e(TAG, mfs100!!.GetErrorMsg(results))
            } else {
                stopProcess()
                Log.d(TAG, "MFS-Uninit Success")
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

    override fun OnDeviceAttached(vid: Int, pid: Int, hasPermission: Boolean) {

        // Ignore repeated attach events arriving within the threshold
        if (SystemClock.elapsedRealtime() - mLastAttTime < threshold) {
            return
        }
        mLastAttTime = SystemClock.elapsedRealtime()

        if (!hasPermission) {
            Log.e(TAG, "Permission denied")
            return
        }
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
                    // Initialize the Scanner
                    results = mfs100!!.Init()
                    if (results == 0) {
                        results = mfs100!!.Init()
                        // Trigger fp verification

                        mantraDeviceVerify(this)

                    } else {
                        Log.e(TAG, "Error : " + mfs100!!.GetErrorMsg(results))
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    override fun OnDeviceDetached() {
        try {
            if (SystemClock.elapsedRealtime() - mLastDttTime < threshold) {
                return
            }
            mLastDttTime = SystemClock.elapsedRealtime()
            unInitScanner()

            // Show message when device removed
            Log.d(TAG, "MFS-Device removed")
        } catch (e: Exception) {

        }
    }

    override fun OnHostCheckFailed(err: String?) {
        try {
            Log.d(TAG, "MFS-Error : " + err)
        } catch (e: Exception) {

        }

    }

    override fun update(o: Observable, arg: Any) {
    }
}
