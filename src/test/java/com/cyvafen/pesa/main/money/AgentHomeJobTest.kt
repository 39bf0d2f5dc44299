package com.cyvafen.pesa.main.money

import android.app.Dialog
import android.content.Context
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.money.startServerAndLogIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.util.Locale

/** Job 40: the agent home after the real login, and the agent verifying themself on a scanner. */
@RunWith(RobolectricTestRunner::class)
class AgentHomeJobTest {

    private lateinit var server: StubServer
    private val crashes = mutableListOf<Throwable>()

    @After
    fun stop() = server.stop()

    /** Logs the agent in through the API (language as chosen at onboarding), then starts MainActivity as the login step does. */
    private fun home(): MainActivity {
        // A crash on a background thread is kept for the report instead of the crash handler's System.exit.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e; e.printStackTrace(System.out) }
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) = Unit
            override fun checkExit(status: Int) { Exception("EXIT $status").printStackTrace(System.out); throw SecurityException("exit") }
        })
        val (s, services) = startServerAndLogIn("255711000001", "1357", "device-agent-1")
        server = s
        services.preferences.saveLanguage(Locale("en"))
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun dialogShows(text: Int) = ShadowDialog.getShownDialogs().any { d ->
        (d as Dialog).isShowing && texts(d.window!!.decorView).any { it == d.context.getString(text) } }

    /** The agent takes "existing agent" on the login dialog, then scans on the verify dialog. */
    private fun verify(main: MainActivity): Dialog {
        AppTesting.waitUntil("the login dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_login_existing) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_login_existing).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.agent_verify_scan_verify).performClick()
        return dialog
    }

    @Test
    fun theAgentHomeShowsTheServersTiles() {
        val main = home()
        AppTesting.waitUntil("the money tiles") { main.findViewById<View>(R.id.money_grid) != null }
        val grid = main.findViewById<ViewGroup>(R.id.money_grid)
        (0 until grid.childCount).map { grid.getChildAt(it) }.forEach { println("TILE ${main.resources.getResourceEntryName(it.id)} ${it.visibility}") }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.send_money_tile_main).visibility)
        println("CRASHES $crashes")
    }

    @Test
    fun withAMorphoScannerTheAgentIsVerifiedAndTheHomeUnlocks() {
        val main = home()
        val usb = main.getSystemService(Context.USB_SERVICE) as UsbManager
        shadowOf(usb).addOrUpdateUsbDevice(morpho(), true)

        val dialog = verify(main)

        AppTesting.waitUntil("the verify dialog to close") { !dialog.isShowing }
        assertFalse(dialogShows(R.string.finger_mismatch))
    }

    @Test
    fun withNoScannerTheAgentIsAskedToConnectOne() {
        val main = home()

        verify(main)

        AppTesting.waitUntil("the connect message") { dialogShows(R.string.MSG_ERROR_DEVICE_DISCONNECTED) }
    }

    /** Three mismatches as the verify presenter reports them; the fourth would end the process (System.exit), so it is not run. */
    @Test
    fun eachMismatchShowsTheMismatchMessage() {
        val main = home()
        shadowOf(main.getSystemService(Context.USB_SERVICE) as UsbManager).addOrUpdateUsbDevice(morpho(), true)
        val dialog = verify(main)

        repeat(3) { main.alert(-8, 0) }

        assertTrue(dialog.isShowing)
        assertEquals(main.getString(R.string.finger_mismatch), dialog.findViewById<TextView>(R.id.dsetitle_main).text.toString())
    }

    /** A Morpho scanner (its vendor id) as the USB service lists it. */
    private fun morpho(): UsbDevice =
        UsbDevice.Builder("/dev/bus/usb/001/002", DeviceType.MORPHO.value.toInt(), 71, 0, 0, 0, "Morpho", "MSO", "1.0",
            emptyArray<UsbConfiguration>(), "0001", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() {
                override fun getSerial(packageName: String?): String = "0001"
            })
}
