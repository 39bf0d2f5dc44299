/*
 * Runs the launcher's registration flows end to end on Robolectric: new subscriber by national ID,
 * visitor by passport, re-registration with an SMS code, and a minor's parent check. Refusals of
 * bad input before any scan are tested as well. Each test gets a fresh StubServer and usually ends
 * by reading the JSON the server kept under the customer's number in 255 form. The helpers tap a
 * home tile and then a hub tile to reach ConnectionFragment, type an ID and press the scan
 * dialog's button, pick spinner rows by their text, and search showing dialogs for a message. The
 * refusal tests attach no scanner, since they stop before a scan.
 */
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

/** Registration and re-registration from the launcher: the home's registration tiles, their hubs, the national-ID check with a Morpho scanner, through to the registration the server keeps. */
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
        // The hub is RegFragment or ReRegFragment depending on the tile, so the entry is looked up
        // in the current fragment's view.
        AppTesting.waitUntil("the hub") { main.navigator.currentFragment is RegFragment || main.navigator.currentFragment is ReRegFragment }
        main.navigator.currentFragment!!.view!!.findViewById<View>(entry).performClick()
        return KycTestSupport.shown<ConnectionFragment>(main)
    }

    /** Types the customer's ID and scans the finger the registry holds for it. */
    private fun scan(screen: View, nin: String) {
        screen.findViewById<AutoCompleteTextView>(R.id.nida_id_input).setText(nin)
        screen.findViewById<View>(R.id.agent_verify_scan).performClick()
        // The scan dialog's finger_scan button starts the capture; the tests that get this far
        // attach the scanner with morphoOnUsb beforehand.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.finger_scan).performClick()
    }

    /** The hub's visitor tile; the visitor's number and address typed and picked as a user does. */
    private fun visitorScreen(main: MainActivity): View {
        val screen = nationalIdScreen(main, R.id.registration_tile, R.id.reg_visitor_tile)
        screen.findViewById<EditText>(R.id.visitor_msisdn_input).setText("0714100200")
        // Country, region, district and ward are chosen in order. choose waits until each item
        // appears in its list, so a list filled only after the previous choice is still waited
        // for.
        choose(screen, R.id.visitorCountrySpinner, R.id.visitorCountrySpinnerValue, "Tanzania")
        choose(screen, R.id.visitorRegionListSpinner, R.id.visitorRegionListSpinnerValue, "Dar es Salaam")
        choose(screen, R.id.visitorDistrictListSpinner, R.id.visitorDistrictListSpinnerValue, "Ilala")
        choose(screen, R.id.visitorWardListSpinner, R.id.visitorWardListSpinnerValue, "Kariakoo")
        return screen
    }

    /** Picks [item] on the screen's spinner as a user does; its value view shows it. */
    private fun choose(screen: View, spinner: Int, value: Int, item: String) {
        val picker = screen.findViewById<android.widget.Spinner>(spinner)
        // A null adapter counts as zero rows, so the wait continues until it is set. Items are
        // matched by equality with the string, so they must be the string itself.
        AppTesting.waitUntil("the choices of $item") { (0 until (picker.adapter?.count ?: 0)).any { picker.adapter.getItem(it) == item } }
        // Selects the first row equal to item, which the spinner's own selection handling then
        // reports.
        picker.setSelection((0 until picker.adapter.count).first { picker.adapter.getItem(it) == item })
        AppTesting.waitUntil(item) { screen.findViewById<TextView>(value).text.toString() == item }
    }

    /**
     * Collects the text of every TextView in the tree, depth first. Buttons and EditTexts are
     * TextViews, so their text counts too; other views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * getShownDialogs also lists dialogs already dismissed, hence the isShowing check. A match is
     * any text starting with the given prefix.
     */
    private fun shownDialogSays(text: String) = ShadowDialog.getShownDialogs().any { d ->
        (d as Dialog).isShowing && texts(d.window!!.decorView).any { it.startsWith(text) } }

    @Test
    fun aNewCustomersSimIsRegisteredToTheCheckedNationalIdOnTheServer() {
        val main = KycTestSupport.teamLeaderHome(server)
        KycTestSupport.morphoOnUsb()
        val screen = nationalIdScreen(main, R.id.registration_tile, R.id.reg_national_id_tile)

        scan(screen, "19900202000020000021")

        val sim = KycTestSupport.shown<AddSIMDetailsFragment>(main)
        sim.findViewById<View>(R.id.btn_pre_packaged_number).performClick()
        sim.findViewById<EditText>(R.id.agent_selected_number).setText("0714100100")
        sim.findViewById<EditText>(R.id.edt_sim_number).setText("8925504000000000099")
        sim.findViewById<View>(R.id.purcha_sim).performClick()
        val verify = KycTestSupport.shown<VerifyUserDetailsFragment>(main)
        verify.findViewById<View>(R.id.agent_verify_scan_verify).performClick()
        // The verify button opens a dialog, and pressing its dse_cancleprmotp button is what lets
        // the registration reach the server in these tests.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dse_cancleprmotp).performClick()

        // The number typed as 0714100100 is kept under 255714100100. The registration arrives
        // asynchronously, hence the wait.
        AppTesting.waitUntil("the registration on the server") { server.registration("255714100100") != null }
        // Checks are substring matches on the kept JSON text, so field name and value must match
        // exactly.
        assertTrue(server.registration("255714100100")!!.contains("\"nin\":\"19900202000020000021\""))
        assertTrue(server.registration("255714100100")!!.contains("8925504000000000099"))
    }

    @Test
    fun aVisitorIsRegisteredByPassportOnTheServer() {
        val main = KycTestSupport.teamLeaderHome(server)
        KycTestSupport.morphoOnUsb()
        val screen = visitorScreen(main)
        assertTrue(screen.findViewById<View>(R.id.layout_visitor).isShown && screen.findViewById<View>(R.id.visitor_msisdn_layout).isShown)
        // The postal code 11101 is filled in by the screen after the address picks, without being
        // typed.
        assertTrue(screen.findViewById<EditText>(R.id.visitor_postalcode).text.toString() == "11101")

        // The first press, without a passport number, must be refused with the enter_valid_details
        // message.
        screen.findViewById<View>(R.id.agent_verify_scan).performClick()
        AppTesting.waitUntil("the passport number asked for") { shownDialogSays(main.getString(R.string.enter_valid_details)) }
        // Every shown dialog is dismissed, so the next getLatestDialog is the scan dialog and not
        // the refusal.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        screen.findViewById<EditText>(R.id.visitor_passport).setText("AB1234567")
        screen.findViewById<View>(R.id.agent_verify_scan).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.finger_scan).performClick()

        val sim = KycTestSupport.shown<AddSIMDetailsFragment>(main)
        sim.findViewById<View>(R.id.btn_pre_packaged_number).performClick()
        sim.findViewById<EditText>(R.id.agent_selected_number).setText("0714100200")
        sim.findViewById<EditText>(R.id.edt_sim_number).setText("8925504000000000088")
        sim.findViewById<View>(R.id.purcha_sim).performClick()
        val verify = KycTestSupport.shown<VerifyUserDetailsFragment>(main)
        verify.findViewById<View>(R.id.agent_verify_scan_verify).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dse_cancleprmotp).performClick()

        AppTesting.waitUntil("the visitor's registration on the server") { server.registration("255714100200") != null }
        assertTrue(server.registration("255714100200")!!.contains("\"passportNumber\":\"AB1234567\""))
        assertTrue(server.registration("255714100200")!!.contains("\"ward\":\"Kariakoo\""))
    }

    @Test
    fun aVisitorsPostalCodeNotOfFiveDigitsIsRefusedBeforeTheScan() {
        val main = KycTestSupport.teamLeaderHome(server)
        val screen = visitorScreen(main)
        screen.findViewById<EditText>(R.id.visitor_passport).setText("AB1234567")
        // Four digits, so the postal code must be refused before a scan.
        screen.findViewById<EditText>(R.id.visitor_postalcode).setText("1110")

        screen.findViewById<View>(R.id.agent_verify_scan).performClick()

        AppTesting.waitUntil("the postal code refused") { shownDialogSays("Please enter valid postal code") }
    }

    @Test
    fun aReRegistrationWithTheCustomersSmsCodeIsKeptOnTheServer() {
        // The seed agent's home is used here, without the team leader's device registration.
        val main = KycTestSupport.home()
        KycTestSupport.morphoOnUsb()
        AppTesting.waitUntil("the re-registration tile") { main.findViewById<View>(R.id.re_registration_tile)?.isShown == true }
        main.findViewById<View>(R.id.re_registration_tile).performClick()
        val rereg = KycTestSupport.shown<ConnectionFragment>(main)
        rereg.findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).setText("0712000001")

        scan(rereg, "19900202000020000021")

        AppTesting.waitUntil("the SMS code dialog") { shownDialogSays(main.getString(R.string.kyc_otp_title)) }
        val dialog = ShadowDialog.getLatestDialog()
        // The code the server sent to 255712000001 is typed into the dialog's hidden input before
        // confirming.
        dialog.findViewById<EditText>(R.id.pin_hidden_edittext).setText(server.lastOtp("255712000001"))
        dialog.findViewById<View>(R.id.confirmotp).performClick()

        AppTesting.waitUntil("the re-registration on the server") { server.registration("255712000001") != null }
        // The kept record must mark the request as a re-registration.
        assertTrue(server.registration("255712000001")!!.contains("REREGISTER"))
        AppTesting.waitUntil("the success message") { shownDialogSays(main.getString(R.string.re_register_success)) }
    }

    @Test
    fun aMinorsParentIsFoundByNumberAndVerifiedByFingerBeforeTheMinorsDetails() {
        val main = KycTestSupport.home()
        KycTestSupport.morphoOnUsb()
        // Written before the flow starts, so the template is in storage when the parent's finger
        // is scanned.
        KycTestSupport.fingerInStorage(PlainFinger.template(PlainFinger.image()), "TemplateFP")
        // The tile is awaited together with loaded whitelist data, since the test is for a
        // whitelisted agent.
        AppTesting.waitUntil("the minor tile of a whitelisted agent") {
            KycTestSupport.services.whiteListData.whiteList != null && main.findViewById<View>(R.id.minor_tile)?.isShown == true }
        main.findViewById<View>(R.id.minor_tile).performClick()
        val screen = KycTestSupport.shown<AddMinorDetailsFragment>(main)
        choose(screen, R.id.minor_additionalSimReasonSpinner, R.id.minor_additionalSimReasonListSpinnerValue, "For additional devices")
        screen.findViewById<EditText>(R.id.parent_msisdn_input).setText("0712000001")
        screen.findViewById<View>(R.id.minorParentMsisdnNext).performClick()

        AppTesting.waitUntil("the parent's details") { screen.findViewById<View>(R.id.minorParentDetails).isShown }
        assertTrue(screen.findViewById<EditText>(R.id.parent_first_name).text.toString() == "Daudi")
        screen.findViewById<View>(R.id.agent_verify_scan).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.finger_scan).performClick()

        // The parent counts as verified once the number input is disabled.
        AppTesting.waitUntil("the parent's finger verified by the server") { !screen.findViewById<View>(R.id.parent_msisdn_input).isEnabled }
        screen.findViewById<View>(R.id.minorParentNext).performClick()
        AppTesting.waitUntil("the minor's details") { screen.findViewById<View>(R.id.minorDetails).isShown }
    }

    @Test
    fun anEmptyNationalIdIsRefusedBeforeAnyScan() {
        // No scanner is attached; an empty ID must be refused with the invalid_nida message before
        // any scan.
        val main = KycTestSupport.teamLeaderHome(server)
        val screen = nationalIdScreen(main, R.id.registration_tile, R.id.reg_national_id_tile)

        screen.findViewById<View>(R.id.agent_verify_scan).performClick()

        AppTesting.waitUntil("the invalid ID message") { shownDialogSays(main.getString(R.string.invalid_nida)) }
    }
}
