/*
 * Drives the logged-in app through its screens under Robolectric against a StubServer: from the
 * money home into the agent shop hub, buying bundles for the agent's own number and for another
 * one, a refused payment, the shop balance page and the hub's other tiles. Each test gets a fresh
 * server and a fresh MainActivity from the @Before step. The helpers chain tap, openPackages,
 * pick, confirm and payAndWait, and each of them waits for a screen or for the server's state
 * before the next step runs. Outcomes are checked on the server through its balance and bundles
 * for a number, not only on screen.
 */
package com.cyvafen.pesa.shop

import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.cyvafen.pesa.AgentTigoShop.TigoAgentShop
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.AppTesting.waitUntil
import com.cyvafen.pesa.R
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.MainScreenTile
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.money.MoneyFragment
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.buybundle.PlanDetailWithContactFragment
import com.cyvafen.pesa.shop.buybundleNew.NewBuyBundleFragment
import com.cyvafen.pesa.tigoapp.eStatement.eStatementFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** From the launcher: the agent shop's tiles, buying a bundle and the shop balance page. */
@RunWith(RobolectricTestRunner::class)
class ShopHubJobsTest {

    /**
     * The seeded agent's number; the server's balance and bundle lookups for the agent all use
     * this exact form, with the country code.
     */
    private val agent = "255711000001"
    private lateinit var server: StubServer
    private lateinit var main: MainActivity

    /**
     * The server is started before the login so that the login's calls have a server to answer
     * them.
     */
    @Before
    fun start() {
        server = AppTesting.startServer()
        main = AppTesting.logInToMain()
    }

    @After
    fun stop() = server.stop()

    /**
     * Returns the navigator's current fragment only when it is resumed and its view is on screen,
     * and null otherwise, so a screen that is still changing counts as not there yet in every wait
     * below.
     */
    private fun shown(): Fragment? = main.navigator.currentFragment?.takeIf { it.isResumed && it.view?.isShown == true }

    /**
     * A depth-first walk that collects views of the given type in tree order; a view that matches
     * is returned alone, without looking inside it.
     */
    private fun <T> View.all(type: Class<T>): List<T> = when {
        type.isInstance(this) -> listOf(type.cast(this))
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all(type) }
        else -> emptyList()
    }

    /**
     * Only TextViews that are shown are kept, so hidden error or label texts never reach the
     * assertions.
     */
    private fun View.texts() = all(TextView::class.java).filter { it.isShown }.map { it.text.toString() }

    /** Taps the shown screen's tile named [name] and waits for the screen of type [T]. */
    private inline fun <reified T : Fragment> tap(name: Int): T {
        // The tile is matched by its apiResponseName against the string resource's text, and the
        // wait also requires it to be visible before the click below.
        waitUntil("tile ${main.getString(name)}") {
            shown()?.view?.all(MainScreenTile::class.java)?.any { it.apiResponseName == main.getString(name) && (it as View).isShown } == true
        }
        (shown()!!.view!!.all(MainScreenTile::class.java).first { it.apiResponseName == main.getString(name) } as View).performClick()
        // T is reified, so the runtime class check and the simple name in the wait's label both
        // work here.
        waitUntil(T::class.java.simpleName) { shown() is T }
        // As a user waits for the screen's loading to end before going on (a statement menu answer after the test ended reached the next test's start).
        waitUntil("${T::class.java.simpleName} loaded") { listOf(R.id.loading, R.id.loadingview).none { shown()?.view?.findViewById<View>(it)?.isShown == true } }
        // The cast cannot fail at this point, because the wait above has already seen a T.
        return shown() as T
    }

    /** Launcher → money home → agent shop → sell packages, once the bundles have loaded. */
    private fun openPackages(): NewBuyBundleFragment {
        // The comparison with false also keeps waiting while the screen has no loadingview at all;
        // it passes only once that view exists and is hidden.
        waitUntil("money tiles") { shown()?.view?.findViewById<View>(R.id.loadingview)?.isShown == false }
        tap<TigoAgentShop>(R.string.api_name_tigo_agent_shop)
        return tap<NewBuyBundleFragment>(R.string.api_name_tigo_shop_sell_tigo_packages).also { shop ->
            waitUntil("bundles") { shop.view!!.findViewById<ViewGroup>(R.id.shop_view_buybundle_container).childCount > 0 }
        }
    }

    /** Picks the bundle named [name] from the list; the plan screen it opens. */
    private fun pick(shop: NewBuyBundleFragment, name: String): View {
        // Takes the first TextView in the bundle list whose text is exactly the bundle's name;
        // first throws if no bundle has that name.
        val header = shop.view!!.findViewById<View>(R.id.shop_view_buybundle_container).all(TextView::class.java).first { it.text.toString() == name }
        var item = header as View
        // The title is usually not clickable itself, so the loop climbs to the nearest ancestor,
        // or the title itself, that has a click listener, which is the bundle's row.
        while (!item.hasOnClickListeners()) item = item.parent as View
        item.performClick()
        waitUntil("plan details") { shown() is PlanDetailWithContactFragment }
        // Returns the plan screen's root view; confirm and the tests then find the recipient, Next
        // and PIN fields inside it by id.
        return shown()!!.view!!
    }

    /** From the form filled for [recipient]: Next, then the PIN and confirm. */
    private fun confirm(plan: View, recipient: String, pin: String) {
        // The recipient is given without the country code, so a match on the end of the header
        // accepts the number shown with or without one.
        waitUntil("form for $recipient") { plan.findViewById<TextView>(R.id.header_company_number).text.endsWith(recipient) }
        plan.findViewById<View>(R.id.next).performClick()
        waitUntil("confirm step") { plan.findViewById<View>(R.id.confirm_transaction).isShown }
        plan.findViewById<PinSubmission>(R.id.pin).setText(pin)
        plan.findViewById<View>(R.id.confirm_transaction).performClick()
    }

    /**
     * Pays with the agent's PIN, then waits until the server's balance equals expected; an exact
     * Double comparison is enough because the prices are whole numbers.
     */
    private fun payAndWait(plan: View, recipient: String, expected: Double) {
        confirm(plan, recipient, "1357")
        waitUntil("payment") { server.balance(agent) == expected }
        // As a user waits for the app's answer to the payment: it goes back to the money home.
        waitUntil("money home after the payment") { shown() is MoneyFragment }
    }

    @Test
    fun buyABundleForOneselfAndAMalformedOtherNumberIsRefused() {
        val start = server.balance(agent)!!
        var plan = pick(openPackages(), "Daily 1 GB")
        // This button fills the recipient with the agent's own number, which is why the form is
        // then checked for the agent's number without the country code.
        plan.findViewById<View>(R.id.top_up_to_my_phone).performClick()
        // Daily 1 GB costs 1 000, so the agent's balance must fall from start to start − 1 000.
        payAndWait(plan, "711000001", start - 1_000)
        assertEquals("DD1", server.bundles(agent).single().path("id").asText())

        // Going back to the money tab's root lets openPackages start again from the money home.
        main.navigator.goToRoot(Navigator.MONEY_TAB)
        plan = pick(openPackages(), "Daily 30 min")
        // phone_input is a compound view, and the text goes into its inner AutoCompleteTextView.
        val number = plan.findViewById<View>(R.id.phone_input).findViewById<AutoCompleteTextView>(R.id.input)
        // A number this short is refused before any payment is made.
        number.setText("07120")
        plan.findViewById<View>(R.id.submit_recipient).performClick()
        // The refusal counts once any visible text in the error area is non-empty.
        waitUntil("malformed number refused") { plan.findViewById<View>(R.id.recipient_submission_errors).texts().any { it.isNotEmpty() } }
        // The balance is still start − 1 000 from the first purchase, so the refused number cost
        // nothing.
        assertEquals(start - 1_000, server.balance(agent)!!, 0.001)
    }

    @Test
    fun buyABundleForAnotherNumber() {
        val start = server.balance(agent)!!
        val plan = pick(openPackages(), "Daily 30 min")
        // The number is typed in local form with a leading zero; the header check then looks for
        // it without that zero.
        plan.findViewById<View>(R.id.phone_input).findViewById<AutoCompleteTextView>(R.id.input).setText("0712000002")
        plan.findViewById<View>(R.id.submit_recipient).performClick()
        // Daily 30 min costs 500, so the expected balance is start − 500.
        payAndWait(plan, "712000002", start - 500)
        // The bundle lands on the other number and not on the agent, which the next assertion
        // checks.
        assertEquals("VD1", server.bundles("255712000002").single().path("id").asText())
        assertTrue(server.bundles(agent).isEmpty())
    }

    @Test
    fun aRefusedPaymentsErrorDialogClosesToTheMoneyHome() {
        val start = server.balance(agent)!!
        val plan = pick(openPackages(), "Daily 1 GB")
        plan.findViewById<View>(R.id.top_up_to_my_phone).performClick()
        // This PIN is not the agent's, unlike the one payAndWait uses, so the server refuses the
        // payment.
        confirm(plan, "711000001", "2468")
        // The safe cast turns any other latest dialog into null, so the wait continues until the
        // API error dialog is the one showing.
        waitUntil("error dialog") { (ShadowDialog.getLatestDialog() as? ApiErrorReactionDialog)?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel).performClick()
        waitUntil("money home") { shown() is MoneyFragment }
        // The refused payment left the balance at start and put no bundle on the agent.
        assertEquals(start, server.balance(agent)!!, 0.001)
        assertTrue(server.bundles(agent).isEmpty())
    }

    @Test
    fun shopBalancePageShowsTheBundlesHeld() {
        // The purchase is made through the interactor and blocks until it is done, so the shop's
        // summary already includes the bundle when the screen opens.
        ShopIpoTestSupport.payInteractor(AppTesting.app.services).planPayWithTigoPesa("1357", "VD1", "Daily 30 min", "500", "").blockingFirst()
        val shop = openPackages()
        waitUntil("shop balance") { shop.view!!.findViewById<TextView>(R.id.txt_tigo_shop_voice).text.toString() == "30 min" }
        shop.view!!.findViewById<View>(R.id.check_balance).performClick()
        waitUntil("balance page") { shown() is ShopBalanceFragment }
        val page = shown()!!.view!!.texts()
        // The assertion's message is the list of visible texts, so a failure shows what the page
        // actually displayed.
        assertTrue(page.toString(), "30 min" in page && "Daily 30 min" in page && "0 MB" in page)
    }

    @Test
    fun theHubsOtherTilesOpenPackagesAndTheStatementRequest() {
        // The same wait as at the start of openPackages, repeated here because this test taps a
        // different package tile.
        waitUntil("money tiles") { shown()?.view?.findViewById<View>(R.id.loadingview)?.isShown == false }
        tap<TigoAgentShop>(R.string.api_name_tigo_agent_shop)
        tap<NewBuyBundleFragment>(R.string.api_name_tigo_shop_sell_tigo_packages_others)
        main.navigator.goToRoot(Navigator.MONEY_TAB)
        // goToRoot reloads the money home, so its tiles are waited for again before the hub is
        // tapped a second time.
        waitUntil("money home") { shown()?.view?.findViewById<View>(R.id.loadingview)?.isShown == false }
        tap<TigoAgentShop>(R.string.api_name_tigo_agent_shop)
        // The test has no assertions of its own; only the waits inside tap check that each tile
        // reaches its screen.
        tap<eStatementFragment>(R.string.api_name_tigo_shop_request_statement)
    }
}
