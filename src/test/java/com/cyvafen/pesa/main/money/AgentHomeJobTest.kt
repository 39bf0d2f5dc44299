package com.cyvafen.pesa.main.money

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.util.Base64
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.BuildConfig
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.initialization.AddMinorDetailsFragment
import com.cyvafen.pesa.Morpho.initialization.KycTestSupport
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.PinSubmission
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.scanner.PlainFinger
import stubserver.StubServer
import java.io.File
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The agent home after the login, and the agent verifying themself by fingerprint on coming back from a logout. */
@RunWith(RobolectricTestRunner::class)
class AgentHomeJobTest {

    private lateinit var server: StubServer
    private lateinit var services: Services

    @After
    fun stop() = server.stop()

    /** The agent logs in on the launcher's login step, which starts the main screen. */
    private fun home(): MainActivity {
        server = AppTesting.startServer()
        services = AppTesting.app.services
        return AppTesting.logInToMain()
    }

    /** The agent logs out, takes "existing agent" on the login dialog and gets the verify dialog. */
    private fun verifyDialog(main: MainActivity): Dialog {
        main.findViewById<View>(R.id.button_logout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonYes).performClick()
        AppTesting.waitUntil("the login dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_login_existing) != null }
        val login = ShadowDialog.getLatestDialog()
        assertTrue("the agent's number", login.findViewById<TextView>(R.id.mobileNumber).text.endsWith("255711000001"))
        login.findViewById<View>(R.id.btn_login_existing).performClick()
        return ShadowDialog.getLatestDialog().also { assertTrue(it.findViewById<View>(R.id.agent_verify_scan_verify) != null) }
    }

    /** A Morpho scanner on USB (permission granted) and, in storage, the template of the finger the agent registered. */
    private fun scanner(registered: ByteArray) {
        morphoOnUsb()
        KycTestSupport.fingerInStorage(registered)
    }

    private fun morphoOnUsb() = KycTestSupport.morphoOnUsb()

    /** A Mantra scanner (its vendor id) on Robolectric's USB manager, permission granted. */
    private fun mantraOnUsb() = shadowOf(AppTesting.app.getSystemService(Context.USB_SERVICE) as UsbManager).addOrUpdateUsbDevice(
        UsbDevice.Builder("/dev/bus/usb/001/003", DeviceType.MANTRA.value.toInt(), 4101, 0, 0, 0, "Mantra", "MFS100", "1.0",
            emptyArray<UsbConfiguration>(), "0002", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() {
                override fun getSerial(packageName: String?): String = "0002"
            }), true)

    /** Logged in with the server's Mantra switch on, so a Mantra scanner verifies the agent. */
    private fun homeWithMantra(): MainActivity {
        server = AppTesting.startServer()
        server.setParameter("agentAppConfigs.Mantra_KillSwitch", true)
        services = AppTesting.app.services
        return AppTesting.logInToMain()
    }

    /** A customer's finger captured on a KYC screen (the minor's parent, from the home's minor tile): kept as the customer's template. */
    private fun customerCaptured(main: MainActivity) {
        AppTesting.waitUntil("the minor tile") { services.whiteListData.whiteList != null && main.findViewById<View>(R.id.minor_tile)?.isShown == true }
        main.findViewById<View>(R.id.minor_tile).performClick()
        val screen = KycTestSupport.shown<AddMinorDetailsFragment>(main)
        KycTestSupport.pick(screen, R.id.minor_additionalSimReasonSpinner, R.id.minor_additionalSimReasonListSpinnerValue)
        screen.findViewById<EditText>(R.id.parent_msisdn_input).setText("0712000001")
        screen.findViewById<View>(R.id.minorParentMsisdnNext).performClick()
        AppTesting.waitUntil("the parent's details") { screen.findViewById<View>(R.id.minorParentDetails).isShown }
        screen.findViewById<View>(R.id.agent_verify_scan).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.finger_scan).performClick()
        AppTesting.waitUntil("the parent's finger verified") { !screen.findViewById<View>(R.id.parent_msisdn_input).isEnabled }
        assertTrue(File(AppTesting.app.filesDir, "TemplateFP_test_f1.iso-fmc-cs").exists())
    }

    /** Registers [msisdn] on a fresh install through the onboarding (language, number, SMS code, PIN), logs in, then starts the main screen the login starts. */
    private fun registerAndLogIn(msisdn: String, pin: String): MainActivity {
        server = AppTesting.startServer()
        val onboarding = AppTesting.launch()
        fun <T : View> find(id: Int) = onboarding.findViewById<T>(id)
        AppTesting.waitUntil("the languages") { find<RecyclerView>(R.id.languages_list).childCount > 0 }
        find<RecyclerView>(R.id.languages_list).getChildAt(0).performClick()
        AppTesting.waitUntil("the registration step") { find<View>(R.id.registration_submit_credentials_step).isShown }
        find<CheckBox>(R.id.terms_and_conditions).isChecked = true
        find<CaptionedSubmission>(R.id.registration_phone_number).setText(msisdn)
        find<View>(R.id.registration_next).performClick()
        AppTesting.waitUntil("the code step") { find<View>(R.id.registration_authenticate_step).isShown }
        find<CaptionedSubmission>(R.id.registration_authentication_code).setText(server.lastOtp(msisdn))
        find<PinSubmission>(R.id.registration_pin_code).setText(pin)
        find<View>(R.id.register).performClick()
        AppTesting.waitUntil("the login step") { find<View>(R.id.login_step).isShown }
        find<PinSubmission>(R.id.login_pin_code).setText(pin)
        find<View>(R.id.log_in).performClick()
        AppTesting.waitUntil("MainActivity") { AppTesting.startedFrom(onboarding) != null }
        return AppTesting.start(MainActivity::class.java, AppTesting.startedFrom(onboarding)!!)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun dialogShows(text: Int) = ShadowDialog.getShownDialogs().any { d ->
        (d as Dialog).isShowing && texts(d.window!!.decorView).any { it == d.context.getString(text) } }

    @Test
    fun theAgentHomeShowsTheServersTiles() {
        val main = home()
        AppTesting.waitUntil("the money tiles") { main.findViewById<View>(R.id.money_grid) != null }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.send_money_tile_main).visibility)
    }

    /** The screen labels the home keeps in the preferences are read back, but not with a key made from the public application id. */
    @Test
    fun theStoredLabelsCannotBeDecryptedWithAKeyFromTheApplicationId() {
        home()
        AppTesting.waitUntil("the stored labels") { services.preferences.retrieveAgentScreenLabels().isNotEmpty() }
        val stored = services.preferences.retrieveAgentScreenLabels()
        val bytes = Base64.decode(stored, Base64.NO_WRAP)
        val appIdKey = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(BuildConfig.APPLICATION_ID.toByteArray()), "AES")
        val withAppIdKey = runCatching {
            String(Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, appIdKey, IvParameterSpec(bytes, 0, 16)) }
                .doFinal(bytes, 16, bytes.size - 16))
        }.getOrNull()

        assertTrue(AESUtils.decrypt(stored).startsWith("{"))
        assertNotEquals(AESUtils.decrypt(stored), withAppIdKey)
    }

    /** The agent's registered finger still passes after a customer's finger was captured on a KYC screen. */
    @Test
    fun withAMorphoScannerTheAgentIsVerifiedAndLoggedInAgain() {
        val main = home()
        scanner(PlainFinger.template(PlainFinger.image()))
        customerCaptured(main)
        val dialog = verifyDialog(main)
        assertTrue(services.preferences.retrieveisUserLoggedOut())

        dialog.findViewById<View>(R.id.agent_verify_scan_verify).performClick()

        AppTesting.waitUntil("the verify dialog to close") { !dialog.isShowing }
        assertFalse(services.preferences.retrieveisUserLoggedOut())
        assertEquals(0, main.verifyFPcount)
    }

    /** On a Mantra scanner the finger on the scanner is checked: another finger than the registered one (kept as the Mantra registration keeps it) is a mismatch. */
    @Test
    fun withAMantraScannerAnotherFingerThanTheRegisteredOneIsAMismatch() {
        val main = homeWithMantra()
        mantraOnUsb()
        val registered = PlainFinger.template(ByteArray(PlainFinger.WIDTH * PlainFinger.HEIGHT))
        KycTestSupport.fingerInStorage(registered)
        KycTestSupport.fingerInStorage(registered, "RegFVP")
        val dialog = verifyDialog(main)

        dialog.findViewById<View>(R.id.agent_verify_scan_verify).performClick()

        AppTesting.waitUntil("the mismatch") { main.verifyFPcount == 1 }
        assertEquals(main.getString(R.string.finger_mismatch), dialog.findViewById<TextView>(R.id.dsetitle_main).text.toString())
        assertTrue(services.preferences.retrieveisUserLoggedOut())
    }

    @Test
    fun withNoScannerTheAgentIsAskedToConnectOne() {
        val main = home()
        verifyDialog(main).findViewById<View>(R.id.agent_verify_scan_verify).performClick()

        AppTesting.waitUntil("the connect message") { dialogShows(R.string.MSG_ERROR_DEVICE_DISCONNECTED) }
    }

    /** A Mantra scanner while the server's Mantra switch is off gets only the no-device message; nothing goes on to start a capture. */
    @Test
    fun withAMantraScannerWhileItsSwitchIsOffTheAgentIsToldNoDeviceIsFound() {
        val main = home()
        mantraOnUsb()
        verifyDialog(main).findViewById<View>(R.id.agent_verify_scan_verify).performClick()

        AppTesting.waitUntil("the no-device message") { dialogShows(R.string.no_device_found) }
    }

    /** An agent the server still requires to pass the NIDA check gets the registration panel; the Morpho scan passes nidaValidate, the device details are kept, the home unlocks. */
    @Test
    fun anAgentWhoseNidaCheckIsRequiredRegistersTheirFingerAndTheHomeUnlocks() {
        val main = registerAndLogIn("255711000004", "3579")
        val panel = main.findViewById<View>(R.id.nida_verification_register)
        AppTesting.waitUntil("the registration panel") { panel.isShown }
        assertFalse(main.findViewById<View>(R.id.main_dashboard).isShown)
        morphoOnUsb()
        val events = server.deviceEvents()

        main.findViewById<View>(R.id.reg_agent_verify_scan).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.finger_scan).performClick()

        AppTesting.waitUntil("the home") { main.findViewById<View>(R.id.main_dashboard).isShown }
        assertFalse(panel.isShown)
        assertEquals(events + 1, server.deviceEvents())
    }

    /** Verify on the registration panel before any scan asks for the fingerprint; nothing was captured to send. */
    @Test
    fun verifyBeforeAnyScanAsksForTheFingerprint() {
        val main = registerAndLogIn("255711000004", "3579")
        AppTesting.waitUntil("the registration panel") { main.findViewById<View>(R.id.nida_verification_register).isShown }
        main.findViewById<EditText>(R.id.main_agent_scan_input).setText("19900101123450000123")

        main.findViewById<View>(R.id.main_agent_verify_scan_verify).performClick()

        assertEquals("Please scan the fingerprint.", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dsedescription).text.toString())
    }

    /** Each mismatch shows the mismatch message and counts, and the scans leave one USB permission receiver; the fourth would end the process (System.exit), so it is not run. */
    @Test
    fun threeMismatchesShowTheMismatchMessageAndCount() {
        val main = home()
        scanner(PlainFinger.template(ByteArray(PlainFinger.WIDTH * PlainFinger.HEIGHT)))
        val dialog = verifyDialog(main)

        for (n in 1..3) {
            dialog.findViewById<View>(R.id.agent_verify_scan_verify).performClick()
            AppTesting.waitUntil("mismatch $n") { main.verifyFPcount == n }
            assertEquals(main.getString(R.string.finger_mismatch), dialog.findViewById<TextView>(R.id.dsetitle_main).text.toString())
        }
        assertEquals(1, shadowOf(AppTesting.app).getReceiversForIntent(Intent(main.getString(R.string.ACTION_USB_PERMISSION))).size)
        assertTrue(dialog.isShowing)
        assertTrue(services.preferences.retrieveisUserLoggedOut())
    }
}
