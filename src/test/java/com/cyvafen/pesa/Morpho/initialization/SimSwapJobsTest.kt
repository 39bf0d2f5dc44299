/*
 * Exercises SIM swap, SIM upgrade and diplomat registration flows through MainActivity under
 * Robolectric. Each test starts its own stub server through home, and stop ends it. home first
 * patches the seed's agentAppConfigs so the logging-in agent is whitelisted as a diplomat agent,
 * and only then logs in. Helpers walk the view tree to find tiles, texts and dialogs, fill
 * eligibility screens, fake camera results and signatures, and answer the fingerprint and one-time
 * code dialogs. Tests confirm outcomes by polling the server's KYC agent state or by reading the
 * app's Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.MainScreenTile
import com.cyvafen.pesa.main.money.MoneyFragment
import android.widget.RadioGroup
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.util.concurrent.ThreadPoolExecutor

/** From the agent home: SIM swap and upgrade through their eligibility screens, diplomat registration and re-registration from the diplomat hub, and a diplomat's swap. */
@RunWith(RobolectricTestRunner::class)
class SimSwapJobsTest {

    /**
     * Assigned only in home, so every test must reach home, directly or through diplomatHub,
     * before stop reads this lateinit field.
     */
    private lateinit var server: StubServer

    @After
    fun stop() = KycTestSupport.stopServer(server)

    /** The server whitelists [agent] (the seed agent unless named) as a diplomat agent (the seed's list is empty); it logs in with [pin] on its device [guid]. */
    private fun home(agent: String = "255711000001", pin: String = "1357", guid: String = "device-agent-1"): MainActivity {
        // A fresh server is started before the parameter change, so the change goes to this
        // server.
        server = AppTesting.startServer()
        // Reads agentAppConfigs from the bundled seed.json rather than from the server. putArray
        // then creates DiplomatWhiteList afresh holding only agent, and the whole config object is
        // sent back.
        val parameters = ObjectMapper().readTree(StubServer::class.java.getResourceAsStream("/seed.json"))["parameters"]
        (parameters["agentAppConfigs"] as ObjectNode).putArray("DiplomatWhiteList").add(agent)
        server.setParameter("agentAppConfigs", parameters["agentAppConfigs"])
        // Returns only once the money screen shows, so every test starts from the home.
        return AppTesting.logInToMain(agent, pin, guid).also { shows<MoneyFragment>(it) }
    }

    /** The team leader, a diplomat agent, opens [entry] on the diplomat hub of its home; the diplomat form, once it shows. */
    private fun diplomatHub(entry: Int): MainActivity = home("255711000002", "2468", "device-agent-2").also { main ->
        main.tap(R.string.api_name_diplomat_home)
        // The hub must show before its entry is tapped; tap then waits for that entry's tile
        // itself.
        shows<DiplomatFragment>(main)
        main.tap(entry)
    }

    /**
     * Collects shown MainScreenTile views depth-first. Hidden tiles are dropped, and a tile's own
     * children are not searched.
     */
    private fun View.tiles(): List<MainScreenTile> = when (this) {
        is MainScreenTile -> listOfNotNull(this.takeIf { isShown })
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).tiles() }
        else -> emptyList()
    }

    /** Taps the shown tile named [name] on the current screen. */
    private fun MainActivity.tap(name: Int) {
        // Matches tiles by apiResponseName against the string resource, not by the label they
        // display. It waits until a matching tile shows on the current fragment, then clicks the
        // first match.
        AppTesting.waitUntil("the ${getString(name)} tile") { navigator.currentFragment?.view?.tiles()?.any { it.apiResponseName == getString(name) } == true }
        (navigator.currentFragment!!.view!!.tiles().first { it.apiResponseName == getString(name) } as View).performClick()
    }

    /**
     * Flattens the text of every TextView under view in depth-first order, hidden ones included,
     * for contains checks and prefix matches.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shown dialog whose text starts with [text]; it is closed. */
    private fun dialogSays(text: String) {
        // Searches all shown dialogs, not just the latest, since several may be open. A match
        // needs the dialog to be showing and any of its texts to start with text.
        AppTesting.waitUntil("a dialog saying $text") { ShadowDialog.getShownDialogs().any { (it as Dialog).isShowing && texts(it.window!!.decorView).any { t -> t.startsWith(text) } } }
        // Dismisses every dialog still showing, not only the matching one, so later dialogWith and
        // dialogSays checks start with none open.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.dismiss() }
    }

    /** Types the new SIM's ICCID and the customer's number on an eligibility screen and asks. */
    private fun ask(screen: View, iccid: String, msisdn: String) {
        screen.findViewById<TextView>(R.id.simswap_elg_nida_iccid_input).text = iccid
        screen.findViewById<TextView>(R.id.simswap_elg_nida_msisdn_input).text = msisdn
        // The server's answer decides what follows: an error dialog, the swap screen, the
        // questions screen or the diplomat form.
        screen.findViewById<View>(R.id.simswap_elg_agent_verify_scan).performClick()
    }

    /** A photo as ACTION_IMAGE_CAPTURE returns it: the camera writes the picture to the file the intent names, the activity gets RESULT_OK. */
    private fun photo(main: MainActivity, icon: View) {
        // The click must start the camera for a result; nextStartedActivityForResult then holds
        // that intent, and its EXTRA_OUTPUT URI names the file to write.
        icon.performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        val file = java.io.File(started.intent.getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
        // Creates the parent directory so writing the file cannot fail on a missing folder.
        file.parentFile!!.mkdirs()
        // A 16 by 16 bitmap compressed to JPEG at quality 90 fills the file with a real image.
        file.outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The result carries an empty Intent, so the picture reaches the app only through the
        // file.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, Intent())
    }

    /** A signature drawn on the pad over a little more than a second (the form wants the signing to take one). */
    private fun sign(pad: View) {
        // Event times advance from t to t + 1100 and the thread also sleeps, so both the events'
        // clock and the real uptime span more than a second.
        val t = SystemClock.uptimeMillis()
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60f, 40f, 0))
        Thread.sleep(1100)
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 90f, 20f, 0))
    }

    /**
     * Shorthand for KycTestSupport.shown, with the fragment type given at the call site.
     */
    private inline fun <reified T : Fragment> shows(main: MainActivity) = KycTestSupport.shown<T>(main)

    /** The shown dialog that holds [id], once it shows. */
    private fun dialogWith(id: Int): Dialog {
        // Waits for any showing dialog that contains id. It then returns the last such dialog in
        // the shown list, which is the newest when several match.
        AppTesting.waitUntil("a dialog with ${id}") { ShadowDialog.getShownDialogs().any { (it as Dialog).isShowing && it.findViewById<View>(id) != null } }
        return ShadowDialog.getShownDialogs().last { (it as Dialog).isShowing && it.findViewById<View>(id) != null } as Dialog
    }

    /** On the swap screen: the holder's national ID, the finger on the scanner, then the one-time code the server sent to [msisdn]. */
    private fun fingerAndCode(swap: View, nin: String, msisdn: String) {
        // The reader is attached before the scan starts so the finger dialog finds a device.
        KycTestSupport.morphoOnUsb()
        swap.findViewById<TextView>(R.id.simswap_nida_id_input).text = nin
        swap.findViewById<View>(R.id.simswap_agent_verify_scan).performClick()
        // The finger dialog and the code dialog appear one after the other, so each is awaited by
        // the view it holds.
        dialogWith(R.id.finger_scan).findViewById<View>(R.id.finger_scan).performClick()
        val code = dialogWith(R.id.confirmotp)
        // Uses the code the server last sent to msisdn; callers pass the number in 255 form.
        code.findViewById<TextView>(R.id.pin_hidden_edittext).text = server.lastOtp(msisdn)
        code.findViewById<View>(R.id.confirmotp).performClick()
    }

    @Test
    fun aSimSwapChecksTheNewSimAndTheLineThenAsksForTheHoldersFinger() {
        val main = home()
        main.tap(R.string.api_name_agent_simswap_eligibility)
        val screen = shows<SIMSwapEligibilityFragment>(main)
        assertTrue(texts(screen).contains(main.getString(R.string.simswap_iccid_caption)))

        // An 11-digit ICCID is refused with the ICCID validation message; the 19-digit one below
        // is accepted.
        ask(screen, "89255040000", "0712000006")
        dialogSays(main.getString(R.string.iccid_validation))

        ask(screen, "8925504000000000101", "0712000006")
        val swap = shows<SIMSwapFragment>(main)
        assertTrue(texts(swap).contains(main.getString(R.string.simswap_nida_caption)))
        // Services keeps the scanned ICCID and a false upgrade flag for the swap screen.
        assertEquals("8925504000000000101", KycTestSupport.services.getScannedSIMNumberBardcode)
        assertEquals(false, KycTestSupport.services.getSimUpgrade)

        fingerAndCode(swap, "19900202000020000021", "255712000006")
        // Polls because the swap reaches the server's line record only after the code is
        // confirmed.
        AppTesting.waitUntil("the line on its new SIM") { server.kycAgent().iccid("255712000006") == "8925504000000000101" }
    }

    @Test
    fun aSimSwapWhoseSessionRanOutAndCannotBeRenewedTellsTheAgentTheCodeWasNotSent() {
        val main = home()
        main.tap(R.string.api_name_agent_simswap_eligibility)
        ask(shows<SIMSwapEligibilityFragment>(main), "8925504000000000101", "0712000006")
        val swap = shows<SIMSwapFragment>(main)
        // The session runs out before the code is sent; the silent re-login is refused (the server asks for the PIN).
        server.expireSessions()
        KycTestSupport.morphoOnUsb()
        swap.findViewById<TextView>(R.id.simswap_nida_id_input).text = "19900202000020000021"
        swap.findViewById<View>(R.id.simswap_agent_verify_scan).performClick()
        dialogWith(R.id.finger_scan).findViewById<View>(R.id.finger_scan).performClick()
        // The agent sees the text for ErrorStatus.SERVER, and the server holds no code for the
        // line.
        dialogSays(main.errorMessageByCode(ErrorStatus.SERVER.code)!!)
        assertEquals(null, server.lastOtp("255712000006"))
    }

    @Test
    fun aLineThatIsNotBiometricIsSwappedAfterTheServersQuestionAndAnUnansweredOneIsRefused() {
        val main = home()
        main.tap(R.string.api_name_agent_simswap_eligibility)
        ask(shows<SIMSwapEligibilityFragment>(main), "8925504000000000102", "0712000007")
        // This ICCID and number lead to the questions screen instead of the swap screen.
        val screen = shows<SIMSwapQuestionsFragment>(main)
        val question = screen.findViewById<ViewGroup>(R.id.ss_question_holder).getChildAt(0)
        assertEquals("last recharge amount?", question.findViewById<TextView>(R.id.ss_question_text).text.toString())

        // Confirming with the answer left empty shows enter_valid_details and stays on the
        // questions screen.
        screen.findViewById<View>(R.id.ss_confirm_question).performClick()
        dialogSays(main.getString(R.string.enter_valid_details))

        question.findViewById<TextView>(R.id.ss_answer_text).text = "1000"
        screen.findViewById<View>(R.id.ss_confirm_question).performClick()
        fingerAndCode(shows<SIMSwapFragment>(main), "19920202000050000015", "255712000007")
        AppTesting.waitUntil("the line on its new SIM") { server.kycAgent().iccid("255712000007") == "8925504000000000102" }
    }

    @Test
    fun aSimUpgradeIsCheckedForEligibilityThenMovesTheLineToItsNewSim() {
        val main = home()
        main.tap(R.string.api_name_agent_sim_upgrade)
        val screen = shows<SIMUpgradeEligibilityFragment>(main)

        // A nine-digit local number is refused with invalid_msisdn.
        ask(screen, "8925504000000000102", "071200000")
        dialogSays(main.getString(R.string.invalid_msisdn))

        ask(screen, "8925504000000000102", "0712000006")
        val swap = shows<SIMSwapFragment>(main)
        // The upgrade sets getSimUpgrade to true and keeps the eligibility answer, whose
        // CUSTOMER_NAME parameter holds the holder's name.
        assertEquals(true, KycTestSupport.services.getSimUpgrade)
        assertEquals("Neema Mrisho", KycTestSupport.services.getEligibilityData.parameters!!.first { it.name == "CUSTOMER_NAME" }.value)

        fingerAndCode(swap, "19900202000020000021", "255712000006")
        // The upgrade ends with its own success dialog, so the ICCID is read once, without
        // polling.
        dialogSays(main.getString(R.string.simupgrade_success))
        assertEquals("8925504000000000102", server.kycAgent().iccid("255712000006"))
    }

    @Test
    fun aDiplomatsLineGoesThroughTheDiplomatSwapFormToItsNewSim() {
        val main = home()
        main.tap(R.string.api_name_agent_simswap_eligibility)
        val screen = shows<SIMSwapEligibilityFragment>(main)
        // A nine-digit number is refused before the ten-digit retry.
        ask(screen, "8925504000000000103", "071200008")
        dialogSays(main.getString(R.string.invalid_msisdn))
        ask(screen, "8925504000000000103", "0712000008")
        val dip = shows<SIMSwapDiplomatFragment>(main)
        // The eligibility answer sets isDiplomat in Services.
        assertTrue(KycTestSupport.services.isDiplomat)
        // type sets a view's text directly; next clicks a step's button and waits until the next
        // step's container shows.
        fun type(id: Int, text: String) { dip.findViewById<TextView>(id).text = text }
        fun next(id: Int, step: Int) {
            dip.findViewById<View>(id).performClick()
            AppTesting.waitUntil("the next step") { dip.findViewById<View>(step).isShown }
        }
        type(R.id.swap_diplomatFirstName, "Jean")
        type(R.id.swap_diplomatLastName, "Dupont")
        dip.findViewById<View>(R.id.swap_genderMale).performClick()
        type(R.id.swap_diplomatCustomerDOB, "01/01/1980")
        next(R.id.swap_diplomatCustomerNext, R.id.swapCustomerIdDetails)
        // Picks the spinner's third entry on the ID step.
        dip.findViewById<android.widget.Spinner>(R.id.swap_diplomatCountrySpinner).setSelection(2)
        type(R.id.swap_diplomat_passport_number, "DP1234567")
        type(R.id.swap_passportExpiryDate, "01/01/2040")
        next(R.id.swap_diplomat_id_next, R.id.swapAddressDetails)
        // A 5-digit code is overwritten with a 4-digit one so the address step is seen refusing
        // it; it is set back to five digits further down.
        type(R.id.swap_diplomatPostalCode, "11101")
        type(R.id.swap_diplomatPostalCode, "1110")
        dip.findViewById<View>(R.id.swap_diplomat_address_next).performClick()
        dialogSays(main.getString(R.string.enter_valid_details))
        type(R.id.swap_diplomatPostalCode, "11101")
        next(R.id.swap_diplomat_address_next, R.id.swapPoliceReportDetails)
        // All five police report fields get the same value.
        listOf(R.id.swap_simswap_evr_number_input, R.id.swap_simswap_ref_number_input, R.id.swap_simswap_rb_number_input,
            R.id.swap_simswap_control_number_input, R.id.swap_simswap_loss_region_input).forEach { type(it, "DSM-42") }
        next(R.id.swap_policeReport_next, R.id.swapCustomerImageDetails)
        // Each photo icon goes through the camera round trip in photo.
        photo(main, dip.findViewById(R.id.swap_diplomatPassportFrontIcon))
        photo(main, dip.findViewById(R.id.swap_diplomatPortraitPhotoIcon))
        next(R.id.swap_diplomat_image_next, R.id.swapCustomerSignatureDetails)
        sign(dip.findViewById(R.id.swap_diplomatSignature))
        dip.findViewById<View>(R.id.swap_diplomat_signature_next).performClick()
        // Waits for the server's record before checking the success dialog and the hidden loading
        // view.
        AppTesting.waitUntil("the diplomat's line on its new SIM") { server.kycAgent().iccid("255712000008") == "8925504000000000103" }
        dialogSays(main.getString(R.string.simswap_success))
        assertEquals(View.GONE, dip.findViewById<View>(R.id.loading_diplomat_swap).visibility)
    }

    /** Cancel on the diplomat swap form's ID step takes the agent back to the holder's details step. */
    @Test
    fun aCancelOnTheDiplomatSwapFormsIdStepGoesBackToTheDetailsStep() {
        val main = home()
        main.tap(R.string.api_name_agent_simswap_eligibility)
        ask(shows<SIMSwapEligibilityFragment>(main), "8925504000000000103", "0712000008")
        val dip = shows<SIMSwapDiplomatFragment>(main)
        dip.findViewById<TextView>(R.id.swap_diplomatFirstName).text = "Jean"
        dip.findViewById<TextView>(R.id.swap_diplomatLastName).text = "Dupont"
        dip.findViewById<View>(R.id.swap_genderMale).performClick()
        dip.findViewById<TextView>(R.id.swap_diplomatCustomerDOB).text = "01/01/1980"
        dip.findViewById<View>(R.id.swap_diplomatCustomerNext).performClick()
        AppTesting.waitUntil("the ID step") { dip.findViewById<View>(R.id.swapCustomerIdDetails).isShown }
        // Cancel must bring back the details step's verify view and leave the ID step gone.
        dip.findViewById<View>(R.id.swap_diplomatIdDetailsCancel).performClick()
        // Passes 5 as waitUntil's second argument.
        AppTesting.waitUntil("the details step again", 5) { dip.findViewById<View>(R.id.diplomat_swap_verify).isShown }
        assertEquals(View.GONE, dip.findViewById<View>(R.id.swapCustomerIdDetails).visibility)
    }

    /**
     * On the diplomat form from its details step: the holder (its name as the form shows it), the passport [passport]
     * with a postal code not of 5 digits refused first, the contacts, four photos and the signature; the success dialog.
     */
    private fun fillDiplomatForm(main: MainActivity, form: View, passport: String) {
        fun type(id: Int, text: String) { form.findViewById<TextView>(id).text = text }
        fun next(button: Int, step: Int) {
            form.findViewById<View>(button).performClick()
            AppTesting.waitUntil("the next step") { form.findViewById<View>(step).isShown }
        }
        // Begins on the details step, where the caller has already set or loaded the name.
        form.findViewById<View>(R.id.genderMale).performClick()
        type(R.id.diplomatCustomerDOB, "01/01/1980")
        next(R.id.diplomatCustomerNext, R.id.customerIdDetails)
        // The ID step loads its lists in the background and sets them on the main thread; a user picks once they show.
        AppTesting.waitUntil("the lists loaded") { (AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor).activeCount == 0 }
        shadowOf(Looper.getMainLooper()).idle()
        // The country list the ID step reads from its asset: the placeholder, then the countries.
        assertEquals("Tanzania", form.findViewById<android.widget.Spinner>(R.id.diplomatCountrySpinner).adapter.getItem(2))
        // Selects index 2 without animation; the chosen country is then copied into a separate
        // TextView, which is awaited below.
        form.findViewById<android.widget.Spinner>(R.id.diplomatCountrySpinner).setSelection(2, false)
        AppTesting.waitUntil("the country picked") { form.findViewById<TextView>(R.id.diplomatCountrySpinnerValue).text.toString() == "Tanzania" }
        type(R.id.diplomat_passport_number, passport)
        type(R.id.passportExpiryValue, "01/01/2040")
        type(R.id.diplomaticIDNumber, "DIP-0042")
        type(R.id.diplomatCustomerPhysicalAddress, "Embassy Road 4")
        type(R.id.diplomatPostalCode, "11101")
        // Same 5-to-4-digit postal code pattern as the swap form, here refused on the ID step.
        type(R.id.diplomatPostalCode, "1110")
        form.findViewById<View>(R.id.diplomat_id_next).performClick()
        dialogSays(main.getString(R.string.enter_valid_details))
        type(R.id.diplomatPostalCode, "11101")
        next(R.id.diplomat_id_next, R.id.customerContactDetails)
        next(R.id.diplomat_contacts_next, R.id.customerImageDetails)
        // Four photos, each through the camera round trip in photo.
        listOf(R.id.diplomatPortraitPhotoIcon, R.id.diplomatPassportFrontIcon, R.id.diplomatLetterIcon, R.id.diplomaticIdIcon)
            .forEach { photo(main, form.findViewById(it)) }
        next(R.id.diplomat_image_next, R.id.customerSignatureDetails)
        sign(form.findViewById(R.id.diplomatSignature))
        form.findViewById<View>(R.id.diplomat_signature_next).performClick()
        // The form ends on the diplomat success dialog, which is closed.
        dialogSays(main.getString(R.string.diplomat_success))
    }

    @Test
    fun aDiplomatIsRegisteredOnAReservedNumberWithANewSubscriberFromTheHubsNumberAndSimStep() {
        // diplomatHub logs in as the team leader on device-agent-2 and opens the registration
        // entry.
        val main = diplomatHub(R.string.api_name_diplomat_registration_sim_details)
        val sim = shows<AddSIMDetailsFragment>(main)
        sim.findViewById<View>(R.id.btn_preferred_number).performClick()
        // More than one radio child means the free numbers have arrived.
        AppTesting.waitUntil("the free numbers") { sim.findViewById<RadioGroup>(R.id.dynamic_radioGroup).childCount > 1 }
        // RadioGroup.check takes a view id, so this selects the button whose id is 1.
        sim.findViewById<RadioGroup>(R.id.dynamic_radioGroup).check(1)
        sim.findViewById<TextView>(R.id.edt_sim_number_search).text = "8925504000000000077"
        sim.findViewById<View>(R.id.purcha_sim_nnim).performClick()
        val form = shows<AddDiplomatCustomerDetailsFragment>(main)
        form.findViewById<TextView>(R.id.diplomatFirstName).text = "Anna"
        form.findViewById<TextView>(R.id.diplomatLastName).text = "Berg"
        fillDiplomatForm(main, form, "KE1234567")
        // The server stores the subscriber, the registration and the reserved SIM under the
        // reserved number 255714100200.
        assertTrue(server.subscriber("255714100200")!!.contains("Anna"))
        assertTrue(server.registration("255714100200")!!.contains("KE1234567"))
        assertEquals("8925504000000000077", server.reservedSim("255714100200"))
    }

    @Test
    fun aDiplomatsLineIsReRegisteredWithTheSmsCodeSentToIt() {
        val main = diplomatHub(R.string.api_name_diplomat_re_registration)
        val form = shows<AddDiplomatCustomerDetailsFragment>(main)
        form.findViewById<TextView>(R.id.msisdnInput).text = "0712000008"
        form.findViewById<View>(R.id.reRegNext).performClick()
        // Re-registration first sends a code to the line, which the test reads from the server.
        val code = dialogWith(R.id.confirmotp)
        code.findViewById<TextView>(R.id.pin_hidden_edittext).text = server.lastOtp("255712000008")
        code.findViewById<View>(R.id.confirmotp).performClick()
        // Once the code is confirmed, the form loads the holder's details, so the wait is on the
        // first name.
        AppTesting.waitUntil("the line's holder") { form.findViewById<TextView>(R.id.diplomatFirstName).text.toString() == "Jean" }
        fillDiplomatForm(main, form, "DP1234567")
        assertTrue(server.registration("255712000008")!!.contains("DP1234567"))
    }
}
