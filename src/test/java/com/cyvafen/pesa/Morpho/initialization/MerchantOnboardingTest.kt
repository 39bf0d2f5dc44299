/*
 * Drives merchant onboarding end to end on Robolectric against a StubServer, from the home's
 * merchant tile to a created merchant. toAttachments starts the server, logs the seed agent in,
 * attaches a Morpho scanner and walks the steps both merchant kinds share. Those steps are the
 * owner's number and fingerprint check, then the business name, location and contacts. Each test
 * then fills the attachments step for its kind. The machinga test goes on through notification and
 * till linking, and checks what the server's kycAgent recorded. The server is started inside
 * toAttachments and stopped after each test.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.money.MoneyFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** The agent whitelisted for merchant onboarding opens the merchant tile and takes a machinga merchant from the owner's fingerprint check to the server's new merchant with its till linked. */
@RunWith(RobolectricTestRunner::class)
class MerchantOnboardingTest {

    /**
     * Assigned only in toAttachments, and stop() reads it after every test, so each test here must
     * call toAttachments first.
     */
    private lateinit var server: StubServer

    @After
    fun stop() = KycTestSupport.stopServer(server)

    /**
     * Sets the text straight on the EditText found by id; no key events are sent.
     */
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * The seed agent opens the merchant tile, picks the merchant [kind] (its button's id, captioned
     * [caption]) and takes the merchant through the owner's fingerprint check and the business
     * details; the form shows its attachments step.
     */
    private fun toAttachments(kind: Int, caption: Int): Pair<MainActivity, View> {
        server = KycTestSupport.startServer()
        // Names the menu items for the home, including MerchantTile, which the wait below expects
        // the home to show.
        server.setParameter("visibleMenuItems", listOf("CheckBalance", "SendMoney", "MerchantTile"))
        val main = AppTesting.logInToMain()
        // The scanner is attached before any screen opens, so it is already on the USB manager
        // when the owner's finger is scanned.
        KycTestSupport.morphoOnUsb()
        // Safe casts keep the wait polling while the current fragment is not yet MoneyFragment or
        // its view is not yet inflated.
        AppTesting.waitUntil("the merchant tile") { (main.navigator.currentFragment as? MoneyFragment)?.view?.findViewById<View>(R.id.tigo_merchant)?.isShown == true }
        main.findViewById<View>(R.id.tigo_merchant).performClick()
        // The tile opens a dialog, and its new_merchant button leads to NewMerchantFragment.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.new_merchant).performClick()
        val kinds = KycTestSupport.shown<NewMerchantFragment>(main)
        // Checks that the kind's button id and its caption belong together before pressing it.
        assertEquals(main.getString(caption), kinds.findViewById<Button>(kind).text.toString())
        kinds.findViewById<View>(kind).performClick()

        val form = KycTestSupport.shown<AddEntityDetailsFragment>(main)
        assertEquals(main.getString(R.string.merchant_caption_owner_msisdn_input), form.findViewById<EditText>(R.id.owner_msisdn_input).hint.toString())
        form.type(R.id.owner_msisdn_input, "0712000001")
        form.findViewById<View>(R.id.agent_verify_scan).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.finger_scan).performClick()
        // The owner counts as verified once the number input is disabled, and the form is then
        // expected to carry the first name "Daudi".
        AppTesting.waitUntil("the owner verified") { !form.findViewById<EditText>(R.id.owner_msisdn_input).isEnabled }
        assertEquals("Daudi", form.findViewById<EditText>(R.id.merchant_first_name).text.toString())
        form.findViewById<View>(R.id.merchantOwnerNext).performClick()

        // The steps are sections of one form view, so each step's arrival is checked by its
        // section becoming shown.
        assertTrue(form.findViewById<View>(R.id.businessDetails).isShown)
        form.type(R.id.merchantBusinessName, "Mama Ntilie")
        form.type(R.id.merchantEntityName, "Mama Ntilie Foods")
        // Region, district and ward are picked in this order; pick waits until each spinner holds
        // more than its placeholder row, then takes row 1.
        KycTestSupport.pick(form, R.id.merchantRegionListSpinner, R.id.merchantRegionListSpinnerValue)
        KycTestSupport.pick(form, R.id.merchantDistrictListSpinner, R.id.merchantDistrictListSpinnerValue)
        KycTestSupport.pick(form, R.id.merchantWardListSpinner, R.id.merchantWardListSpinnerValue)
        form.type(R.id.street_plot_number, "Msimbazi 12")
        form.type(R.id.businessPhoneNum, "0712000009")
        form.type(R.id.merchantPostalCode, "11101")
        form.findViewById<View>(R.id.merchantBusinessNext).performClick()

        assertTrue(form.findViewById<View>(R.id.businessAttachments).isShown)
        // The activity is returned with the form because the tests answer its camera and scanner
        // activities through it.
        return main to form
    }

    @Test
    fun aMachingaMerchantIsCreatedWithItsTillLinked() {
        val (main, form) = toAttachments(R.id.machinga, R.string.merchant_caption_machinga)
        form.type(R.id.machingaNumber, "MCH-2231")
        form.type(R.id.machingaLicenseExpiryDate, "31/12/2030")
        // The icon starts a camera activity for result; KycTestSupport.photo answers it with an
        // 8×8 JPEG.
        form.findViewById<View>(R.id.machingaLicensePhotoIcon).performClick()
        KycTestSupport.photo(main)
        form.findViewById<View>(R.id.businessAttachmentsNext).performClick()

        assertTrue(form.findViewById<View>(R.id.notificatioDetails).isShown)
        form.type(R.id.contactNotificationNumber, "0712000001")
        form.findViewById<View>(R.id.notificationDetailsNext).performClick()

        assertTrue(form.findViewById<View>(R.id.associateQR).isShown)
        // The business section is hidden once the till step shows, so the steps replace one
        // another rather than stacking.
        assertFalse(form.findViewById<View>(R.id.businessDetails).isShown)
        form.findViewById<View>(R.id.scanMerchantQR).performClick()
        val scan = shadowOf(main).nextStartedActivityForResult
        // Answers the scan activity as a barcode scanner does, with the code in the SCAN_RESULT
        // extra; the form copies it into merchantQRNumber.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "TILL-55201"))
        assertEquals("TILL-55201", form.findViewById<EditText>(R.id.merchantQRNumber).text.toString())
        form.findViewById<View>(R.id.associateQRNext).performClick()

        // The merchant's number shows only after the server's reply, hence the wait rather than a
        // direct check.
        AppTesting.waitUntil("the merchant's till") { form.findViewById<View>(R.id.merchantQRDetails).isShown }
        val ean = form.findViewById<EditText>(R.id.generatedMerchantQR).text.toString()
        // The number the form shows must be the one the server linked to TILL-55201. The entity
        // name is kept upper-cased, so the typed "Mama Ntilie Foods" is expected as "MAMA NTILIE
        // FOODS".
        assertEquals(ean, server.kycAgent().linkedEan("TILL-55201"))
        assertEquals("MAMA NTILIE FOODS", server.kycAgent().entityNames()[ean])
    }

    /** An individual merchant attaches as a sole proprietor: the business licence and the TIN certificate, each with its photo. */
    @Test
    fun anIndividualMerchantAttachesItsLicenceAndTin() {
        val (main, form) = toAttachments(R.id.individual, R.string.merchant_caption_individual)
        // For an individual merchant the TIN section shows and the machinga section does not.
        assertTrue(form.findViewById<View>(R.id.layout_tin).isShown)
        assertFalse(form.findViewById<View>(R.id.layout_machinga).isShown)
        form.type(R.id.businessLicenseNumber, "BL-7781")
        form.type(R.id.licenseExpiryDate, "31/12/2030")
        form.findViewById<View>(R.id.merchantLicensePhotoIcon).performClick()
        KycTestSupport.photo(main)
        form.type(R.id.tinNumber, "104221339")
        form.type(R.id.withEffectFromDate, "01/01/2020")
        // With the licence photo taken but no TIN photo, Next is refused. refusal dismisses the
        // dialog, so the press after the TIN photo proceeds.
        assertEquals("Please capture TIN image.", KycTestSupport.refusal(form, R.id.businessAttachmentsNext))
        form.findViewById<View>(R.id.tinCertificatePhotoIcon).performClick()
        KycTestSupport.photo(main)
        form.findViewById<View>(R.id.businessAttachmentsNext).performClick()

        assertTrue(form.findViewById<View>(R.id.notificatioDetails).isShown)
    }
}
