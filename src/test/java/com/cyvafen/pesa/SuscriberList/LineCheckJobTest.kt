/*
 * Drives the Selfcare tab's line features under Robolectric: listing a national ID's lines after a
 * fingerprint check, confirming and barring single lines, confirming a company's lines in bulk,
 * and refusing malformed IDs. Each test calls selfcare, which starts a server, whitelists the seed
 * agent for three line features and logs in; stop then ends that server. Searches run through
 * dialogs read with ShadowDialog, and screens are reached with KycTestSupport.shown. Outcomes are
 * checked by polling the server's line status or by reading the rows as drawn.
 */
package com.cyvafen.pesa.SuscriberList

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.Morpho.initialization.ConfirmMsisdnBulkFragment
import com.cyvafen.pesa.Morpho.initialization.ConfirmMsisdnBulkNIDACheckFragment
import com.cyvafen.pesa.Morpho.initialization.ConfirmMsisdnNIDACheckFragment
import com.cyvafen.pesa.Morpho.initialization.KycTestSupport
import com.cyvafen.pesa.Morpho.initialization.NIDACheckFragment
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.tigoapp.selfcare.TigoAppSelfCareFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** The line checks from the Selfcare tab: a retailer (its role from the login's agent-validation answer) searches a national ID and checks its lines. */
@RunWith(RobolectricTestRunner::class)
class LineCheckJobTest {

    /**
     * Assigned in selfcare, which every test calls first, since stop reads it.
     */
    private lateinit var server: StubServer

    @After
    fun stop() = server.stop()

    /** The seed agent (a retailer, whitelisted for the line tiles) logs in and opens the Selfcare tab. */
    private fun selfcare(): MainActivity {
        server = AppTesting.startServer()
        // Each whitelist is set to the seed agent alone before login, so its tiles are offered.
        listOf("BarSubscriberWhiteList", "MarkPrimaryNumberWhiteList", "MarkPrimaryNumberBulkWhiteList")
            .forEach { server.setParameter("agentAppConfigs.$it", listOf("255711000001")) }
        val main = AppTesting.logInToMain()
        // Moves the pager to the Selfcare tab directly, then waits for the confirm tile to show.
        main.findViewById<ViewPager>(R.id.viewPager).currentItem = Navigator.SELFCARE_TAB
        AppTesting.waitUntil("the line tiles") { (main.navigator.currentFragment as? TigoAppSelfCareFragment)?.view?.findViewById<View>(R.id.confirm_msisdn)?.isShown == true }
        return main
    }

    /** The rows of the shown confirm list, once it holds the ID's three lines. */
    private fun rows(main: MainActivity): List<View> =
        KycAgentTestServer.rows(KycTestSupport.shown<ConfirmMSISDNListFragment>(main).findViewById(R.id.msisdn_list), 3)

    /**
     * Picks the row by its shown mobile number; first throws NoSuchElementException if no row
     * matches.
     */
    private fun row(main: MainActivity, msisdn: String): View =
        rows(main).first { it.findViewById<TextView>(R.id.txt_mobileNumber).text.toString() == msisdn }

    /** On the national-ID check the fingerprint is scanned; the server's answer changes the line. */
    private fun scanOnTheCheck(main: MainActivity) {
        // Uses NIN, not HOLDER, as the ID checked by fingerprint.
        val check = KycTestSupport.shown<ConfirmMsisdnNIDACheckFragment>(main)
        check.findViewById<EditText>(R.id.nida_id_input).setText(NIN)
        check.findViewById<View>(R.id.agent_verify_scan).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.finger_scan).performClick()
    }

    /** Taps the Selfcare tab's confirm tile; its national-ID search dialog. */
    private fun confirmSearch(main: MainActivity) = main.navigator.currentFragment!!.view!!.findViewById<View>(R.id.confirm_msisdn)
        .also { it.performClick() }.let { ShadowDialog.getLatestDialog() }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPassedCheckListsTheLinesOfTheIdFromTheServer() {
        val main = selfcare()
        KycTestSupport.morphoOnUsb()
        main.navigator.currentFragment!!.view!!.findViewById<View>(R.id.list_of_msisdn).performClick()
        val search = ShadowDialog.getLatestDialog()
        search.findViewById<View>(R.id.search_msisdn).performClick()
        // An empty ID is refused in place with invalid_nida, and the dialog stays open.
        assertEquals(main.getString(R.string.invalid_nida), search.findViewById<TextView>(R.id.check_nida_error).text.toString())
        assertTrue(search.isShowing)

        search.findViewById<EditText>(R.id.et_search_nin).setText(HOLDER)
        search.findViewById<View>(R.id.search_msisdn).performClick()
        val check = KycTestSupport.shown<NIDACheckFragment>(main)
        assertEquals(HOLDER, check.findViewById<EditText>(R.id.nida_id_input).text.toString())
        // Writes a screenshot under target; NATIVE graphics mode makes the drawing real.
        AppTesting.screenshot(main, java.io.File("target/line-check.png"))
        // A nonzero height shows that each of the three views was laid out.
        assertTrue(listOf(R.id.nida_id_input, R.id.scan_image, R.id.agent_verify_scan).all { check.findViewById<View>(it).height > 0 })
        check.findViewById<View>(R.id.agent_verify_scan).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.finger_scan).performClick()

        val list = KycTestSupport.shown<ListOfMSISDNFragment>(main).findViewById<RecyclerView>(R.id.msisdn_list)
        // Waits until the single row exists and has a height, since the text checks below need its
        // layout.
        AppTesting.waitUntil("the line's row drawn") { list.adapter?.itemCount == 1 && list.childCount == 1 && list.getChildAt(0).height > 0 }
        AppTesting.screenshot(main, java.io.File("target/line-list.png"))
        mapOf(R.id.list_mobileNumber to "255712000006", R.id.list_name to "Neema Mrisho", R.id.list_nida_id to HOLDER).forEach { (id, value) ->
            val shown = list.getChildAt(0).findViewById<TextView>(id)
            // endsWith lets a label come before the value in the same TextView.
            assertTrue("'${shown.text}' shows $value", shown.text.endsWith(value))
            // The text's lines as laid out fit the view as drawn (a clipped text's do not).
            assertTrue("$value whole", shown.layout.height <= shown.height - shown.totalPaddingTop - shown.totalPaddingBottom)
        }
        // Services keeps the listed numbers in the order the server gave them.
        assertEquals(listOf("255712000006"), KycTestSupport.services.listOFMSISDN)
    }

    @Test
    fun aLineIsConfirmedAndAnotherBarredAfterTheFingerprintCheck() {
        val main = selfcare()
        KycTestSupport.morphoOnUsb()
        var search = confirmSearch(main)
        search.findViewById<View>(R.id.search_msisdn).performClick()
        // The confirm tile's search refuses an empty ID with enter_valid_details, unlike the list
        // search.
        assertEquals(main.getString(R.string.enter_valid_details), search.findViewById<TextView>(R.id.check_nida_error).text.toString())
        assertTrue(search.isShowing)

        search.findViewById<EditText>(R.id.et_search_nin).setText(NIN)
        search.findViewById<View>(R.id.search_msisdn).performClick()
        // Asks to confirm 255712000004 as secondary; the server acts only after the fingerprint
        // check that follows.
        row(main, "255712000004").findViewById<View>(R.id.btn_secondary).performClick()
        scanOnTheCheck(main)
        AppTesting.waitUntil("the line confirmed") { server.kycAgent().lineStatus("255712000004") == "CONFIRMED" }

        // Going back to the tab's root lets a fresh search dialog be opened for the second line.
        main.navigator.goToRoot(Navigator.SELFCARE_TAB)
        AppTesting.waitUntil("the Selfcare tab") { main.navigator.currentFragment is TigoAppSelfCareFragment }
        search = confirmSearch(main)
        search.findViewById<EditText>(R.id.et_search_nin).setText(NIN)
        search.findViewById<View>(R.id.search_msisdn).performClick()
        row(main, "255712000005").findViewById<View>(R.id.btn_bar).performClick()
        // Barring first asks for confirmation, which ok_dialog accepts.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_dialog).performClick()
        scanOnTheCheck(main)
        AppTesting.waitUntil("the line barred") { server.kycAgent().lineStatus("255712000005") == "BARRED" }
    }

    @Test
    fun aCompanysLinesAreConfirmedInBulkByItsOfficer() {
        val main = selfcare()
        KycTestSupport.morphoOnUsb()
        main.navigator.currentFragment!!.view!!.findViewById<View>(R.id.confirm_msisdn_bulk).performClick()
        val search = KycTestSupport.shown<ConfirmMsisdnBulkFragment>(main)
        search.findViewById<EditText>(R.id.entityName).setText("Green Grocers")
        search.findViewById<View>(R.id.next_bulk).performClick()
        AppTesting.waitUntil("the company") { search.findViewById<View>(R.id.layout_bulk_selection).isShown }
        // Picks the company's entry at index 1; the officers load only after that, so their
        // spinner is awaited to hold more than one entry.
        search.findViewById<Spinner>(R.id.companySpinner).setSelection(1)
        AppTesting.waitUntil("the officers") { search.findViewById<Spinner>(R.id.representativeSpinner).count > 1 }
        search.findViewById<Spinner>(R.id.representativeSpinner).setSelection(1)
        // Waits for the chosen officer's name to show before moving on.
        AppTesting.waitUntil("the officer picked") { search.findViewById<TextView>(R.id.representativeSpinnerValue).text.contains("Daudi") }
        search.findViewById<View>(R.id.next_bulk_selection).performClick()

        val list = KycTestSupport.shown<BulkConfirmMSISDNListFragment>(main).findViewById<RecyclerView>(R.id.msisdn_list)
        // Ticks the primary box on both rows of the bulk list.
        KycAgentTestServer.rows(list, 2).forEach { it.findViewById<CheckBox>(R.id.cb_primary).performClick() }
        main.navigator.currentFragment!!.view!!.findViewById<View>(R.id.next_select_bulk).performClick()
        val check = KycTestSupport.shown<ConfirmMsisdnBulkNIDACheckFragment>(main)
        check.findViewById<EditText>(R.id.nida_id_input).setText(NIN)
        check.findViewById<View>(R.id.agent_verify_scan).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.finger_scan).performClick()
        AppTesting.waitUntil("both lines confirmed") {
            listOf("255714000001", "255714000002").all { server.kycAgent().lineStatus(it) == "CONFIRMED" }
        }
    }

    @Test
    fun aNationalIdMistypedWithALetterIsRefusedOnTheCheck() {
        val main = selfcare()
        main.navigator.currentFragment!!.view!!.findViewById<View>(R.id.list_of_msisdn).performClick()
        val search = ShadowDialog.getLatestDialog()
        search.findViewById<EditText>(R.id.et_search_nin).setText(HOLDER)
        search.findViewById<View>(R.id.search_msisdn).performClick()
        val check = KycTestSupport.shown<NIDACheckFragment>(main)
        // The ID has the letter O in place of a zero, and it is refused on the check screen rather
        // than in the search.
        check.findViewById<EditText>(R.id.nida_id_input).setText("1990O202000020000021")

        check.findViewById<View>(R.id.agent_verify_scan).performClick()

        // Looks through every showing dialog for a text that starts with invalid_nida.
        AppTesting.waitUntil("the invalid ID message") { ShadowDialog.getShownDialogs().any { (it as android.app.Dialog).isShowing &&
            texts(it.window!!.decorView).any { t -> t.startsWith(main.getString(R.string.invalid_nida)) } } }
    }

    /**
     * Flattens every TextView's text under view, depth-first.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aNationalIdWithALetterInItsDateIsRefusedInTheLineSearch() {
        val main = selfcare()
        main.navigator.currentFragment!!.view!!.findViewById<View>(R.id.list_of_msisdn).performClick()
        val search = ShadowDialog.getLatestDialog()
        search.findViewById<EditText>(R.id.et_search_nin).setText("199O0202000020000021")
        search.findViewById<View>(R.id.search_msisdn).performClick()
        assertEquals(main.getString(R.string.invalid_nida), search.findViewById<TextView>(R.id.check_nida_error).text.toString())
        assertTrue(search.isShowing)
    }

    @Test
    fun aPbReaderWhoseKillSwitchIsOffIsNotUsedOnTheBulkCheck() {
        val main = selfcare()
        // Registers a USB device whose vendor id is DeviceType.PB's value, with serial 0002; the
        // final true grants permission for it.
        org.robolectric.Shadows.shadowOf(AppTesting.app.getSystemService(android.content.Context.USB_SERVICE) as android.hardware.usb.UsbManager).addOrUpdateUsbDevice(
            android.hardware.usb.UsbDevice.Builder("/dev/bus/usb/001/003", com.cyvafen.pesa.Morpho.DeviceType.PB.value.toInt(), 1, 0, 0, 0, "PB", "PB510", "1.0",
                emptyArray<android.hardware.usb.UsbConfiguration>(), "0002", false, false, false, false, false)
                .build(object : android.hardware.usb.IUsbSerialReader.Stub() { override fun getSerial(packageName: String?): String = "0002" }), true)
        // Opens the bulk check screen directly by its API name.
        val check = KycTestSupport.open<ConfirmMsisdnBulkNIDACheckFragment>(main, R.string.api_name_confirm_msisdn_bulk_nida_check)
        check.findViewById<EditText>(R.id.nida_id_input).setText(NIN)
        check.findViewById<View>(R.id.agent_verify_scan).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.finger_scan).performClick()

        // The scan ends with the no-device-found text in the latest dialog.
        assertEquals(main.getString(R.string.no_device_found), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dsedescription).text.toString())
    }

    private companion object {
        /**
         * NIN is the ID whose three lines the confirm tests act on; HOLDER is the ID whose single
         * line the plain listing shows.
         */
        const val NIN = "19850707000040000014"
        const val HOLDER = "19900202000020000021"
    }
}
