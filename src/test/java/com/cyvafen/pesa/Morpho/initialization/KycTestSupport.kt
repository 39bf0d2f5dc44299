package com.cyvafen.pesa.Morpho.initialization

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Environment
import android.support.v4.app.Fragment
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.TigoApplication
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.money.MoneyFragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File

/** The kyc tests' shared setup: the stand-in server as the app's gateway, and the app's Services. */
object KycTestSupport {

    fun startServer(): StubServer = StubServer.start(0, false).also { System.setProperty("pesa.gateway", it.url()) }

    fun stopServer(server: StubServer) {
        System.clearProperty("pesa.gateway")
        server.stop()
    }

    /** The Services of the app Robolectric started from the manifest. */
    val services: Services
        get() = (RuntimeEnvironment.getApplication() as TigoApplication).services

    /** The interactor the registration screens build for their national-ID calls. */
    fun fingerprintInteractor(): FingerPrintInterator = services.let { FingerPrintInterator(it.api, it.preferences) }

    /** The seed agent logs in on the launcher's login step; the main screen once it shows the home. */
    fun home(): MainActivity = AppTesting.logInToMain()
        .also { main -> AppTesting.waitUntil("the home") { main.navigator.currentFragment is MoneyFragment } }

    /** The team leader 255711000002 registers this device from the launcher and logs in; the main screen once it shows the home. */
    fun teamLeaderHome(server: StubServer): MainActivity {
        val launcher = AppTesting.launchToRegistration()
        AppTesting.register(launcher, server, "255711000002", "2468")
        AppTesting.waitUntil("the login step") { launcher.findViewById<View>(R.id.login_step).isShown }
        return AppTesting.logInToMain(launcher, "2468")
            .also { main -> AppTesting.waitUntil("the home") { main.navigator.currentFragment is MoneyFragment } }
    }

    /** Opens [name] on the main screen as its tile or button does, and waits until a [T] shows it. */
    inline fun <reified T : Fragment> open(main: MainActivity, name: Int): View {
        main.navigator.goTo(main.getString(name), null)
        return shown<T>(main)
    }

    /** A Morpho scanner (its vendor id) on Robolectric's USB manager, permission granted. */
    fun morphoOnUsb() = shadowOf(AppTesting.app.getSystemService(Context.USB_SERVICE) as UsbManager).addOrUpdateUsbDevice(
        UsbDevice.Builder("/dev/bus/usb/001/002", DeviceType.MORPHO.value.toInt(), 71, 0, 0, 0, "Morpho", "MSO", "1.0",
            emptyArray<UsbConfiguration>(), "0001", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() {
                override fun getSerial(packageName: String?): String = "0001"
            }), true)

    /** In the app's private storage, a finger's template as a capture leaves it: "RegFP" the agent's registered finger, "TemplateFP" the customer's captured one. */
    fun fingerInStorage(registered: ByteArray, name: String = "RegFP") =
        java.io.File(AppTesting.app.filesDir, name + "_test_f1" + com.morpho.morphosmart.sdk.TemplateType.MORPHO_PK_ISO_FMC_CS.extension)
            .apply { parentFile!!.mkdirs() }.writeBytes(registered)

    /** The message of the error dialog that pressing [button] on [form] opens; the dialog is closed. */
    fun refusal(form: View, button: Int): String {
        form.findViewById<View>(button).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        return dialog.findViewById<TextView>(R.id.dsedescription).text.toString().also { dialog.dismiss() }
    }

    /** Picks the first row after the placeholder of [spinner], as a user's tap does, and waits until [value] shows it. */
    fun pick(form: View, spinner: Int, value: Int) {
        AppTesting.waitUntil("choices in $spinner") { form.findViewById<Spinner>(spinner).count > 1 }
        // The row picked, handed to the spinner's listener with its view as a laid-out spinner does
        // (Robolectric gives the unlaid spinner no row view).
        form.findViewById<Spinner>(spinner).let { it.onItemSelectedListener!!.onItemSelected(it, it.adapter.getView(1, null, it), 1, 1L) }
        AppTesting.waitUntil("a choice in $value") { !form.findViewById<TextView>(value).text.startsWith("Select") }
    }

    /** The camera [main] started returns a photo as ACTION_IMAGE_CAPTURE does: written to the file the intent names. */
    fun photo(main: MainActivity) {
        val capture = shadowOf(main).nextStartedActivityForResult
        File(Environment.getExternalStorageDirectory(), "POST_IMAGE.jpg").outputStream().use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null)
    }

    /** Waits until the main screen shows a [T], and gives its view. */
    inline fun <reified T : Fragment> shown(main: MainActivity): View {
        AppTesting.waitUntil(T::class.java.simpleName) { (main.navigator.currentFragment as? T)?.view?.isShown == true }
        return main.navigator.currentFragment!!.view!!
    }
}
