package com.cyvafen.pesa.Morpho.initialization

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.money.MoneyFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** Job 52: the agent whitelisted for corporate onboarding opens the home's entity tile, onboards a corporate or updates one on the server. */
@RunWith(RobolectricTestRunner::class)
class EntityOnboardingTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = KycTestSupport.startServer()
        // The entity tile shows with the merchant tile, for an agent whose stored whitelist lists entity kinds.
        server.setParameter("visibleMenuItems", listOf("CheckBalance", "SendMoney", "MerchantTile"))
    }

    @After
    fun stopServer() = KycTestSupport.stopServer(server)

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** The text of the dialog shown last. */
    private fun answer() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dsedescription)?.text?.toString() ?: ""

    /** The seed agent logs in and taps the home's entity tile; the entity hub. */
    private fun entityHub(): Pair<MainActivity, View> {
        val main = AppTesting.logInToMain()
        AppTesting.waitUntil("the entity tile") {
            (main.navigator.currentFragment as? MoneyFragment)?.view?.findViewById<View>(R.id.entity_Onboarding_tile)?.isShown == true
        }
        main.findViewById<View>(R.id.entity_Onboarding_tile).performClick()
        return main to KycTestSupport.shown<NewEntityOnboardingFragment>(main)
    }

    @Test
    fun aCorporateStartsFromTheEntityTileAndItsPostalCodeMustHaveFiveDigits() {
        val (main, hub) = entityHub()
        KycTestSupport.morphoOnUsb()
        hub.findViewById<View>(R.id.corporate).performClick()
        val form = KycTestSupport.shown<AddEntityDetailsFragment>(main)
        assertTrue(KycTestSupport.services.corporateRegisteration)
        form.findViewById<View>(R.id.add_entity_call_tv).performClick()
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+" + main.getString(R.string.tigo_pesa_helpline_number), dial.dataString)

        form.type(R.id.owner_msisdn_input, "0712000001")
        form.findViewById<View>(R.id.agent_verify_scan).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.finger_scan).performClick()
        AppTesting.waitUntil("the owner verified") { !form.findViewById<EditText>(R.id.owner_msisdn_input).isEnabled }
        form.findViewById<View>(R.id.merchantOwnerNext).performClick()

        assertTrue(form.findViewById<View>(R.id.businessDetails).isShown)
        assertEquals("CORPORATE", form.findViewById<TextView>(R.id.categoryEntity).text.toString())
        form.type(R.id.merchantBusinessName, "Kilimo Bora")
        form.type(R.id.merchantEntityName, "Kilimo Bora Ltd")
        KycTestSupport.pick(form, R.id.merchantRegionListSpinner, R.id.merchantRegionListSpinnerValue)
        KycTestSupport.pick(form, R.id.merchantDistrictListSpinner, R.id.merchantDistrictListSpinnerValue)
        KycTestSupport.pick(form, R.id.merchantWardListSpinner, R.id.merchantWardListSpinnerValue)
        form.type(R.id.street_plot_number, "Samora 4")
        form.type(R.id.businessPhoneNum, "0712000009")
        form.type(R.id.merchantPostalCode, "111011")
        assertEquals("Please enter a valid Postal code.", KycTestSupport.refusal(form, R.id.merchantBusinessNext))
        assertTrue(form.findViewById<View>(R.id.businessDetails).isShown)
        form.type(R.id.merchantPostalCode, "11101")
        form.findViewById<View>(R.id.merchantBusinessNext).performClick()
        assertTrue(form.findViewById<View>(R.id.businessAttachments).isShown)
    }

    /** From the hub's [button], the seed corporate found by its account number and picked; the update form. */
    private fun entityPicked(main: MainActivity, hub: View, button: Int): View {
        hub.findViewById<View>(button).performClick()
        val form = KycTestSupport.shown<NewEntityUpdateFragment>(main)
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
        assertEquals("Please verify the user.", KycTestSupport.refusal(form, R.id.officerDetailsNext).substringBefore(" ["))
        form.findViewById<View>(R.id.agent_verify_scan).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.finger_scan).performClick()
        AppTesting.waitUntil("the officer verified") { !form.findViewById<EditText>(R.id.owner_msisdn_input).isEnabled }
        KycTestSupport.pick(form, R.id.merchantRoleSpinner, R.id.merchantRoleListSpinnerValue)
        form.findViewById<View>(R.id.officerDetailsNext).performClick()

        AppTesting.waitUntil("the update kept") { server.kycAgent().entity("EAN800001").path("entityOfficerDetails").size() == 2 }
        val officer = server.kycAgent().entity("EAN800001").path("entityOfficerDetails").path(1)
        assertEquals("Daudi", officer.path("officerFirstName").asText())
        assertEquals("Director", officer.path("officerType").asText())
        AppTesting.waitUntil("the update answered") { answer().startsWith(main.getString(R.string.request_submitted_successfully)) }
    }

    @Test
    fun aDocumentAddedToAnEntityIsKeptOnTheServer() {
        val (main, hub) = entityHub()
        val form = entityPicked(main, hub, R.id.add_document)

        assertTrue(form.findViewById<View>(R.id.businessAttachments).isShown)
        form.type(R.id.tinNumber, "TIN-104-220")
        form.type(R.id.withEffectFromDate, "01/01/2020")
        form.findViewById<View>(R.id.tinCertificatePhotoIcon).performClick()
        KycTestSupport.photo(main)
        form.findViewById<View>(R.id.businessAttachmentsNext).performClick()

        AppTesting.waitUntil("the update kept") { server.kycAgent().entity("EAN800001").has("entityDocumentDetails") }
        AppTesting.waitUntil("the update answered") { answer().startsWith(main.getString(R.string.request_submitted_successfully)) }
        val documents = server.kycAgent().entity("EAN800001").path("entityDocumentDetails")
        assertEquals("TIN", documents.path(0).path("entityDocumentType").asText())
        assertEquals("TIN-104-220", documents.path(0).path("entityDocumentNumber").asText())
        assertEquals("DIRECTOR", server.kycAgent().entity("EAN800001").path("entityOfficerDetails").path(0).path("officerType").asText())
    }
}
