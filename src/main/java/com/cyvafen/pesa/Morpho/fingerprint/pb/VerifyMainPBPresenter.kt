/*
 * Runs a fingerprint verification for a view: it configures the biometric component, reads two
 * stored templates on a background thread, compares them and reports the outcome to the view.
 * Every view update is posted through a Handler made at construction, so the view calls run on the
 * constructing thread's Looper. As an Observer it also turns device callback messages into sensor
 * text, image and quality updates.
 */
package com.cyvafen.pesa.Morpho.fingerprint.pb

import android.os.Build
import android.os.Handler
import android.support.annotation.RequiresApi
import android.util.Log
import com.Pelderex.Component.FP.CommonAPI.BiometricComponent
import com.Pelderex.Component.FP.CommonAPI.PrecisionCommonAPIErrorCodes
import com.google.android.gms.common.internal.Preconditions
import com.morpho.morphosmart.sdk.CallbackMessage
import com.cyvafen.pesa.Morpho.fingerprint.MorphoUtils
import com.cyvafen.pesa.main.money.VerifyMainContract
import java.io.DataInputStream
import java.io.FileInputStream
import java.io.IOException
import java.util.Observable
import java.util.Observer

class VerifyMainPBPresenter(view: VerifyMainContract.View) : Observer, VerifyMainContract.Presenter {

    internal val biometricComponent: BiometricComponent = BiometricComponent()
    /**
     * Holds what initDevice returned on the latest verification, or -1 before any; it is handed to
     * the view alongside the match code.
     */
    internal var results = -1
    private val view: VerifyMainContract.View
    private val mHandler: Handler

    init {
        this.view = Preconditions.checkNotNull(view)
        // Handler() binds to the Looper of the thread that builds the presenter, so construction
        // needs a thread with a Looper.
        mHandler = Handler()
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun processFingerVerification() {
        pbDeviceVerify(this)
    }

    override fun stopProcess() {
        // Drops every post still waiting, such as an undelivered alert or progress update; the
        // worker thread itself keeps running.
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun setupScanner() {
        // Clears stored data and looks up a connected device before the capture settings below are
        // applied, on every verification.
        biometricComponent.clearData()
        biometricComponent.FindConnectedDevice()
        biometricComponent.EnableLog(1)
        biometricComponent.setCaptureTimeOut(15000)
        biometricComponent.templateTrimingCount = 65
        biometricComponent.set2FA(true)
        biometricComponent.setCaptureAttempt(5)
    }


    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun pbDeviceVerify(observer: Observer) {
        try {
            setupScanner()
            Thread(Runnable {
                // Each file is read whole into a byte array sized by available(); the two-item
                // list destructures so the first file becomes fp01 and the second vtMinutiae.
                val (fp01, vtMinutiae) = try {
                    listOf("/RegFP_test_f1.iso-fmc-cs", "/RegFVP_test_f1.iso-fmc-cs").map { name ->
                        DataInputStream(FileInputStream(view.applicationContext.filesDir.path + name)).use { data ->
                            ByteArray(data.available()).also { data.readFully(it) }
                        }
                    }
                } catch (e: IOException) {
                    Log.d(TAG, "Exception encountered with file verification : " + e.message)
                    // If either template can't be read, the device is never initialised and the
                    // view gets code 1 with result -1.
                    postNoMatch()
                    return@Runnable
                }

                results = biometricComponent.initDevice()
                // The arguments go in the reverse of the read order, with the second file first.
                val comparison = biometricComponent.Comparison(vtMinutiae, fp01)
                Log.d(TAG, "Writing data in file for PB with comparison - ConnectionPBtest : $comparison")
                val biometricFailScore = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_COMPARISON_SUCCESS
                // The device is released before the result is posted, so the view learns the
                // outcome only after UnInitDevice returns.
                biometricComponent.UnInitDevice()
                // 0 when the templates match, 1 otherwise
                val errorCode = if (comparison == biometricFailScore) 0 else 1
                mHandler.post(object : Runnable {
                    override fun run() {
                        view.alert(errorCode, results)
                        view.onVerificationCompleted()
                    }
                })

            }).start()
        } catch (e: IOException) {
            Log.d(TAG, "Exception encountered with file verification : " + e.message)
        }
    }

    /** A template that can't be read is reported to the view as a failed verification (1). */
    private fun postNoMatch() {
        mHandler.post(object : Runnable {
            override fun run() {
                view.alert(1, -1)
                view.onVerificationCompleted()
            }
        })
    }

    /**
     * Type 1 carries a command code, 2 image bytes and 3 a quality value; the payload is cast to
     * that type, so any other payload type throws here.
     */
    override fun update(o: Observable, arg: Any) {
        val message = arg as CallbackMessage
        when (message.messageType) {
            1 -> handleCommand(message.message as Int)
            2 -> handleImage(message.message as ByteArray)
            3 -> handleQuality(message.message as Int)
            else -> Log.e(TAG, "Unknown message received from Morpho device : " + arg)
        }
    }

    private fun handleQuality(quality: Int?) {
        mHandler.post(object : Runnable { override fun run() {
            view.updateSensorProgressBar(quality)
        } })
    }

    private fun handleImage(image: ByteArray) {
        mHandler.post(object : Runnable { override fun run() {
            view.updateImage(MorphoUtils.createBitmap(image))
        } })
    }

    private fun handleCommand(command: Int?) {
        mHandler.post(object : Runnable { override fun run() {
            // A null command payload throws at the !! when this post runs.
            view.updateSensorMessage(MorphoUtils.createMessage(command!!))
        }})
    }


    companion object {
        internal val TAG = "VerifyMainPBPresenter"
        private val RETRY_DELAY = 2000
    }


}
