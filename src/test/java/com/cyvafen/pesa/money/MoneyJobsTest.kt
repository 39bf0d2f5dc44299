/*
 * Runs money operations straight through the app's interactors and repositories against
 * StubServer, then checks the balances and airtime the server holds. Each test first starts a
 * server, usually through logIn, which also fills services; stop runs after every test and needs
 * server to be set. Most operations take two calls in order: submitForm returns the quote, then
 * submitTransaction with the PIN carries it out, and each result is waited for with blockingFirst.
 * One test drives the cash-out from the real main screen instead, by tapping its tile and filling
 * the form.
 */
package com.cyvafen.pesa.money

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.balance.CheckBalanceInteractor
import com.cyvafen.pesa.banktransfer.BankTransferFavoriteRepository
import com.cyvafen.pesa.billpay.BillPayFavoriteRepository
import com.cyvafen.pesa.domain.billpay.BillPayInteractor
import com.cyvafen.pesa.database.CashOutRepository
import com.cyvafen.pesa.database.Database
import com.cyvafen.pesa.domain.activitylog.ActivityLogInteractor
import com.cyvafen.pesa.domain.banktransfer.BankTransferFavoriteItem
import com.cyvafen.pesa.domain.banktransfer.BankTransferInteractor
import com.cyvafen.pesa.domain.codes.CodePaymentInteractor
import com.cyvafen.pesa.domain.codes.MerchantNumber
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveResult
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.sendmoney.SendMoneyFormContent
import com.cyvafen.pesa.domain.transfers.topup.TopUpInteractor
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.main.MainScreenTile
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.money.MoneyFragment
import com.cyvafen.pesa.tigoapp.scratchcard.ScratchCardInteractorClass
import com.cyvafen.pesa.transfers.AgentsDependencies
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.cashout.CashOutFragment
import com.cyvafen.pesa.transfers.cashout.CashOutInteractor
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.transfers.sendmoney.SendMoneyInteractor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** The money jobs through the app's interactors and repositories, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MoneyJobsTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var services: Services

    /**
     * Stores both halves of the pair that startServerAndLogIn returns; the msisdn, PIN and guid
     * are passed to it unchanged.
     */
    private fun logIn(msisdn: String, pin: String, guid: String) {
        startServerAndLogIn(msisdn, pin, guid).let { (s, services) -> server = s; this.services = services }
    }

    /**
     * A test that never set server would fail here with an uninitialized lateinit property.
     */
    @After
    fun stop() = server.stop()

    /**
     * Wraps the values as UnvalidatedField so that the interactor's own validation runs; note
     * defaults to empty.
     */
    private fun form(number: String, amount: Double, note: String = "") =
        FormContent(UnvalidatedField(number), UnvalidatedField(amount), UnvalidatedField(note))

    /**
     * Reads services, so it can only be called after logIn.
     */
    private fun contacts() = ContactsDependencies(app.contentResolver, app.resources, services.api,
        services.preferences, services.getCachedParameters)

    @Test
    fun checkBalanceShowsTheWalletBalance() {
        logIn("255712000001", "4321", "device-subscriber-1")
        val interactor = CheckBalanceInteractor(services.api, services.getCachedParameters, services.preferences, app)

        // The subscriber account starts the test with 80,000 on the stub server.
        assertEquals(80_000.0, interactor.checkBalance("4321").blockingFirst().balance, 0.0)
    }

    @Test
    fun sendMoneyQuotesTheFeeThenMovesAmountAndFee() {
        logIn("255711000001", "1357", "device-agent-1")
        val interactor = SendMoneyInteractor(contacts())

        val quote = interactor.submitForm(SendMoneyFormContent(UnvalidatedField("0712000001"),
            UnvalidatedField(5_000.0), UnvalidatedField("rent"), false)).blockingFirst()
        // The quote's total is amount plus fee: sending 5,000 costs 5,100. The sender is charged
        // the total, while the receiver gets only the 5,000.
        assertEquals(5_100.0, quote.total, 0.0)
        // Acts on the form submitted just before, so the same interactor instance must be used for
        // both calls.
        interactor.submitTransaction("1357", null).blockingFirst()

        assertEquals(500_000.0 - 5_100.0, server.balance("255711000001"), 0.0)
        assertEquals(80_000.0 + 5_000.0, server.balance("255712000001"), 0.0)
    }

    @Test
    fun cashOutPaysTheAgentAndRemembersIt() {
        logIn("255712000001", "4321", "device-subscriber-1")
        val repository = CashOutRepository(app)
        val interactor = CashOutInteractor(AgentsDependencies(repository, app.resources, services.api,
            services.preferences, services.getCachedParameters))

        // The fee on a 10,000 cash-out is 300, so the subscriber loses 10,300 while the agent
        // gains 10,000.
        assertEquals(300.0, interactor.submitForm(form("0711000002", 10_000.0)).blockingFirst().fee, 0.0)
        interactor.submitTransaction("4321", null).blockingFirst()

        assertEquals(80_000.0 - 10_300.0, server.balance("255712000001"), 0.0)
        assertEquals(1_500_000.0 + 10_000.0, server.balance("255711000002"), 0.0)
        // The repository keeps the number in the local form in which it was typed, even though the
        // server's balances are keyed by the international form.
        assertEquals(listOf("0711000002"), repository.getMostOftenUsedMsisdns(5))
    }

    /** Cash-out from the program's start: the agent logs in, taps the cash-out tile, types the other agent and the amount, confirms with the PIN. */
    @Test
    fun cashOutFromItsTileOnTheMainScreen() {
        server = AppTesting.startServer()
        val main = AppTesting.logInToMain()
        // Depth-first search of the view tree for the MainScreenTile whose apiResponseName is
        // CashOut; it returns the first match, or null.
        fun View.tile(): View? = if (this is MainScreenTile && apiResponseName == "CashOut") this
            else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).tile() } }
        // Waits until the money tab's fragment is current and the tile is laid out and shown,
        // since clicking earlier would find nothing.
        AppTesting.waitUntil("cash-out tile") { (main.navigator.currentFragment as? MoneyFragment)?.view?.tile()?.isShown == true }
        main.navigator.currentFragment!!.view!!.tile()!!.performClick()
        AppTesting.waitUntil("cash-out form") { main.navigator.currentFragment is CashOutFragment }
        val form = main.navigator.currentFragment!!.view!!

        form.findViewById<ContactInput>(R.id.receiver_number_input).findViewById<TextView>(R.id.input).text = "0711000002"
        form.findViewById<TextView>(R.id.amount_autocomplete_input).text = "10000"
        form.findViewById<View>(R.id.next).performClick()
        // Child 1 of the flipper is the confirm step, which holds the PIN field.
        AppTesting.waitUntil("confirm step") { form.findViewById<ViewFlipper>(R.id.flipper).displayedChild == 1 }
        form.findViewById<PinSubmission>(R.id.pin).setText("1357")
        form.findViewById<View>(R.id.confirm_transaction).performClick()

        // The agent account starts at 1,500,000, so 1,510,000 means the 10,000 has arrived. The
        // paying agent is charged 10,300, the same fee as in the interactor-level cash-out test.
        AppTesting.waitUntil("cash paid out") { server.balance("255711000002") == 1_510_000.0 }
        assertEquals(500_000.0 - 10_300.0, server.balance("255711000001"), 0.0)
    }

    @Test
    fun topUpWithoutARecipientBuysAirtimeForTheOwnNumber() {
        logIn("255712000001", "4321", "device-subscriber-1")
        val interactor = TopUpInteractor(contacts())

        // An empty recipient number makes the top-up go to the logged-in number: 80,000 minus
        // 2,000 leaves 78,000, and the same number gains 2,000 of airtime.
        interactor.submitForm(form("", 2_000.0)).blockingFirst()
        interactor.submitTransaction("4321", null).blockingFirst()

        assertEquals(78_000.0, server.balance("255712000001"), 0.0)
        assertEquals(2_000.0, server.airtime("255712000001"), 0.0)
    }

    @Test
    fun scratchCardRechargesTheOwnNumber() {
        logIn("255712000001", "4321", "device-subscriber-1")

        // Only the card number is passed; the test expects 1,000 of airtime on the logged-in
        // number.
        ScratchCardInteractorClass(services.api, services.preferences)
            .purchaseByScratchCard("1111222233334444", null).blockingFirst()

        assertEquals(1_000.0, server.airtime("255712000001"), 0.0)
    }

    @Test
    fun bankTransferListsBanksQuotesAndMovesAmountAndFee() {
        logIn("255711000001", "1357", "device-agent-1")
        // The PIN length is read from resources here, while the favorites test passes 4 directly.
        val interactor = BankTransferInteractor(services.preferences, BankTransferFavoriteRepository(Database(app)),
            services.getCachedParameters.transferToBankAmountRange, 100, services.api,
            app.resources.getInteger(R.integer.pinLength))

        assertTrue(interactor.getBanks().blockingFirst().any { it.bank.id == "B01" })
        val fee = interactor.getFee(20_000.0, "B01").blockingFirst().fee
        interactor.makeTransfer("1357", "B01", "12345678", 20_000.0, fee, "school fees").blockingFirst()

        // The fee comes from the server; a total charge of 21,000 on a 20,000 transfer means that
        // fee is 1,000.
        assertEquals(500_000.0 - 21_000.0, server.balance("255711000001"), 0.0)
    }

    @Test
    fun savedBankFavoriteIsOfferedWithTheBanksAndCanBeRemoved() {
        logIn("255711000001", "1357", "device-agent-1")
        val repository = BankTransferFavoriteRepository(Database(app))
        val favorite = BankTransferFavoriteItem("Rent", "B01", "12345678", "rent", 150_000.0)

        assertEquals(FavoriteSaveResult.SUCCESS, repository.saveFavorite(favorite, false))
        // Saving a second time under the same name is refused with NAME_TAKEN instead of adding a
        // duplicate.
        assertEquals(FavoriteSaveResult.NAME_TAKEN, repository.saveFavorite(favorite, false))
        val interactor = BankTransferInteractor(services.preferences, repository, null, 100, services.api, 4)
        // getBanks returns the saved favorite together with the server's banks.
        assertTrue(interactor.getBanks().blockingFirst().any { it.favoriteItem == favorite })

        interactor.removeFavorite(favorite)
        // removeFavorite deletes the entry from the repository itself, which leaves it empty.
        assertEquals(emptyList<BankTransferFavoriteItem>(), repository.getAllFavorites().toList())
    }

    @Test
    fun activityLogListsTheLatestOperationFirst() {
        logIn("255711000001", "1357", "device-agent-1")
        val interactor = SendMoneyInteractor(contacts())
        interactor.submitForm(SendMoneyFormContent(UnvalidatedField("0712000001"),
            UnvalidatedField(1_000.0), UnvalidatedField(""), false)).blockingFirst()
        interactor.submitTransaction("1357", null).blockingFirst()

        val log = ActivityLogInteractor(services.api, 4, services.preferences).getActivityLog("1357").blockingFirst()

        // After a single 1,000 send, the newest entry comes first and carries the receiver in its
        // international form.
        assertEquals("SendMoney", log.first().operationType)
        assertEquals("255712000001", log.first().additionalInfo!!["Receiver"])
    }

    @Test
    fun payWithMerchantCodeLooksTheTillUpAndPaysIt() {
        logIn("255712000001", "4321", "device-subscriber-1")
        val interactor = CodePaymentInteractor(contacts(), services.getCachedParameters.codePaymentAmountRange)

        // The till is looked up first; submitData then builds the form's receiver from the
        // merchant. The 3,000 payment takes the subscriber from 80,000 to 77,000 and is credited
        // to the merchant's account, 255713000001.
        val merchant = interactor.lookMerchantUp("700100").blockingFirst()
        val form = interactor.submitData(MerchantNumber("700100", merchant.name, merchant.location))
        interactor.submitForm(FormContent(form.receiverNumber, UnvalidatedField(3_000.0), UnvalidatedField(""))).blockingFirst()
        interactor.submitTransaction("4321", null).blockingFirst()

        assertEquals(77_000.0, server.balance("255712000001"), 0.0)
        assertEquals(3_000.0, server.balance("255713000001"), 0.0)
    }

    @Test
    fun billPayQuotesTheCompanyFeeThenPays() {
        logIn("255711000001", "1357", "device-agent-1")
        val interactor = BillPayInteractor(services.api, services.preferences, 4,
            BillPayFavoriteRepository(Database(app)), services.getCachedParameters)

        assertTrue(interactor.fetchCompanies().blockingFirst().any { it.company?.coId == "C101" })
        val fee = interactor.getFee("C101", 10_000.0).blockingFirst().fee!!
        interactor.makePayment("1357", "March", "4455667788", "C101", 10_000.0, fee).blockingFirst()

        // The company fee on 10,000 is 250, so the agent is charged 10,250.
        assertEquals(250.0, fee, 0.0)
        assertEquals(500_000.0 - 10_250.0, server.balance("255711000001"), 0.0)
    }
}
