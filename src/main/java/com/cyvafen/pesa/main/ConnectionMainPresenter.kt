package com.cyvafen.pesa.main

import android.content.Context
import com.cyvafen.pesa.Morpho.initialization.ConnectionContract
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.morpho.morphosmart.sdk.MorphoDevice

/**
 * Connects the home screen to a Morpho scanner: makes ProcessInfo's MorphoDevice and opens the scanner on USB.
 */
class ConnectionMainPresenter(private val view: ConnectionContract.View) : ConnectionContract.Presenter {

    override fun createMorphoDevice() {
        ProcessInfo.getInstance().morphoDevice = MorphoDevice()
    }

    /** Only reports progress: the permission itself comes from the USB attach popup and MainActivity's receiver. */
    override fun askUSBPermission(context: Context?) {
        view.informUserOfCurrentProgress(MSG_USER_PROGRESS_USB_PERMISSION, FIRST_STEP)
    }

    /** Opens the scanner; the next screen starts when it opened, otherwise the user hears that no device was found. */
    override fun initiateMorphoDevice() {
        view.informUserOfCurrentProgress(MSG_USER_PROGRESS_CONNECTION, THIRD_STEP)
        val processInfo = ProcessInfo.getInstance()
        if (processInfo.morphoDevice.openUsbDevice(processInfo.msoSerialNumber, 0) == 0) {
            view.informUserOfCurrentProgress(MSG_USER_PROGRESS_CONNECTION_ESTABLISHED, LAST_STEP)
            view.startNextActivity()
        } else {
            view.deviceNotFound()
        }
    }

    private companion object {
        const val MSG_USER_PROGRESS_USB_PERMISSION = "Check USB permission ..."
        const val MSG_USER_PROGRESS_CONNECTION = "Connection with Morpho device ..."
        const val MSG_USER_PROGRESS_CONNECTION_ESTABLISHED = "Connection established successfully !"
        const val FIRST_STEP = 20
        const val THIRD_STEP = 60
        const val LAST_STEP = 100
    }
}
