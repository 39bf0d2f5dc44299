package com.cyvafen.pesa.Morpho.initialization

import android.app.Dialog
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.scanner.PlainFinger
import stubserver.StubServer

/** Jobs 42 and 44 from the launcher: the home's registration tiles, their hubs, the national-ID check with a Morpho scanner, through to the registration the server keeps. */
@RunWith(RobolectricTestRunner::class)
class RegistrationJobsTest {

    private lateinit var server: StubServer

    @Before
    fun start() {
        server = KycTestSupport.startServer()
    }

    @After
    fun stop() = KycTestSupport.stopServer(server)

    /** Taps the home tile [tile], then the hub's tile [entry]; gives the national-ID screen. */
    private fun nationalIdScreen(main: MainActivity, tile: Int, entry: Int): View {
        AppTesting.waitUntil("the home tile") { main.findViewById<View>(tile)?.isShown == true }
        main.findViewById<View>(tile).performClick()
        AppTesting.waitUntil("the hub") { main.navigator.currentFragment is RegFragment || main.navigator.currentFragment is ReRegFragment }
        main.navigator.currentFragment!!.view!!.findViewById<View>(entry).performClick()
        return KycTestSupport.shown<ConnectionFragment>(main)
    }

    /** Types the customer's ID and scans the finger the registry holds for it. */
    private fun scan(screen: View, nin: String) {
        screen.findViewById<AutoCompleteTextView>(R.id.nida_id_input).setText(nin)
        screen.findViewById<View>(R.id.agent_verify_scan).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.finger_scan).performClick()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shownDialogSays(text: String) = ShadowDialog.getShownDialogs().any { d ->
        (d as Dialog).isShowing && texts(d.window!!.decorView).any { it.startsWith(text) } }

    @Test
    fun aNewCustomersSimIsRegisteredToTheCheckedNationalIdOnTheServer() {
        val main = KycTestSupport.teamLeaderHome(server)
        KycTestSupport.morphoOnUsb()
        KycTestSupport.fingerInStorage(PlainFinger.template(PlainFinger.image()), "TemplateFP")
        val screen = nationalIdScreen(main, R.id.registration_tile, R.id.reg_national_id_tile)

        scan(screen, "19900202000020000021")

        val sim = KycTestSupport.shown<AddSIMDetailsFragment>(main)
        sim.findViewById<View>(R.id.btn_pre_packaged_number).performClick()
        sim.findViewById<EditText>(R.id.agent_selected_number).setText("0714100100")
        sim.findViewById<EditText>(R.id.edt_sim_number).setText("8925504000000000099")
        sim.findViewById<View>(R.id.purcha_sim).performClick()
        val verify = KycTestSupport.shown<VerifyUserDetailsFragment>(main)
        verify.findViewById<View>(R.id.agent_verify_scan_verify).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dse_cancleprmotp).performClick()

        AppTesting.waitUntil("the registration on the server") { server.registration("255714100100") != null }
        assertTrue(server.registration("255714100100")!!.contains("\"nin\":\"19900202000020000021\""))
        assertTrue(server.registration("255714100100")!!.contains("8925504000000000099"))
    }

    @Test
    fun aReRegistrationWithTheCustomersSmsCodeIsKeptOnTheServer() {
        val main = KycTestSupport.home()
        KycTestSupport.morphoOnUsb()
        AppTesting.waitUntil("the re-registration tile") { main.findViewById<View>(R.id.re_registration_tile)?.isShown == true }
        main.findViewById<View>(R.id.re_registration_tile).performClick()
        val rereg = KycTestSupport.shown<ConnectionFragment>(main)
        rereg.findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).setText("0712000001")

        scan(rereg, "19900202000020000021")

        AppTesting.waitUntil("the SMS code dialog") { shownDialogSays(main.getString(R.string.kyc_otp_title)) }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.pin_hidden_edittext).setText(server.lastOtp("255712000001"))
        dialog.findViewById<View>(R.id.confirmotp).performClick()

        AppTesting.waitUntil("the re-registration on the server") { server.registration("255712000001") != null }
        assertTrue(server.registration("255712000001")!!.contains("REREGISTER"))
        AppTesting.waitUntil("the success message") { shownDialogSays(main.getString(R.string.re_register_success)) }
    }

    @Test
    fun anEmptyNationalIdIsRefusedBeforeAnyScan() {
        val main = KycTestSupport.teamLeaderHome(server)
        val screen = nationalIdScreen(main, R.id.registration_tile, R.id.reg_national_id_tile)

        screen.findViewById<View>(R.id.agent_verify_scan).performClick()

        AppTesting.waitUntil("the invalid ID message") { shownDialogSays(main.getString(R.string.invalid_nida)) }
    }
}
