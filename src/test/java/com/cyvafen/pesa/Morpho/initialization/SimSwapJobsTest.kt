package com.cyvafen.pesa.Morpho.initialization

import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.MainScreenTile
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** Jobs 46-49 from the agent home: SIM swap and upgrade through their eligibility screens, diplomat registration and a diplomat's swap. */
@RunWith(RobolectricTestRunner::class)
class SimSwapJobsTest {

    private lateinit var server: StubServer

    @After
    fun stop() = KycTestSupport.stopServer(server)

    /** The server lists the SIM swap and upgrade tiles and whitelists the seed agent as a diplomat agent; the agent logs in. */
    private fun home(): MainActivity {
        server = AppTesting.startServer()
        val parameters = ObjectMapper().readTree(StubServer::class.java.getResourceAsStream("/seed.json"))["parameters"]
        val menu = parameters["visibleMenuItems"].map { it.asText() } + listOf("AgentSimswapEligibility", "AgentSimUpgrade")
        server.setParameter("visibleMenuItems", menu)
        (parameters["agentAppConfigs"] as ObjectNode).putArray("DiplomatWhiteList").add("255711000001")
        server.setParameter("agentAppConfigs", parameters["agentAppConfigs"])
        return KycTestSupport.home()
    }

    private fun View.tiles(): List<MainScreenTile> = when (this) {
        is MainScreenTile -> listOfNotNull(this.takeIf { isShown })
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).tiles() }
        else -> emptyList()
    }

    /** Taps the shown tile named [name] on the current screen. */
    private fun MainActivity.tap(name: Int) {
        AppTesting.waitUntil("the ${getString(name)} tile") { navigator.currentFragment?.view?.tiles()?.any { it.apiResponseName == getString(name) } == true }
        (navigator.currentFragment!!.view!!.tiles().first { it.apiResponseName == getString(name) } as View).performClick()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shown dialog whose text starts with [text]; it is closed. */
    private fun refused(text: String) {
        AppTesting.waitUntil("a dialog saying $text") { ShadowDialog.getShownDialogs().any { (it as Dialog).isShowing && texts(it.window!!.decorView).any { t -> t.startsWith(text) } } }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.dismiss() }
    }

    /** Types the new SIM's ICCID and the customer's number on an eligibility screen and asks. */
    private fun ask(screen: View, iccid: String, msisdn: String) {
        screen.findViewById<TextView>(R.id.simswap_elg_nida_iccid_input).text = iccid
        screen.findViewById<TextView>(R.id.simswap_elg_nida_msisdn_input).text = msisdn
        screen.findViewById<View>(R.id.simswap_elg_agent_verify_scan).performClick()
    }

    private inline fun <reified T : Fragment> shows(main: MainActivity) = KycTestSupport.shown<T>(main)

    @Test
    fun aSimSwapChecksTheNewSimAndTheLineThenAsksForTheHoldersFinger() {
        val main = home()
        main.tap(R.string.api_name_agent_simswap_eligibility)
        val screen = shows<SIMSwapEligibilityFragment>(main)
        assertTrue(texts(screen).contains(main.getString(R.string.simswap_iccid_caption)))

        ask(screen, "89255040000", "0712000006")
        refused(main.getString(R.string.iccid_validation))

        ask(screen, "8925504000000000101", "0712000006")
        val swap = shows<SIMSwapFragment>(main)
        assertTrue(texts(swap).contains(main.getString(R.string.simswap_nida_caption)))
        assertEquals("8925504000000000101", KycTestSupport.services.getScannedSIMNumberBardcode)
        assertEquals(false, KycTestSupport.services.getSimUpgrade)
    }

    @Test
    fun aSimUpgradeIsCheckedForEligibilityThenGoesOnToTheSwapScreen() {
        val main = home()
        main.tap(R.string.api_name_agent_sim_upgrade)
        val screen = shows<SIMUpgradeEligibilityFragment>(main)

        ask(screen, "8925504000000000102", "071200000")
        refused(main.getString(R.string.invalid_msisdn))

        ask(screen, "8925504000000000102", "0712000006")
        shows<SIMSwapFragment>(main)
        assertEquals(true, KycTestSupport.services.getSimUpgrade)
        assertEquals("Neema Mrisho", KycTestSupport.services.getEligibilityData.parameters!!.first { it.name == "CUSTOMER_NAME" }.value)
    }

    @Test
    fun aDiplomatsLineGoesToTheDiplomatSwapAndADiplomatIsRegisteredFromTheDiplomatHub() {
        val main = home()
        main.tap(R.string.api_name_agent_simswap_eligibility)
        val screen = shows<SIMSwapEligibilityFragment>(main)
        ask(screen, "8925504000000000103", "071200008")
        refused(main.getString(R.string.invalid_msisdn))
        ask(screen, "8925504000000000103", "0712000008")
        shows<SIMSwapDiplomatFragment>(main)
        assertTrue(KycTestSupport.services.isDiplomat)

        main.navigator.goToRoot(com.cyvafen.pesa.main.navigation.Navigator.MONEY_TAB)
        main.tap(R.string.api_name_diplomat_home)
        shows<DiplomatFragment>(main)
        main.tap(R.string.api_name_diplomat_registration)
        val form = shows<AddDiplomatCustomerDetailsFragment>(main)
        assertTrue(KycTestSupport.services.diplomat)
        form.findViewById<TextView>(R.id.diplomatFirstName).text = "Jean"
        form.findViewById<TextView>(R.id.diplomatLastName).text = "Dupont"
        form.findViewById<android.widget.RadioButton>(R.id.genderMale).isChecked = true
        form.findViewById<TextView>(R.id.diplomatCustomerDOB).text = "01/01/1980"
        form.findViewById<View>(R.id.diplomatCustomerNext).performClick()
        AppTesting.waitUntil("the ID details step") { form.findViewById<View>(R.id.customerIdDetails).isShown }
        // The country list the ID step reads from its asset: the placeholder, then the countries.
        assertEquals("Tanzania", form.findViewById<android.widget.Spinner>(R.id.diplomatCountrySpinner).adapter.getItem(2))
    }
}
