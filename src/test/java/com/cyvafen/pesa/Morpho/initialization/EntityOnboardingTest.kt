/*
 * Drives the entity screens end to end under Robolectric against the stub server. Each test logs
 * the seed agent in, opens the entity tile on the money home and fills a form step by step. Before
 * each test the server starts with a menu list that makes the tile visible, and it is stopped
 * after each test. The entityHub and entityPicked helpers bring a test to the hub or to an update
 * form for the seed corporate. KycTestSupport supplies the USB fingerprint scanner, photos,
 * spinner picks and refusal texts. Results are read from the server's stored entity, from dialog
 * text, or from standard output.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

/** The agent whitelisted for corporate onboarding opens the home's entity tile, onboards a corporate or updates one on the server, or reads a company's CSV of numbers. */
@RunWith(RobolectricTestRunner::class)
class EntityOnboardingTest {

    /**
     * A new server is started before each test and stopped after it.
     */
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = KycTestSupport.startServer()
        // The entity tile shows with the merchant tile, for an agent whose stored whitelist lists entity kinds.
        server.setParameter("visibleMenuItems", listOf("CheckBalance", "SendMoney", "MerchantTile"))
    }

    @After
    fun stopServer() = KycTestSupport.stopServer(server)

    /**
     * Sets the EditText's text directly; no key events are sent.
     */
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** The text of the dialog shown last. */
    private fun answer() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dsedescription)?.text?.toString() ?: ""

    /** The seed agent logs in and taps the home's entity tile; the entity hub. */
    private fun entityHub(): Pair<MainActivity, View> {
        // Logging in waits only for the main screen, so the tile needs its own wait. The check
        // looks through the navigator's current fragment, which must be the money screen, until
        // its view shows the tile.
        val main = AppTesting.logInToMain()
        AppTesting.waitUntil("the entity tile") {
            (main.navigator.currentFragment as? MoneyFragment)?.view?.findViewById<View>(R.id.entity_Onboarding_tile)?.isShown == true
        }
        main.findViewById<View>(R.id.entity_Onboarding_tile).performClick()
        // Returns the activity together with the hub's view once KycTestSupport finds the new
        // entity onboarding fragment shown.
        return main to KycTestSupport.shown<NewEntityOnboardingFragment>(main)
    }

    /** Types [number] and [date] of a document and takes its photo with [photoIcon]. */
    private fun View.document(main: MainActivity, number: Int, date: Int, photoIcon: Int, dateText: String) {
        // Every document gets the same number; only its date field, date text and photo icon
        // differ.
        type(number, "104-220")
        type(date, dateText)
        findViewById<View>(photoIcon).performClick()
        // Tapping the photo icon starts a capture that KycTestSupport.photo answers on main's
        // behalf.
        KycTestSupport.photo(main)
    }

    /**
     * A corporate (a private company) from the hub to the server's new entity: its owner verified by finger with a
     * Letter Of Authorization, its postal code of 5 digits, its licence, TIN and certificates (a missing photo
     * refused), a notification number and its till QR.
     */
    @Test
    fun aCorporateIsOnboardedFromTheEntityTileToTheServer() {
        val (main, hub) = entityHub()
        // The scanner is put on USB before the owner's finger check; the document-only test below
        // needs no finger check and skips this.
        KycTestSupport.morphoOnUsb()
        hub.findViewById<View>(R.id.corporate).performClick()
        val form = KycTestSupport.shown<AddEntityDetailsFragment>(main)
        // Opening the corporate form sets the services' corporateRegisteration flag.
        assertTrue(KycTestSupport.services.corporateRegisteration)
        form.findViewById<View>(R.id.add_entity_call_tv).performClick()
        // The call link starts an ACTION_DIAL intent to the helpline string with a leading plus
        // sign.
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+" + main.getString(R.string.tigo_pesa_helpline_number), dial.dataString)

        assertTrue(form.findViewById<View>(R.id.layout_authorization).isShown)
        form.type(R.id.owner_msisdn_input, "0712000001")
        form.findViewById<View>(R.id.agent_verify_scan).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.finger_scan).performClick()
        // The owner check counts as done when the number field turns disabled.
        AppTesting.waitUntil("the owner verified") { !form.findViewById<EditText>(R.id.owner_msisdn_input).isEnabled }
        // With the owner verified, Next is still refused until the Letter Of Authorization has a
        // date.
        assertEquals("Please enter a valid Letter Of Authorization expiry date.", KycTestSupport.refusal(form, R.id.merchantOwnerNext))
        form.document(main, R.id.letterAuthorizationNumber, R.id.withEffectLetterAuthorization, R.id.letterAuthorizationTitlePhotoIcon, "01/01/2024")
        form.findViewById<View>(R.id.merchantOwnerNext).performClick()

        assertTrue(form.findViewById<View>(R.id.businessDetails).isShown)
        // Passing the owner step hides the owner field and shows the business details with the
        // category fixed to CORPORATE.
        assertFalse(form.findViewById<View>(R.id.owner_msisdn_input).isShown)
        assertEquals("CORPORATE", form.findViewById<TextView>(R.id.categoryEntity).text.toString())
        form.type(R.id.merchantBusinessName, "Kilimo Bora")
        form.type(R.id.merchantEntityName, "Kilimo Bora Ltd")
        KycTestSupport.pick(form, R.id.merchantRegionListSpinner, R.id.merchantRegionListSpinnerValue)
        KycTestSupport.pick(form, R.id.merchantDistrictListSpinner, R.id.merchantDistrictListSpinnerValue)
        KycTestSupport.pick(form, R.id.merchantWardListSpinner, R.id.merchantWardListSpinnerValue)
        form.type(R.id.street_plot_number, "Samora 4")
        form.type(R.id.businessPhoneNum, "0712000009")
        form.type(R.id.merchantPostalCode, "111011")
        // A six-digit postal code is refused and the step stays on screen; five digits pass.
        assertEquals("Please enter a valid Postal code.", KycTestSupport.refusal(form, R.id.merchantBusinessNext))
        assertTrue(form.findViewById<View>(R.id.businessDetails).isShown)
        form.type(R.id.merchantPostalCode, "11101")
        form.findViewById<View>(R.id.merchantBusinessNext).performClick()

        assertTrue(form.findViewById<View>(R.id.layout_incorporation_certificate).isShown)
        form.document(main, R.id.businessLicenseNumber, R.id.licenseExpiryDate, R.id.merchantLicensePhotoIcon, "31/12/2030")
        form.document(main, R.id.tinNumber, R.id.withEffectFromDate, R.id.tinCertificatePhotoIcon, "01/01/2020")
        form.document(main, R.id.incorporationCertificateNumber, R.id.withEffectIncorporationCertificate, R.id.incorporationCertificateTitlePhotoIcon, "01/01/2020")
        form.type(R.id.registrationCertificateNumber, "REG-5521")
        form.type(R.id.withEffectRegistrationCertificate, "01/01/2020")
        // A number and date are not enough: the registration certificate is refused until its
        // photo is taken.
        assertEquals("Please capture Certificate Of Registration image.", KycTestSupport.refusal(form, R.id.businessAttachmentsNext))
        form.findViewById<View>(R.id.registrationCertificateTitlePhotoIcon).performClick()
        KycTestSupport.photo(main)
        form.findViewById<View>(R.id.businessAttachmentsNext).performClick()

        assertTrue(form.findViewById<View>(R.id.notificatioDetails).isShown)
        form.type(R.id.contactNotificationNumber, "0712000001")
        form.findViewById<View>(R.id.notificationDetailsNext).performClick()
        form.findViewById<View>(R.id.scanMerchantQR).performClick()
        // The QR scan is answered by returning the intent started for result with a SCAN_RESULT
        // extra, as a scanner app would.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "TILL-77310"))
        form.findViewById<View>(R.id.associateQRNext).performClick()

        // The till field appears once the server answers, and its text is the key under which the
        // stub server holds the entity.
        AppTesting.waitUntil("the entity's till") { form.findViewById<View>(R.id.merchantQRDetails).isShown }
        val entity = server.kycAgent().entity(form.findViewById<EditText>(R.id.generatedMerchantQR).text.toString())
        // The name is stored upper-cased, and the document types are stored in the order the steps
        // captured them.
        assertEquals("KILIMO BORA LTD", entity.path("entityName").asText())
        assertEquals(listOf("LETTER_OF_AUTHORIZATION", "BUSINESS_LICENSE", "TIN", "CERTIFICATE_OF_INCORPORATION", "CERTIFICATE_OF_REGISTRATION"),
            entity.path("entityDocumentDetails").map { it.path("entityDocumentType").asText() })
    }

    /** From the hub's [button], the seed corporate found by its account number and picked; the update form. */
    private fun entityPicked(main: MainActivity, hub: View, button: Int): View {
        hub.findViewById<View>(button).performClick()
        val form = KycTestSupport.shown<NewEntityUpdateFragment>(main)
        // The seed corporate is looked up by its account number, and the company spinner must then
        // offer it as its pick.
        form.type(R.id.ean_number, "EAN800001")
        form.findViewById<View>(R.id.next_bulk).performClick()
        KycTestSupport.pick(form, R.id.companySpinner, R.id.companySpinnerValue)
        assertEquals("Green Grocers Ltd", form.findViewById<TextView>(R.id.companySpinnerValue).text.toString())
        form.findViewById<View>(R.id.next_bulk_selection).performClick()
        return form
    }

    @Test
    fun anOfficerVerifiedByFingerIsAddedToAnEntityOnTheServer() {
        val (main, hub) = entityHub()
        KycTestSupport.morphoOnUsb()
        val form = entityPicked(main, hub, R.id.add_officer)

        assertTrue(form.findViewById<View>(R.id.layout_officer_details).isShown)
        form.type(R.id.owner_msisdn_input, "0712000001")
        // Without a finger check the officer step is refused; only the text before " [" is
        // compared, so any bracketed suffix is ignored.
        assertEquals("Please verify the user.", KycTestSupport.refusal(form, R.id.officerDetailsNext).substringBefore(" ["))
        form.findViewById<View>(R.id.agent_verify_scan).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.finger_scan).performClick()
        AppTesting.waitUntil("the officer verified") { !form.findViewById<EditText>(R.id.owner_msisdn_input).isEnabled }
        KycTestSupport.pick(form, R.id.merchantRoleSpinner, R.id.merchantRoleListSpinnerValue)
        form.findViewById<View>(R.id.officerDetailsNext).performClick()

        // The seed entity already has one officer, so a count of two means the new one was stored,
        // and it is read at index 1.
        AppTesting.waitUntil("the update kept") { server.kycAgent().entity("EAN800001").path("entityOfficerDetails").size() == 2 }
        val officer = server.kycAgent().entity("EAN800001").path("entityOfficerDetails").path(1)
        // No name is typed in this test, so the stored first name is whatever the finger check
        // filled in; the type comes from the role pick.
        assertEquals("Daudi", officer.path("officerFirstName").asText())
        assertEquals("Director", officer.path("officerType").asText())
        // The success dialog is matched with startsWith, so any text after the message is allowed.
        AppTesting.waitUntil("the update answered") { answer().startsWith(main.getString(R.string.request_submitted_successfully)) }
    }

    @Test
    fun aDocumentAddedToAnEntityIsKeptOnTheServer() {
        val (main, hub) = entityHub()
        // No scanner is put on USB here, because adding a document needs no finger check.
        val form = entityPicked(main, hub, R.id.add_document)

        assertTrue(form.findViewById<View>(R.id.businessAttachments).isShown)
        form.type(R.id.tinNumber, "TIN-104-220")
        form.type(R.id.withEffectFromDate, "01/01/2020")
        form.findViewById<View>(R.id.tinCertificatePhotoIcon).performClick()
        KycTestSupport.photo(main)
        form.findViewById<View>(R.id.businessAttachmentsNext).performClick()

        // The server's stored copy and the success dialog are waited for separately.
        AppTesting.waitUntil("the update kept") { server.kycAgent().entity("EAN800001").has("entityDocumentDetails") }
        AppTesting.waitUntil("the update answered") { answer().startsWith(main.getString(R.string.request_submitted_successfully)) }
        val documents = server.kycAgent().entity("EAN800001").path("entityDocumentDetails")
        assertEquals("TIN", documents.path(0).path("entityDocumentType").asText())
        assertEquals("TIN-104-220", documents.path(0).path("entityDocumentNumber").asText())
        // The seed officer is unchanged, so adding a document leaves the entity's officer list
        // alone.
        assertEquals("DIRECTOR", server.kycAgent().entity("EAN800001").path("entityOfficerDetails").path(0).path("officerType").asText())
    }

    /** A document date that no calendar holds (the 31st of February) is refused, not rolled over to March. */
    @Test
    fun anImpossibleDocumentDateIsRefused() {
        val (main, hub) = entityHub()
        val form = entityPicked(main, hub, R.id.add_document)

        form.type(R.id.tinNumber, "TIN-104-220")
        // The date is checked when the photo icon is tapped, before any capture starts.
        form.type(R.id.withEffectFromDate, "31/02/2020")
        assertEquals("Please enter a valid tin effective date.", KycTestSupport.refusal(form, R.id.tinCertificatePhotoIcon))
    }

    /**
     * The bulk upload from the hub: a company found by name, none chosen refused, its representative's finger
     * checked against the national ID, and a CSV chosen; Submit reads its rows (which go nowhere, readCSVFile).
     */
    @Test
    fun aCompanysCsvIsReadAfterItsRepresentativesFingerCheck() {
        val (main, hub) = entityHub()
        KycTestSupport.morphoOnUsb()
        hub.findViewById<View>(R.id.bulk_upload).performClick()
        val form = KycTestSupport.shown<BulkUploadFragment>(main)
        form.type(R.id.entityName, "Green Grocers")
        form.findViewById<View>(R.id.next_bulk).performClick()
        AppTesting.waitUntil("the companies found") { form.findViewById<View>(R.id.layout_bulk_selection).isShown }
        // Next is refused with no company picked, and again with a company but no representative.
        assertEquals("Please select the Company.", KycTestSupport.refusal(form, R.id.next_bulk_selection))
        KycTestSupport.pick(form, R.id.companySpinner, R.id.companySpinnerValue)
        assertEquals("Please select the Representative.", KycTestSupport.refusal(form, R.id.next_bulk_selection))
        KycTestSupport.pick(form, R.id.representativeSpinner, R.id.representativeSpinnerValue)
        form.findViewById<View>(R.id.next_bulk_selection).performClick()

        assertTrue(form.findViewById<View>(R.id.layout_officer_details).isShown)
        // Picking the representative fills this field with a 20-digit number from the server's
        // seed data.
        assertEquals("19850707000040000014", form.findViewById<EditText>(R.id.owner_msisdn_input).text.toString())
        form.findViewById<View>(R.id.scan_image).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.finger_scan).performClick()
        AppTesting.waitUntil("the file step") { form.findViewById<View>(R.id.uploadDocument).isShown }

        form.findViewById<View>(R.id.btn_choose_file).performClick()
        val chooser = shadowOf(main).nextStartedActivityForResult.intent
        // Choose file starts a chooser that wraps an ACTION_GET_CONTENT intent; the test answers
        // the chooser itself with a file URI.
        assertEquals(Intent.ACTION_GET_CONTENT, (chooser.getParcelableExtra(Intent.EXTRA_INTENT) as Intent).action)
        // The CSV has a header row and two data rows, and only the data rows should show up in the
        // output.
        val csv = File(main.cacheDir, "numbers.csv").apply { writeText("msisdn,iccid\n255714100100,8925504000000000091\n255714100200,8925504000000000092\n") }
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(csv)))
        // The field shows only the file's name, not its full path.
        assertEquals("numbers.csv", form.findViewById<TextView>(R.id.file_path).text.toString())

        val printed = ByteArrayOutputStream()
        val out = System.out
        // System.out is swapped for a buffer around the click and restored in finally, so a
        // failing click cannot leave later tests writing into the buffer.
        System.setOut(PrintStream(printed, true))
        try {
            form.findViewById<View>(R.id.uploadSubmit).performClick()
        } finally {
            System.setOut(out)
        }
        // Each data row prints as one Customer line in file order; every other printed line is
        // filtered out.
        assertEquals(listOf("Customer [MSISDN=255714100100, ICCID=8925504000000000091]", "Customer [MSISDN=255714100200, ICCID=8925504000000000092]"),
            printed.toString().lines().filter { it.startsWith("Customer") })
    }
}
