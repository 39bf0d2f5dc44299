/*
 * Drives the logged-in agent through the Selfcare tab: deregistering a device, changing the e-mail
 * with an SMS code, asking for and approving transfer reversals by list and by ID lookup, a tile
 * tapped before the menu answer, internet settings, the care dialer and the terms page. The
 * @Before step starts the server, logs in, switches the ViewPager to the Selfcare tab and waits
 * for its fragment. The helpers find views in the current screen or in the newest showing dialog.
 * State the screens cannot create is set up beforehand through direct HTTP posts or through the
 * app's API, with the stored session swapped between users. Checks read the server's state or
 * Robolectric shadows for toasts and started activities.
 */
package com.cyvafen.pesa.tigoapp

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.AuthenticateRequestParameters
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateParamenetes
import com.cyvafen.pesa.domain.api.requests.SendMoneyRequestParameters
import com.cyvafen.pesa.main.CustomizedPinEntryView
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.settings.DeviceItemView
import com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate.ApproveInitiateFragment
import com.cyvafen.pesa.tigoapp.TransactionApprove.ReverseTransApproveFragment
import com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate.ReverseInitiateFragment
import com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseTransFragment
import com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseTransInteractorClass
import com.cyvafen.pesa.tigoapp.information.informationFragment
import com.cyvafen.pesa.tigoapp.personalinfo.PersonalinformationFragment
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailFragment
import com.cyvafen.pesa.tigoapp.selfcare.TigoAppSelfCareFragment
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The selfcare jobs from the program's start: the seed agent logs in on the launcher, opens the
 * Selfcare tab and goes on with its tiles, header and buttons against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class SelfcareTabJobsTest {

    private lateinit var server: StubServer
    private lateinit var main: MainActivity

    /**
     * The seeded agent's number in the form the server keys balances, devices and codes by.
     */
    private val agent = "255711000001"

    @Before
    fun start() {
        server = AppTesting.startServer()
        main = AppTesting.logInToMain()
        // Setting the pager's item is how the test reaches the tab, and the wait below confirms
        // that the tab's fragment is on screen.
        main.findViewById<ViewPager>(R.id.viewPager).currentItem = Navigator.SELFCARE_TAB
        AppTesting.waitUntil("the Selfcare tab") { shown() is TigoAppSelfCareFragment }
    }

    @After
    fun stop() = server.stop()

    private fun shown() = main.navigator.currentFragment?.takeIf { it.isResumed && it.view?.isShown == true }

    /**
     * The view type is inferred from the call site; the helper throws if no screen is shown.
     */
    private fun <T : View> view(id: Int): T = shown()!!.view!!.findViewById(id)

    /**
     * Picks the newest dialog that is still showing and contains the id; last() throws if there is
     * none, so callers either wait for the dialog first or use it right after the click that shows
     * it.
     */
    private fun dialogView(id: Int): View = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }.findViewById(id)

    private fun openFromSelfcare(tileId: Int) {
        // No wait here; each caller waits for the screen the tile opens.
        view<View>(tileId).performClick()
    }

    private fun openDevices() {
        // This tile opens the devices screen, which also holds the transfer-reversal button used
        // by the reversal tests.
        openFromSelfcare(R.id.sc_device_connected)
        AppTesting.waitUntil("the devices screen") { shown() is PersonalinformationFragment }
    }

    /** The agent's tablet registers with the SMS code (deregistering the device in use restarts the app). */
    private fun registerSecondDevice() {
        post("register/request", """{"GUID": "device-agent-2", "MSISDN": "$agent", "Model": "Tablet"}""")
        // The code is read from the server after the request step has issued it; the PIN is the
        // agent's.
        post("register/verify", """{"GUID": "device-agent-2", "SMSCode": "${server.lastOtp(agent)}", "PINCode": "1357"}""")
    }

    /**
     * Posts a JSON body to the server path and asserts a 200 status; reading responseCode is what
     * completes the request.
     */
    private fun post(call: String, body: String) = (URL("${server.url()}/$call").openConnection() as HttpURLConnection).run {
        requestMethod = "POST"; doOutput = true; setRequestProperty("Content-Type", "application/json")
        // use closes the stream once the body has been written.
        outputStream.use { it.write(body.toByteArray()) }
        assertEquals(200, responseCode)
    }

    @Test
    fun aDeviceIsDeregisteredWithThePin() {
        // Registered before the screen opens, so the list the screen fetches already includes the
        // tablet.
        registerSecondDevice()
        openDevices()
        // More than one item means the agent's own device and the tablet are both listed.
        AppTesting.waitUntil("the device list") { view<android.view.ViewGroup>(R.id.devices_list).childCount > 1 }
        val list = view<android.view.ViewGroup>(R.id.devices_list)
        (0 until list.childCount).map { list.getChildAt(it) as DeviceItemView }.single { it.data.guid == "device-agent-2" }
            .findViewById<View>(R.id.view_button).performClick()
        AppTesting.waitUntil("the device's details") { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.info_device_title) != null } }
        // The confirm button is outside the title's own subtree, so it is found from the dialog's
        // root view.
        dialogView(R.id.info_device_title).rootView.findViewById<View>(R.id.confirm).performClick()
        AppTesting.waitUntil("the PIN dialog") { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.pin_input) != null } }
        val pinDialog = dialogView(R.id.pin_input).rootView
        pinDialog.findViewById<PinSubmission>(R.id.pin_input).setText("1357")
        pinDialog.findViewById<View>(R.id.confirm).performClick()
        // Only the device in use may remain on the server after the tablet is removed.
        AppTesting.waitUntil("the server's device list to shrink") { server.devices(agent) == listOf("device-agent-1") }
    }

    @Test
    fun emailIsChangedWithTheSmsCodeAndAWrongCodeIsRefused() {
        view<View>(R.id.ll_email_edit).performClick()
        AppTesting.waitUntil("the e-mail form") { shown() is AddModifyEmailFragment }
        // An incomplete address is refused on the device itself, so the toast can be checked right
        // after the click, with no wait.
        view<EditText>(R.id.enter_email).setText("agent@")
        view<CustomizedPinEntryView>(R.id.pin_code).setText("1357")
        view<View>(R.id.confirm_email_pin).performClick()
        assertEquals("This is not a valid e-mail address.", ShadowToast.getTextOfLatestToast())

        view<EditText>(R.id.enter_email).setText("agent@example.com")
        view<CustomizedPinEntryView>(R.id.pin_code).setText("1357")
        view<View>(R.id.confirm_email_pin).performClick()
        AppTesting.waitUntil("the code step") { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.enter_otp) != null } }
        val code = server.lastOtp(agent)!!
        val codeDialog = dialogView(R.id.enter_otp).rootView
        // Prefixing the real code makes it wrong without guessing it.
        codeDialog.findViewById<EditText>(R.id.enter_otp).setText("x$code")
        codeDialog.findViewById<View>(R.id.confirm_email_otp).performClick()
        AppTesting.waitUntil("the refusal") { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.error_messages_otp) != null } }
        // The refused code left the server's stored e-mail unchanged.
        assertTrue(server.email(agent) != "agent@example.com")

        // The code is read from the server again at retry time rather than reusing the earlier
        // value.
        codeDialog.findViewById<EditText>(R.id.enter_otp).setText(server.lastOtp(agent))
        codeDialog.findViewById<View>(R.id.confirm_email_otp).performClick()
        AppTesting.waitUntil("the server's new e-mail") { server.email(agent) == "agent@example.com" }
    }

    @Test
    fun aTransferIsReversedAndAReversalApproved() {
        // The agent paid subscriber 2; subscriber 1 paid the agent and asks for that back (the app's
        // API puts the stored session in each call, so subscriber 1's session is stored meanwhile).
        val services = AppTesting.app.services
        val api = services.api
        val agentSession = services.preferences.retrieveToken()
        // The agent's transfer to subscriber 2 gives the agent a transfer of its own to reverse.
        api.sendMoney(SendMoneyRequestParameters(agentSession, "1357", "0712000002", amount = 3000.0)).blockingFirst()
        val subscriber = api.authenticate(AuthenticateRequestParameters("device-subscriber-1", "255712000001", "4321", "en_TZ")).blockingFirst().sessionToken!!
        services.preferences.saveToken(subscriber)
        api.sendMoney(SendMoneyRequestParameters(subscriber, "4321", "0711000001", amount = 1200.0)).blockingFirst()
        // The last transaction of subscriber 1 is the 1 200 payment to the agent.
        val paidId = server.transactions("255712000001").last()["id"].toString()
        // Subscriber 1 asks for that 1 200 back, which puts a reversal in the agent's approval
        // list.
        api.getReverseInitiate(ReverseInitiateParamenetes(subscriber, paidId, "", "4321", "0711000001", "1200")).blockingFirst()
        // The agent's session is restored, so the screens' calls below are made as the agent.
        services.preferences.saveToken(agentSession)

        openDevices()
        // This button shows a dialog offering either to start a reversal or to approve one.
        view<View>(R.id.btn_transaction_reverse).performClick()
        dialogView(R.id.btn_initiate_reversal).performClick()
        AppTesting.waitUntil("the agent's transfers") { shown() is ReverseTransFragment && view<RecyclerView>(R.id.list_transactions).childCount > 0 }
        // The first listed transfer is selected, then Next opens its reversal form.
        view<RecyclerView>(R.id.list_transactions).getChildAt(0).performClick()
        view<View>(R.id.btn_next).performClick()
        AppTesting.waitUntil("the reversal form") { shown() is ReverseInitiateFragment }
        view<PinSubmission>(R.id.pin).setText("1357")
        view<View>(R.id.shop_confirm_transaction).performClick()
        // Leaving the form marks the request as sent.
        AppTesting.waitUntil("the reversal asked for") { shown() !is ReverseInitiateFragment }
        // A transfer whose reversal was asked for is no longer offered.
        assertEquals(0, ReverseTransInteractorClass(api, services.preferences).getTransactionReverse().blockingFirst().mResponse.orEmpty().size)

        // The balance before approval; approving gives 1 200 back, so the wait expects
        // agentBalance − 1 200.
        val agentBalance = server.balance(agent)!!
        openDevices()
        view<View>(R.id.btn_transaction_reverse).performClick()
        dialogView(R.id.btn_approve_reversal).performClick()
        AppTesting.waitUntil("the reversals to approve") { shown() is ReverseTransApproveFragment && view<RecyclerView>(R.id.list_transactions).childCount > 0 }
        view<RecyclerView>(R.id.list_transactions).getChildAt(0).performClick()
        view<View>(R.id.btn_next).performClick()
        AppTesting.waitUntil("the approval form") { shown() is ApproveInitiateFragment }
        view<PinSubmission>(R.id.pin).setText("1357")
        view<View>(R.id.shop_confirm_transaction).performClick()
        AppTesting.waitUntil("the amount given back") { server.balance(agent)!! == agentBalance - 1200 }
        // The approval must be the server's latest transaction for the agent.
        assertEquals("Reversal", server.transactions(agent).last()["type"])
    }

    /** A tile tapped before the tab's menu answer comes: the late answer is dropped, and back on the tab its menu shows. */
    @Test
    fun aTileTappedBeforeTheMenuAnswerComes() {
        view<View>(R.id.ll_email_edit).performClick()
        AppTesting.waitUntil("the e-mail form") { shown() is AddModifyEmailFragment }
        // An error no handler takes ends the app on a phone.
        val crashes = mutableListOf<Throwable>()
        // Collects errors that reach RxJava's global handler instead of letting them crash the
        // test run.
        RxJavaPlugins.setErrorHandler { crashes += it }
        try {
            // Back on the tab, which asks for its menu again, the user taps the e-mail row before the
            // answer comes (the new screen replaces the tab at once, as it does within a frame on a phone).
            main.onBackPressed()
            // Runs the back navigation at once, so the tab is current before the tap.
            main.supportFragmentManager.executePendingTransactions()
            // Uses the current fragment without shown()'s resumed and visible check, so the tap
            // follows the back step immediately.
            main.navigator.currentFragment!!.view!!.findViewById<View>(R.id.ll_email_edit).performClick()
            main.supportFragmentManager.executePendingTransactions()
            // The wait is expected to end without a crash, and runCatching absorbs that ending; it
            // only gives the late answer time to arrive.
            runCatching { AppTesting.waitUntil("the menu answer", 2) { crashes.isNotEmpty() } }
        } finally {
            // Restores the default handler even when a step above throws, so later tests are not
            // affected.
            RxJavaPlugins.setErrorHandler(null)
        }
        assertEquals(emptyList<Throwable>(), crashes)
        // Back on the tab, its menu must load again and show the internet-settings tile.
        main.onBackPressed()
        AppTesting.waitUntil("the Selfcare tab's menu") { shown() is TigoAppSelfCareFragment && view<View>(R.id.internet_settings).isShown }
    }

    /** A transfer looked up by its ID is reversed at once, before the screen's delayed scroll: the reversal is of that transfer. */
    @Test
    fun aTransferLookedUpByItsIdIsReversedRightAway() {
        val services = AppTesting.app.services
        val session = services.preferences.retrieveToken()
        services.api.sendMoney(SendMoneyRequestParameters(session, "1357", "0712000002", amount = 3000.0)).blockingFirst()
        // The older transfer, 3 000, is the one that will be reversed; the newer one, 2 000, must
        // stay offered.
        val older = server.transactions(agent).last()["id"].toString()
        services.api.sendMoney(SendMoneyRequestParameters(session, "1357", "0712000002", amount = 2000.0)).blockingFirst()
        val newer = server.transactions(agent).last()["id"].toString()

        openDevices()
        view<View>(R.id.btn_transaction_reverse).performClick()
        dialogView(R.id.btn_initiate_reversal).performClick()
        // The adapter's item count does not depend on how many rows are laid out, so both
        // transfers are known to be listed.
        AppTesting.waitUntil("the agent's transfers") { shown() is ReverseTransFragment && view<RecyclerView>(R.id.list_transactions).adapter!!.itemCount > 1 }
        view<EditText>(R.id.input).setText(older)
        view<View>(R.id.check_transaction).performClick()
        // Exactly one row in the lookup list means the ID matched a single transfer.
        AppTesting.waitUntil("the transfer looked up") { view<View>(R.id.lnr_transaction_item).isShown && view<RecyclerView>(R.id.list_transactions_by_trnsID).childCount == 1 }
        // The agent goes on at once, within the half second before the screen's delayed scroll.
        assertTrue(view<View>(R.id.btn_next).isEnabled)
        view<View>(R.id.btn_next).performClick()
        AppTesting.waitUntil("the reversal form") { shown() is ReverseInitiateFragment }
        // Advances the main looper by a second, so the screen's delayed work runs before the
        // reversal is confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view<PinSubmission>(R.id.pin).setText("1357")
        view<View>(R.id.shop_confirm_transaction).performClick()
        AppTesting.waitUntil("the reversal asked for") { shown() !is ReverseInitiateFragment }
        // Only the newer transfer is still reversible, which shows that the reversal was of the
        // older one.
        assertEquals(listOf(newer), ReverseTransInteractorClass(services.api, services.preferences).getTransactionReverse().blockingFirst().mResponse.orEmpty().map { it.transactionID })
    }

    /** A pending reversal looked up by its ID can be approved at once with Next, and the money goes back. */
    @Test
    fun aReversalLookedUpByItsIdIsApprovedRightAway() {
        val services = AppTesting.app.services
        val api = services.api
        val agentSession = services.preferences.retrieveToken()
        val subscriber = api.authenticate(AuthenticateRequestParameters("device-subscriber-1", "255712000001", "4321", "en_TZ")).blockingFirst().sessionToken!!
        services.preferences.saveToken(subscriber)
        api.sendMoney(SendMoneyRequestParameters(subscriber, "4321", "0711000001", amount = 1200.0)).blockingFirst()
        val paidId = server.transactions("255712000001").last()["id"].toString()
        // Subscriber 1 asks for the 1 200 back, so the agent has a pending reversal to look up by
        // its ID.
        api.getReverseInitiate(ReverseInitiateParamenetes(subscriber, paidId, "", "4321", "0711000001", "1200")).blockingFirst()
        services.preferences.saveToken(agentSession)

        val agentBalance = server.balance(agent)!!
        openDevices()
        view<View>(R.id.btn_transaction_reverse).performClick()
        dialogView(R.id.btn_approve_reversal).performClick()
        AppTesting.waitUntil("the reversals to approve") { shown() is ReverseTransApproveFragment && view<RecyclerView>(R.id.list_transactions).childCount > 0 }
        // The pending reversal is looked up by the ID of the subscriber's payment.
        view<EditText>(R.id.input).setText(paidId)
        view<View>(R.id.check_transaction).performClick()
        AppTesting.waitUntil("the reversal looked up") { view<View>(R.id.lnr_transaction_item).isShown && view<RecyclerView>(R.id.list_transactions_by_trnsID).childCount == 1 }
        assertTrue(view<View>(R.id.btn_next).isEnabled)
        view<View>(R.id.btn_next).performClick()
        AppTesting.waitUntil("the approval form") { shown() is ApproveInitiateFragment }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view<PinSubmission>(R.id.pin).setText("1357")
        view<View>(R.id.shop_confirm_transaction).performClick()
        // Approval returns 1 200, so the agent's balance falls by that amount.
        AppTesting.waitUntil("the amount given back") { server.balance(agent)!! == agentBalance - 1200 }
    }

    @Test
    fun internetSettingsAreAskedForTheOwnNumber() {
        // The tile appears only once the server's menu names it, so it is waited for before the
        // tap.
        AppTesting.waitUntil("the internet-settings tile the server's menu names") { view<View>(R.id.internet_settings).isShown }
        view<View>(R.id.internet_settings).performClick()
        // The dialog opens already filled with the agent's own number.
        assertEquals(agent, (dialogView(R.id.internet_setting_msisdn) as EditText).text.toString())
        dialogView(R.id.internet_setting_btn).performClick()
        // The safe call makes a missing toast count as not yet answered.
        AppTesting.waitUntil("the server's answer") { ShadowToast.getTextOfLatestToast()?.startsWith("The internet settings were sent by SMS to") == true }
    }

    /** The customer-care row opens the dialer on the care number. */
    @Test
    fun customerCareOpensTheDialerOnItsNumber() {
        assertTrue(view<View>(R.id.call_customer_care).isShown)
        view<View>(R.id.call_customer_care).performClick()
        // The dial action carries the care number as a tel URI.
        assertEquals("tel:100", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun theTermsRowOpensItsPage() {
        // The terms page is served from the stub server's own address.
        val terms = "${server.url()}/static/terms.html"
        // The device's browser (the host's part) answers for web pages.
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        // Registers an activity for viewing this URL, so the page's view intent resolves under
        // Robolectric.
        shadowOf(main.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(terms)), browser)

        openFromSelfcare(R.id.information)
        // More than one row means the second row, the terms entry, exists.
        AppTesting.waitUntil("the information rows") { shown() is informationFragment && view<RecyclerView>(R.id.list_info).childCount > 1 }
        val row = view<RecyclerView>(R.id.list_info).getChildAt(1)
        assertEquals("Terms of use", row.findViewById<TextView>(R.id.txt_estatement_name).text.toString())
        row.performClick()
        // The next started activity is the view intent sent by the row's tap.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(terms, opened.dataString)
    }
}
