/*
 * Matches a live finger on the Morpho scanner against a template file kept in the app's files.
 * processFingerVerification reads the file on the calling thread and then runs the blocking verify
 * on a new thread. While verify runs, the device reports progress through update, acting as a
 * java.util.Observer. Both those reports and the final result reach the view only through mHandler
 * posts. stopProcess drops any posts that are still pending.
 */
package com.cyvafen.pesa.main

import android.os.Handler
import android.util.Log
import com.cyvafen.pesa.Morpho.fingerprint.MorphoUtils
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.main.money.VerifyMainContract
import com.morpho.morphosmart.sdk.CallbackMask
import com.morpho.morphosmart.sdk.CallbackMessage
import com.morpho.morphosmart.sdk.DetectionMode
import com.morpho.morphosmart.sdk.ResultMatching
import com.morpho.morphosmart.sdk.Template
import com.morpho.morphosmart.sdk.TemplateList
import com.morpho.morphosmart.sdk.TemplateType
import java.io.File
import java.io.IOException
import java.util.Observable
import java.util.Observer

/**
 * Verifies the agent on the home screen with the Morpho scanner: the live finger against the template the agent's registration capture stored.
 */
class VerifyMainTPPresenter(private val view: VerifyMainContract.View) : Observer, VerifyMainContract.Presenter {

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the presenter must be
     * created on a thread that has one, such as the main thread.
     */
    private val mHandler = Handler()

    override fun processFingerVerification() {
        // The path is filesDir, "/", REG_FP and the template type's file extension.
        val templateFile = File(view.applicationContext.filesDir.path + "/" + REG_FP + TemplateType.MORPHO_PK_ISO_FMC_CS.extension)
        // If the read fails, the view gets a fixed alert and completion, and no scanner thread
        // starts.
        val buffer = try {
            templateFile.readBytes()
        } catch (e: IOException) {
            Log.d(TAG, "Exception encountered with file verification : " + e.message)
            view.alert(1, -1)
            view.onVerificationCompleted()
            return
        }
        // Passed to verify so that the device's callbacks arrive in update.
        val observer = this
        Thread {
            val processInfo = ProcessInfo.getInstance()
            val morphoDevice = processInfo.morphoDevice
            val templateList = TemplateList()
            templateList.putTemplate(Template().apply {
                setData(buffer)
                setTemplateType(TemplateType.MORPHO_PK_ISO_FMC_CS)
            })
            val detectModeChoice = DetectionMode.MORPHO_ENROLL_DETECT_MODE.value
            // Clears only the enrollment command bit from the stored callback mask and keeps all
            // other bits.
            val callbackCmd = processInfo.callbackCmd and CallbackMask.MORPHO_CALLBACK_ENROLLMENT_CMD.value.inv()
            // Verify runs only if setting the acquisition mode returned 0; otherwise that call's
            // code becomes the result.
            var result = morphoDevice.setStrategyAcquisitionMode(processInfo.strategyAcquisitionMode)
            if (result == 0) {
                result = morphoDevice.verify(0, processInfo.timeout, processInfo.coder, detectModeChoice, 0,
                        templateList, callbackCmd, observer, ResultMatching())
            }
            // These steps run whether or not verify ran. The internal error is read on the worker
            // thread, before the post.
            processInfo.setCommandBioStart(false)
            MorphoUtils.storeFFDLogs(morphoDevice)
            val internalError = morphoDevice.internalError
            mHandler.post {
                // -26 is not reported to the view
                if (result != -26) {
                    view.alert(result, internalError)
                    view.onVerificationCompleted()
                }
            }
        }.start()
    }

    /**
     * Only pending posts are removed; the verify thread itself keeps running.
     */
    override fun stopProcess() {
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The cast throws ClassCastException if arg is not a CallbackMessage. Each known type casts
     * its payload to Int or ByteArray before posting it to the view.
     */
    override fun update(o: Observable, arg: Any) {
        val message = arg as CallbackMessage
        when (message.messageType) {
            1 -> mHandler.post { view.updateSensorMessage(MorphoUtils.createMessage(message.message as Int)) }
            2 -> mHandler.post { view.updateImage(MorphoUtils.createBitmap(message.message as ByteArray)) }
            3 -> mHandler.post { view.updateSensorProgressBar(message.message as Int) }
            else -> Log.e(TAG, "Unknown message received from Morpho device : $arg")
        }
    }

    companion object {
        private const val TAG = "VerifyMainTPPresenter"
        /** The agent's registered template, as MainEnrollTigoPesaPresenter exports it. */
        private const val REG_FP = "RegFP_test_f1"
    }
}
