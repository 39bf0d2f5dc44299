/*
 * Calls the selfcare interactors directly, both those held by Services and those built from its
 * api and preferences, after SelfcareTesting's server start and login. Each call's first result is
 * read with SelfcareTesting.first and checked against the server's stored state: issued SMS codes,
 * e-mail, language, balance and transactions. Refusals are seen through an interactor's API state
 * stream rather than the call's result. The last test instead drives the screens from a full login
 * through AppTesting.
 */
package com.cyvafen.pesa.tigoapp

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.money.MoneyFragment
import com.cyvafen.pesa.domain.api.errors.Error
import com.cyvafen.pesa.domain.api.requests.AddModifyEmailParameters
import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.requests.InterNetSettingRequestParameters
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.tigoapp.SelfcareTesting.MSISDN
import com.cyvafen.pesa.tigoapp.SelfcareTesting.awaitUntil
import com.cyvafen.pesa.tigoapp.SelfcareTesting.first
import com.cyvafen.pesa.tigoapp.SelfcareTesting.isError
import com.cyvafen.pesa.tigoapp.SelfcareTesting.server
import com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseTransInteractorClass
import com.cyvafen.pesa.tigoapp.eStatement.TigoappeStatementInteractorClass
import com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase.eStatementPurchaseInteractorclass
import com.cyvafen.pesa.tigoapp.information.InformationInteractorClass
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The selfcare jobs through the selfcare interactors the screens use, against the
 * stand-in server, after the app's own login.
 */
@RunWith(RobolectricTestRunner::class)
class SelfcareJobsTest {

    private lateinit var services: Services

    /**
     * A getter, so each read returns the token that login stored rather than a value captured
     * before start ran.
     */
    private val token get() = services.preferences.retrieveToken()

    /**
     * The server must be running before the login, because login calls it.
     */
    @Before
    fun start() {
        SelfcareTesting.startServer()
        services = SelfcareTesting.login()
    }

    @After
    fun stop() = SelfcareTesting.stopServer()

    @Test
    fun personalInformationShowsTheSimOwner() {
        val info = services.userInfoInterator.getUserInformation(UserInfoParameters(token)).first().mResponse!!
        assertEquals("Daudi Kombo", info.FullName)
        assertEquals("daudi@example.com", info.EMAIL)
    }

    @Test
    fun emailIsChangedWithTheSmsCode() {
        val interactor = services.addModifyEmailInterator
        // The first step, with the PIN and the New action, returns Ok and makes the server issue
        // an SMS code.
        assertEquals("Ok", interactor.addModifyEmail(AddModifyEmailParameters(token, "4321", "new@example.com", "New", "")).first().Status)
        val code = server.lastOtp(MSISDN)!!
        // The second step sends the issued code with an empty PIN; the server's stored e-mail
        // changes only after this step.
        interactor.addModifyEmail(AddModifyEmailParameters(token, "", "new@example.com", "Update", code)).first()
        assertEquals("new@example.com", server.email(MSISDN))
    }

    @Test
    fun selfcareMenuAndLanguageSwitch() {
        val menu = services.selfCareInterator.getSelfcareMenusDetails(UserInfoParameters(token)).first().mResponse!!
        val app = services.application
        val names = menu.listselfcareMenu!!.map { it.navigation }
        // The menu entries are matched by their navigation names, which are the API name
        // resources.
        assertTrue(names.contains(app.getString(com.cyvafen.pesa.R.string.api_name_personalinformationitem)))
        assertTrue(names.contains(app.getString(com.cyvafen.pesa.R.string.api_name_lukutoken)))
        assertEquals("Daudi Kombo", menu.mResponseSimDetails!!.FullName)
        // Only the server's stored language is checked, not anything in the app.
        services.languageChangeInterator.languageChangeDetails(ChangeLanguageParameters(token, "sw")).first()
        assertEquals("sw", server.language(MSISDN))
    }

    @Test
    fun registrationAndSubscriberStatusOfANumber() {
        val registration = services.interNetSettingInterator.getRegistrationStatus(InterNetSettingRequestParameters(token, "0711000001")).first()
        assertEquals("Ok", registration.Status)
        assertEquals("Asha Mwinyi", registration.FullName)
        // A second number is looked up, and its customer status reads Barred.
        val subscriber = services.interNetSettingInterator.getSubscriberStatus(InterNetSettingRequestParameters(token, "0712000003")).first()
        assertEquals("Barred", subscriber.customerStatus)
    }

    @Test
    fun eStatementIsBought() {
        val menu = TigoappeStatementInteractorClass(services.api, services.preferences).getSelfcaremenu().first()
        // The statement period is chosen by its callback value, and the same value is then sent to
        // the purchase.
        val monthly = menu.mResponse!!.listeStatementMenu!!.first { it.callback == "OneMonth" }
        val balance = server.balance(MSISDN)!!
        val bought = eStatementPurchaseInteractorclass(services.api, services.preferences, services.application)
            .planeStatementPurchase("4321", "daudi@example.com", "PDF", monthly.callback!!).first()
        assertEquals("500", bought.AmountCharged)
        // The statement costs 500; a delta of 0.0 requires the balance to be exactly the earlier
        // one minus 500.
        assertEquals(balance - 500, server.balance(MSISDN)!!, 0.0)
        // The purchase must be the server's most recent transaction for this number.
        assertEquals("EStatement", server.transactions(MSISDN).last()["type"])
    }

    @Test
    fun reversibleTransferIsListedAndLookedUp() {
        val interactor = ReverseTransInteractorClass(services.api, services.preferences)
        // single() requires exactly one reversible transaction in the seed data.
        val listed = interactor.getTransactionReverse().first().mResponse!!.single()
        assertEquals("TX2601010001", listed.transactionID)
        // The lookup by ID returns the receiver and the amount as strings.
        val found = interactor.getTransactionReverseByID(listed.transactionID!!).first()
        assertEquals("0712000002", found.receiverMSISDN)
        assertEquals("2000", found.amount)
    }

    @Test
    fun appInformationMenu() {
        val info = InformationInteractorClass(services.api, services.preferences).getAppInfo().first()
        assertEquals("About the app", info.mResponse!!.listappInfoMenu!![0].title)
    }

    @Test
    fun inputRulesAndServerRefusals() {
        // PIN, e-mail and transaction-id rules the screens check before calling.
        val purchase = eStatementPurchaseInteractorclass(services.api, services.preferences, services.application)
        // A two-digit PIN fails the check.
        assertNotEquals(VALID, purchase.validatePin("43"))
        assertNotEquals(VALID, purchase.validateEmail("daudi@"))
        assertEquals(VALID, purchase.validateEmail("daudi@example.com"))
        // An empty transaction ID is not VALID.
        assertNotEquals(VALID, ReverseTransInteractorClass(services.api, services.preferences).validateTransactionField(""))

        // A wrong PIN takes no money; a wrong SMS code changes no e-mail; an unknown number fails.
        val balance = server.balance(MSISDN)!!
        // The empty error handler consumes the failure, and the refusal is then read from the
        // interactor's state stream.
        purchase.planeStatementPurchase("1111", "daudi@example.com", "PDF", "OneMonth").subscribe({}, {})
        awaitUntil("the wrong-PIN error") { purchase.getApiStates.isError(Error.INCORRECT_PIN_CODE) }
        // The refused purchase left the balance exactly as it was.
        assertEquals(balance, server.balance(MSISDN)!!, 0.0)

        val email = services.addModifyEmailInterator
        // The first step succeeds and issues a code.
        email.addModifyEmail(AddModifyEmailParameters(token, "4321", "new@example.com", "New", "")).first()
        // The second step sends a made-up code instead of the issued one, and its error is
        // swallowed.
        email.addModifyEmail(AddModifyEmailParameters(token, "", "new@example.com", "Update", "000000x")).subscribe({}, {})
        // Nothing signals the end of the refused call, so a fixed pause gives it time before the
        // stored e-mail is checked.
        Thread.sleep(300)
        assertEquals("daudi@example.com", server.email(MSISDN))

        val unknown = services.interNetSettingInterator.getRegistrationStatus(InterNetSettingRequestParameters(token, "0719999999")).first()
        assertEquals("Failed", unknown.Status)
        // The server has no balance for this number, which confirms that it is not a seeded
        // account.
        assertNull(server.balance("0719999999"))
    }

    /** Information and e-statement on their screens, from the program's start: the information rows show, an e-statement row opens its form. */
    @Test
    fun informationRowsAndEStatementFormFromTheMainScreen() {
        val main = AppTesting.logInToMain()
        // Navigation is only used once the money root is current.
        AppTesting.waitUntil("money root") { main.navigator.currentFragment is MoneyFragment }

        // goTo is given the screen's API name, as the menus use it.
        main.navigator.goTo(main.getString(R.string.api_name_tigo_information), null)
        AppTesting.waitUntil("the information rows") { main.findViewById<RecyclerView>(R.id.list_info)?.getChildAt(0) != null }
        val row = main.findViewById<RecyclerView>(R.id.list_info).getChildAt(0)
        assertEquals("About the app", row.findViewById<TextView>(R.id.txt_estatement_name).text.toString())

        main.navigator.goTo(main.getString(R.string.api_name_tigoapp_e_statement), null)
        // Index 1 is the second row, so at least two statement rows must have been laid out.
        AppTesting.waitUntil("the statement rows") { main.findViewById<RecyclerView>(R.id.list_statements)?.getChildAt(1) != null }
        main.findViewById<RecyclerView>(R.id.list_statements).getChildAt(1).performClick()
        AppTesting.waitUntil("the purchase form") { main.findViewById<TextView>(R.id.statement_type)?.isShown == true }
        // Tapping that row opens the purchase form with the one-month type.
        assertEquals("One-month statement", main.findViewById<TextView>(R.id.statement_type).text.toString())
    }
}
