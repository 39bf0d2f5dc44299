package com.cyvafen.pesa.Morpho.fingerprint

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.morpho.morphosmart.sdk.MorphoDevice

/**
 * Turns what a Morpho scanner reports during a capture (live image, command code) into what a screen shows, and logs the device's state after one.
 */
object MorphoUtils {

    private const val TAG = "MorphoUtils"

    /** Command code of a finger that was detected and acquired. */
    private const val COMMAND_FINGER_OK = 0

    /** The live image of a callback message (a BMP file) as a bitmap; null when the bytes are no image. */
    @JvmStatic
    fun createBitmap(image: ByteArray): Bitmap? = BitmapFactory.decodeByteArray(image, 0, image.size)

    /** The text shown for a command code of the scanner. */
    @JvmStatic
    fun createMessage(command: Int): String = when (command) {
        COMMAND_FINGER_OK -> "Finger captured"
        else -> "Place your finger on the scanner"
    }

    /** Logs the device's internal error after a biometric command, so a failed capture can be traced. */
    @JvmStatic
    fun storeFFDLogs(morphoDevice: MorphoDevice) {
        Log.d(TAG, "Internal error after the last command: ${morphoDevice.internalError}")
    }
}
