/*
 * Drives the retailer onboarding screens end to end under Robolectric, against a stub server that
 * is started before each test and stopped after it. The first test goes in a fixed order: the
 * onboard tile, the no-device choice, the number form, the one-time code dialog, the national-ID
 * fingerprint check, two contract signatures and the region step. It then polls the retailer
 * record the server stored. The second test checks that a refused number issues no code and stays
 * on the number screen. After each click, the next fragment is fetched through
 * KycTestSupport.shown, so the steps must run in this order.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.R
import com.cyvafen.pesa.codes.SignatureView
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.scanner.PlainFinger
import stubserver.StubServer

/** Retailer onboarding from the launcher and the home's onboard tile (no device allocated): the team leader onboards a subscriber as its freelancer retailer, through to the server's onBoardRetailer; a contract without a signature and a number the server refuses stop it. */
@RunWith(RobolectricTestRunner::class)
class RetailerOnboardingJobTest {

    /**
     * Holds a new server for each test, created by KycTestSupport.startServer; the tests read
     * one-time codes and retailer records from it.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = KycTestSupport.startServer()
    }

    @After
    fun stop() = KycTestSupport.stopServer(server)

    /**
     * True only when the latest dialog is showing and its dsedescription text equals text exactly.
     * A missing dialog or view gives false through the null-safe chain, so waitUntil can poll this
     * before the dialog exists.
     */
    private fun latestDialogSays(text: String) =
        ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<TextView>(R.id.dsedescription)?.text?.toString() == text } == true

    /** Signs the contract screen's pad with a stroke that lasts longer than a second, and confirms. */
    private fun signAndConfirm(contract: View) {
        val pad = contract.findViewById<SignatureView>(R.id.signature)
        // All three events carry the same down time, so only the real sleep below makes the stroke
        // span more than a second.
        val down = SystemClock.uptimeMillis()
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 60f, 40f, 0))
        Thread.sleep(1100)
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 90f, 20f, 0))
        contract.findViewById<View>(R.id.confirm_contract_sign).performClick()
    }

    @Test
    fun aTeamLeaderOnboardsASubscriberAsItsRetailer() {
        val main = KycTestSupport.teamLeaderHome(server)
        KycTestSupport.morphoOnUsb()
        KycTestSupport.fingerInStorage(PlainFinger.template(PlainFinger.image()), "TemplateFP")
        // The tile shows only once the home has loaded, so a click before this wait could reach a
        // null view.
        AppTesting.waitUntil("the onboard tile") { main.findViewById<View>(R.id.onboard_tile)?.isShown == true }
        main.findViewById<View>(R.id.onboard_tile).performClick()
        val device = KycTestSupport.shown<CyvanorScanFragment>(main)
        // This no-device choice is what the server later records as onboardType
        // FL_ONBOARD_WITHOUT_DEVICE.
        device.findViewById<View>(R.id.simswap_radio2_nodevice).performClick()
        device.findViewById<View>(R.id.purcha_cyvanor_qr).performClick()
        val number = KycTestSupport.shown<OnBoardNumberFragment>(main)
        number.findViewById<EditText>(R.id.agent_fl_number).setText("0712000002")
        number.findViewById<View>(R.id.confirm_onboard).performClick()

        AppTesting.waitUntil("the code dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.confirmotp)?.isShown == true }
        val dialog = ShadowDialog.getLatestDialog()
        // The server keys the code by the number in 255 form, so the 0712000002 typed above is
        // looked up as 255712000002.
        dialog.findViewById<EditText>(R.id.pin_hidden_edittext).setText(server.lastOtp("255712000002"))
        dialog.findViewById<View>(R.id.confirmotp).performClick()

        val check = KycTestSupport.shown<ConnectionFragment>(main)
        check.findViewById<AutoCompleteTextView>(R.id.nida_id_input).setText("19900202000020000021")
        check.findViewById<View>(R.id.agent_verify_scan).performClick()
        // The scan uses the template stored as TemplateFP and the Morpho reader put on USB at the
        // start of the test.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.finger_scan).performClick()

        val contract = KycTestSupport.shown<OnboardContractFragment>(main)
        // Confirming with an empty pad must first show the signature message; that dialog is
        // cancelled before the real signing.
        contract.findViewById<View>(R.id.confirm_contract_sign).performClick()
        AppTesting.waitUntil("the signature message") { latestDialogSays("Please capture the valid signature.") }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dse_cancleprmotp).performClick()
        signAndConfirm(contract)
        // The team leader's contract follows and is signed with the same stroke.
        signAndConfirm(KycTestSupport.shown<OnboardTLContractFragment>(main))
        KycTestSupport.shown<OnboardRegionFragment>(main).findViewById<View>(R.id.confirm_contract_region).performClick()

        // Polls until the record holds onboarded true, then checks the raw JSON text for the
        // parent agent, the national ID and the no-device onboard type.
        AppTesting.waitUntil("the onboarded retailer on the server") { server.retailer("255712000002")?.contains("\"onboarded\":true") == true }
        val retailer = server.retailer("255712000002")!!
        assertTrue(retailer, retailer.contains("\"parent\":\"711000002\"") && retailer.contains("\"nin\":\"19900202000020000021\"")
                && retailer.contains("\"onboardType\":\"FL_ONBOARD_WITHOUT_DEVICE\""))
    }

    @Test
    fun aNumberTheServerRefusesGetsItsMessageAndNoCode() {
        val main = KycTestSupport.teamLeaderHome(server)
        // Opens the number screen directly by its API name, skipping the tile and the device step.
        KycTestSupport.open<OnBoardNumberFragment>(main, R.string.api_name_fl_onboard)
        val number = KycTestSupport.shown<OnBoardNumberFragment>(main)
        number.findViewById<EditText>(R.id.agent_fl_number).setText("0712000003")
        number.findViewById<View>(R.id.confirm_onboard).performClick()

        // The expected text is the server's message with a bracketed suffix, and the match must be
        // exact.
        AppTesting.waitUntil("the server's message") { latestDialogSays("This number is not registered as an agent. [AV: 1.5.96 MC: FL0002]") }
        // No code exists for the refused number, and the flow has not left the number screen.
        assertNull(server.lastOtp("255712000003"))
        assertTrue(main.navigator.currentFragment is OnBoardNumberFragment)
    }
}
