/*
 * Runs MainEnrollTigoPesaPresenter's finger capture under Robolectric against a view that only
 * records what the presenter reports. capture opens the Morpho device through the ProcessInfo
 * singleton, starts processFingerCapture and then pumps the main looper until the view reports
 * completion. The only difference between the two tests is whether a device with the Morpho vendor
 * id is registered on the shadow USB manager before the capture. With one, the view gets a zero
 * alert and an image. Without one, it gets the no-device code and imageArray stays empty.
 */
package com.cyvafen.pesa.main.money

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Looper
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.OperationType
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The agent home's Morpho capture: with a scanner on USB the view gets the image; without one, the device's error. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainEnrollTigoPesaPresenterTest {

    /**
     * Keeps only the image, the last alert as a code to internal-error pair, and whether
     * onCaptureCompleted ran; sensor messages and progress are dropped. alert stays null until the
     * presenter calls it.
     */
    private class CaptureView : EnrollContract.View {
        var image: Bitmap? = null
        var alert: Pair<Int, Int>? = null
        var completed = false

        override fun updateSensorMessage(message: String?) = Unit
        override fun onCaptureCompleted() { completed = true }
        override fun updateSensorProgressBar(quality: Int?) = Unit
        override fun alert(code: Int, internalError: Int) { alert = code to internalError }
        override fun updateImage(bitmap: Bitmap?) { image = bitmap }
        override fun getContext(): Context = RuntimeEnvironment.getApplication()
    }

    /** Opens the scanner as MoneyFragment.openConnection does, then captures for a registration. */
    private fun capture(view: CaptureView): MainEnrollTigoPesaPresenter {
        // The device is opened before the presenter is built, and this happens even when no
        // scanner is registered; that test then expects NO_DEVICE to reach the view.
        ProcessInfo.getInstance().morphoDevice.openUsbDevice(ProcessInfo.getInstance().msoSerialNumber, 0)
        val presenter = MainEnrollTigoPesaPresenter(view, OperationType.REGISTRATION.value)
        presenter.processFingerCapture()
        // Waits at most 10 seconds. Each pass runs queued main-looper tasks and then sleeps 10 ms
        // so that work on other threads can post back. If completed never turns true, the loop
        // stops at the deadline and the asserts run on whatever has arrived by then.
        val deadline = System.currentTimeMillis() + 10_000
        while (!view.completed && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // One last idle runs anything posted in the same pass as the completion before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
        return presenter
    }

    @Test
    fun aMorphoScannerOnUsbCapturesTheImageWithItsWsqHeader() {
        val usbManager = RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE) as UsbManager
        // The true argument grants USB permission up front, so the capture needs no permission
        // step.
        shadowOf(usbManager).addOrUpdateUsbDevice(usbDevice(DeviceType.MORPHO.value.toInt()), true)
        val view = CaptureView()

        val presenter = capture(view)

        // On success the presenter still calls alert, with zero for both values.
        assertEquals(0 to 0, view.alert)
        assertNotNull(view.image)
        val image = presenter.imageArray
        assertTrue(image.size > 138)
        assertEquals(0xFF.toByte(), image[0])
        assertEquals(0xA0.toByte(), image[1])
    }

    @Test
    fun withNoScannerTheViewHearsTheConnectErrorAndGetsNoImage() {
        val view = CaptureView()

        val presenter = capture(view)

        // With nothing on USB, both alert values carry the same code. The capture still reports
        // completion, which ends the wait loop early, and imageArray is empty rather than null.
        assertEquals(NO_DEVICE to NO_DEVICE, view.alert)
        assertTrue(view.completed)
        assertEquals(0, presenter.imageArray.size)
    }

    /** A USB device of the given vendor id, built as the system service builds one. */
    private fun usbDevice(vendorId: Int): UsbDevice =
            UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, 71, 0, 0, 0, "Morpho", "MSO", "1.0",
                    emptyArray<UsbConfiguration>(), "0001", false, false, false, false, false)
                    .build(object : IUsbSerialReader.Stub() {
                        override fun getSerial(packageName: String?): String = "0001"
                    })

    private companion object {
        /** Morpho's answer when no scanner is connected. */
        const val NO_DEVICE = -3
    }
}
