/*
 * Drives the money tiles of the launcher end to end under Robolectric: each test starts the stub
 * server, logs in to the main activity, taps a tile and works the screen or dialog it opens, then
 * checks the screen and the server's balances or the local favourites database. Every test calls
 * start, directly or through bankPaymentStep, before anything else, because the helpers read the
 * lateinit server and main it sets. The view helpers search the current fragment's view tree, and
 * the waits poll through waitUntil, since server answers and list layouts arrive after the click.
 * Dialogs are told apart by the view ids they hold, because the latest dialog may still be an
 * earlier one.
 */
package com.cyvafen.pesa.money

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.AppTesting.waitUntil
import com.cyvafen.pesa.R
import com.cyvafen.pesa.activitylog.ActivityLogFragment
import com.cyvafen.pesa.balance.CheckBalanceDialog
import com.cyvafen.pesa.banktransfer.BankTransferFavoriteRepository
import com.cyvafen.pesa.banktransfer.BankTransferFragment
import com.cyvafen.pesa.billpay.BillPayFavoriteRepository
import com.cyvafen.pesa.billpay.BillPayFragment
import com.cyvafen.pesa.billpay.BillPayGovermentManualPayment
import com.cyvafen.pesa.billpay.BillPayGovermentPayment
import com.cyvafen.pesa.codes.PayWithCodeFragment
import com.cyvafen.pesa.database.Database
import com.cyvafen.pesa.domain.transfers.sendmoney.SendMoneyFormContent
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.MainScreenTile
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.TransactionConfirmView
import com.cyvafen.pesa.main.money.MoneyFragment
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.buybundle.PlanDetailWithContactFragment
import com.cyvafen.pesa.shop.buybundleNew.NewBuyBundleFragment
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.transfers.sendmoney.SendMoneyInteractor
import com.cyvafen.pesa.transfers.topup.TopUpFragment
import com.google.zxing.integration.android.IntentIntegrator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import stubserver.StubServer

/** The money jobs from the launcher: the seed agent logs in, taps the tile and works the screen it opens. */
@RunWith(RobolectricTestRunner::class)
class MoneyLauncherJobsTest {

    /**
     * Set by start; stop runs after every test and reads it, so a test that never calls start
     * fails in its teardown as well.
     */
    private lateinit var server: StubServer
    /**
     * Set by start; every helper that reads the navigator or a string goes through it.
     */
    private lateinit var main: MainActivity

    @After
    fun stop() = server.stop()

    private fun start() {
        // The server must be up before the login, which talks to it.
        server = AppTesting.startServer()
        main = AppTesting.logInToMain()
        // The home covers itself with its loading view until its calls have answered.
        waitUntil("home") { main.navigator.currentFragment?.view?.findViewById<View>(R.id.loadingview)?.isShown == false }
    }

    /**
     * Re-reads the current fragment on each use and throws if there is none; tests keep the value
     * in a local when they need the same form after navigation moves on.
     */
    private val screen: View get() = main.navigator.currentFragment!!.view!!

    /**
     * Depth-first search that returns the first MainScreenTile whose apiResponseName equals name
     * and which is shown; any other leaf view gives null, and a group gives its first child hit.
     */
    private fun View.tile(name: String): View? = if (this is MainScreenTile && apiResponseName == name && isShown) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).tile(name) } }

    /** Taps the shown tile of [apiName] on the current screen. */
    private fun tap(apiName: Int) {
        // Tiles are matched on the API name that the resource gives, not on the label shown.
        val name = main.getString(apiName)
        // Waits because the tile may only appear once the home's calls have answered; the safe
        // calls let the check run while no fragment or view exists yet.
        waitUntil("$name tile") { main.navigator.currentFragment?.view?.tile(name) != null }
        // Searches again on the settled screen, so the click goes to the tile shown now.
        screen.tile(name)!!.performClick()
    }

    /**
     * Joins, depth first, the text of every TextView below the view, Buttons included, each
     * followed by a newline; a view with no text gives "", so a blank result means no message is
     * shown.
     */
    private fun View.texts(): String = when (this) {
        is TextView -> "$text\n"
        is ViewGroup -> (0 until childCount).joinToString("") { getChildAt(it).texts() }
        else -> ""
    }

    /** The rows a list shows once a frame is drawn (lists lay out their rows on a frame). */
    private fun RecyclerView.rows(): List<View> {
        // Advances the paused main looper by 20 ms so that queued layout and draw work runs;
        // without it a list freshly given data still has no child rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * Pre-order list of the view and all its descendants, the view first and children in index
     * order.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * Sets the inner input's text with no focus change, so checks that run on focus loss do not
     * fire (see enter in the bill pay favourite test).
     */
    private fun CaptionedSubmission.type(text: String) = findViewById<TextView>(R.id.input).setText(text)

    /**
     * The dialog most recently created, which may already be dismissed; callers check isShowing
     * and an id only that dialog holds.
     */
    private fun dialog(): android.app.Dialog = ShadowDialog.getLatestDialog()

    /**
     * Every dialog used here has its positive button under the id confirm.
     */
    private fun android.app.Dialog.confirm() = findViewById<View>(R.id.confirm).performClick()

    /** Opens the bank transfer from the home and picks the list's first bank: the form is back on its payment step. */
    private fun bankPaymentStep(): View {
        start()
        tap(R.string.api_name_bank_transfer)
        waitUntil("bank transfer") { main.navigator.currentFragment is BankTransferFragment }
        val form = screen
        val flipper = form.findViewById<ViewFlipper>(R.id.flipper)
        form.findViewById<View>(R.id.choose_bank).performClick()
        // Both parts are needed: the flipper must have moved to the selection step and the bank
        // list must have laid out at least one row before a row can be picked.
        waitUntil("bank list") { flipper.currentView.id == R.id.selection_step && form.findViewById<RecyclerView>(R.id.filterable_banks_list).rows().isNotEmpty() }
        // Choosing a bank is a click on the row's radio, which moves the flipper back to the
        // payment step.
        form.findViewById<RecyclerView>(R.id.filterable_banks_list).rows().first().findViewById<View>(R.id.radio).performClick()
        waitUntil("payment step") { flipper.currentView.id == R.id.payment_step }
        return form
    }

    /** The check balance tile's dialog takes the PIN on the frame's worded Confirm and shows the wallet's balance without its buttons. */
    @Test
    fun checkBalanceFromItsTileShowsTheWalletBalance() {
        start()
        tap(R.string.api_name_check_balance)
        // The dialog must both be the CheckBalanceDialog and be showing, because an earlier dialog
        // could still be the latest one.
        waitUntil("check balance dialog") { dialog() is CheckBalanceDialog && dialog().isShowing }
        val d = dialog()
        val buttons = d.findViewById<View>(R.id.buttons_cancel_and_confirm)
        // Before the PIN, the Cancel and Confirm pair is shown and both buttons carry a label.
        assertTrue(buttons.isShown && d.findViewById<Button>(R.id.confirm).text.isNotBlank() && d.findViewById<Button>(R.id.cancel).text.isNotBlank())
        d.findViewById<PinSubmission>(R.id.pin_input).setText("1357")
        d.confirm()
        val balance = d.findViewById<TextView>(R.id.balance)
        waitUntil("the balance") { balance.isShown }
        // Compares digits only, so separators, decimals or a currency in the shown text do not
        // matter; for example "500,000.00" gives "50000000", which starts with the server's 500000
        // written as a Long.
        assertTrue(balance.text.toString(), balance.text.filter { it.isDigit() }.startsWith(server.balance("255711000001")!!.toLong().toString()))
        // Once the balance is shown the button pair is hidden.
        assertTrue(!buttons.isShown)
    }

    /** Airtime for another number: the typed number is looked up, then the airtime goes to it. */
    @Test
    fun topUpForAnotherNumberFromTheAgentShop() {
        start()
        // The sell airtime tile sits on the screen the agent shop tile opens, so two taps are
        // needed; tap waits for the second tile to show.
        tap(R.string.api_name_tigo_agent_shop)
        tap(R.string.api_name_tigo_shop_sell_airtime)
        waitUntil("top-up form") { main.navigator.currentFragment is TopUpFragment }
        val form = screen
        // The phone field is a ContactInput whose editable text is the child with the id input.
        val number = form.findViewById<ContactInput>(R.id.phone_input).findViewById<TextView>(R.id.input)

        // Rule: a number that is no user's stays on the recipient step with the error.
        number.text = "0719999999"
        form.findViewById<View>(R.id.submit_recipient).performClick()
        // The lookup answers from the server, so the test waits for the error text before checking
        // that the step stayed.
        waitUntil("recipient not found") { form.findViewById<View>(R.id.recipient_submission_errors).texts().isNotBlank() }
        // The recipient's submit button still shown means the form did not advance.
        assertTrue(form.findViewById<View>(R.id.submit_recipient).isShown)

        number.text = "0712000001"
        form.findViewById<View>(R.id.submit_recipient).performClick()
        // The amount step's header shows the looked-up number in its international form: the typed
        // "0712000001" appears as "255712000001".
        waitUntil("amount step for the number") { form.findViewById<TextView>(R.id.header_company_number).text.toString() == "255712000001" }
        form.findViewById<TextView>(R.id.amount_autocomplete_input).text = "2000"
        form.findViewById<View>(R.id.next).performClick()
        waitUntil("confirm step") { form.findViewById<View>(R.id.confirm_transaction).isShown }
        form.findViewById<PinSubmission>(R.id.pin).setText("1357")
        form.findViewById<View>(R.id.confirm_transaction).performClick()

        // The airtime lands on the typed number on the server, 2 000 of it.
        waitUntil("airtime sent") { server.airtime("255712000001") == 2_000.0 }
        // The agent's own number gets no airtime.
        assertEquals(0.0, server.airtime("255711000001"), 0.0)
    }

    /** An amount that is no number, such as a lone decimal point, is refused on the form. */
    @Test
    fun topUpAmountThatIsNoNumberIsRefusedOnTheForm() {
        start()
        tap(R.string.api_name_tigo_agent_shop)
        tap(R.string.api_name_tigo_shop_sell_airtime)
        waitUntil("top-up form") { main.navigator.currentFragment is TopUpFragment }
        val form = screen
        // Topping up one's own phone skips the recipient lookup and goes straight to the amount
        // step.
        form.findViewById<View>(R.id.top_up_to_my_phone).performClick()
        waitUntil("amount step") { form.findViewById<View>(R.id.next).isShown }
        form.findViewById<TextView>(R.id.amount_autocomplete_input).text = "."
        // The check below runs with no wait, so the refusal must be shown as a direct result of
        // the click.
        form.findViewById<View>(R.id.next).performClick()

        // A non-blank error area plus a hidden confirm button mean the form kept the amount step.
        assertTrue(form.findViewById<View>(R.id.form_error_messages).texts().isNotBlank())
        assertFalse(form.findViewById<View>(R.id.confirm_transaction).isShown)
    }

    /** Bill pay by QR: the bill pay screen lists every company; a scanned government bill is quoted and paid by its control number. */
    @Test
    fun governmentBillScannedInBillPayIsPaid() {
        start()
        tap(R.string.api_name_bill_payment)
        // The list has exactly three companies once laid out; the cast and the safe calls let the
        // check run before the bill pay fragment is current.
        waitUntil("bill pay companies") { (main.navigator.currentFragment as? BillPayFragment)?.view?.findViewById<RecyclerView>(R.id.filtered_companies)?.rows()?.size == 3 }
        assertTrue(screen.findViewById<View>(R.id.filtered_companies).texts().contains("SkyView TV"))

        screen.findViewById<View>(R.id.scan_billpay_qr_code).performClick()
        // Takes the scanner launch that the click started, so a result can be fed back as the
        // scanner app would.
        val scan = shadowOf(main).nextStartedActivityForResult
        // The QR payload is JSON; billReference becomes the control number, amount is the bill's
        // 25000, and billPayOpt "1" is the case where the amount is fixed.
        val bill = """{"billRsv01":"Municipal Revenue Office|Daudi Kombo","amount":"25000","shortCode":"GOV","billExprDt":"2027-01-31",
            |"billReference":"991100223344","opType":"1","billCcy":"TZS","billPayOpt":"1"}""".trimMargin()
        // The scan result comes back under the extra SCAN_RESULT, with the same intent the scan
        // was started with.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", bill))
        waitUntil("government bill") { main.navigator.currentFragment is BillPayGovermentPayment }
        val form = screen
        // The control number field shows the bill's billReference.
        assertEquals("991100223344", form.findViewById<TextView>(R.id.control_number).text.toString())
        // Rule: the amount is the bill's and is locked unless the bill lets the payer choose it (option 2).
        assertFalse(form.findViewById<CaptionedSubmission>(R.id.amount).findViewById<View>(R.id.input).isEnabled)

        // Making the payment opens the confirm view inside the same form, not a new screen.
        form.findViewById<View>(R.id.make_payment).performClick()
        val confirm = form.findViewById<TransactionConfirmView>(R.id.transaction_confirm)
        // The confirm button must be enabled, not only shown, before the PIN and the tap can go
        // through.
        waitUntil("confirm step") { confirm.findViewById<View>(R.id.confirm_transaction).isShown && confirm.findViewById<View>(R.id.confirm_transaction).isEnabled }
        confirm.findViewById<PinSubmission>(R.id.pin).setText("1357")
        confirm.findViewById<View>(R.id.confirm_transaction).performClick()

        // Waits for any drop below the starting 500 000 and then checks the exact amount: 500 000
        // - 25 000 - 250 = 474 750, the bill's amount plus a further 250.
        waitUntil("bill paid") { server.balance("255711000001")!! < 500_000.0 }
        assertEquals(500_000.0 - 25_000.0 - 250.0, server.balance("255711000001")!!, 0.0)
        // Only the low 16 bits are compared, where the integrator's request code sits even when
        // the launch came from a fragment and more bits were set above it.
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode and 0xffff)
    }

    /** Bill pay by QR: declining on the confirm step goes back to the bill's form, which stays while the payer edits the amount. */
    @Test
    fun governmentBillDeclinedOnConfirmStaysOnTheForm() {
        start()
        tap(R.string.api_name_bill_payment)
        waitUntil("bill pay companies") { (main.navigator.currentFragment as? BillPayFragment)?.view?.findViewById<RecyclerView>(R.id.filtered_companies)?.rows()?.size == 3 }
        screen.findViewById<View>(R.id.scan_billpay_qr_code).performClick()
        val scan = shadowOf(main).nextStartedActivityForResult
        // Same bill as in the paid case, but with billPayOpt "2", under which the amount field
        // stays editable.
        val bill = """{"billRsv01":"Municipal Revenue Office|Daudi Kombo","amount":"25000","shortCode":"GOV","billExprDt":"2027-01-31",
            |"billReference":"991100223344","opType":"1","billCcy":"TZS","billPayOpt":"2"}""".trimMargin()
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", bill))
        waitUntil("government bill") { main.navigator.currentFragment is BillPayGovermentPayment }
        val form = screen
        form.findViewById<View>(R.id.make_payment).performClick()
        val confirm = form.findViewById<TransactionConfirmView>(R.id.transaction_confirm)
        waitUntil("confirm step") { confirm.findViewById<View>(R.id.confirm_transaction).isShown && confirm.findViewById<View>(R.id.confirm_transaction).isEnabled }

        // Declining the confirm step returns to the bill's own form.
        confirm.findViewById<View>(R.id.cancel).performClick()
        val amount = form.findViewById<CaptionedSubmission>(R.id.amount)
        assertTrue(amount.isShown)
        // The payer clears the amount and moves on to the description.
        amount.findViewById<TextView>(R.id.input).run { requestFocus(); setText("") }
        form.findViewById<CaptionedSubmission>(R.id.description).findViewById<TextView>(R.id.input).requestFocus()
        // The empty amount is refused with a message on the form.
        waitUntil("amount refused") { form.findViewById<View>(R.id.form_error_messages).texts().isNotBlank() }
        assertTrue(amount.isShown)
        // The refusal keeps the form on screen and the confirm view hidden.
        assertFalse(confirm.isShown)
    }

    /** Bill pay by control number: the government tile's code step, then the typed control number is quoted and paid. */
    @Test
    fun governmentBillByTypedControlNumberIsPaid() {
        start()
        tap(R.string.api_name_government_payment)
        // The government tile first opens a dialog that asks how the code is given; the manual
        // option's id tells it apart from other dialogs.
        waitUntil("code type choice") { dialog().isShowing && dialog().findViewById<View>(R.id.input_code_manually) != null }
        dialog().findViewById<View>(R.id.input_code_manually).performClick()
        waitUntil("control number form") { main.navigator.currentFragment is BillPayGovermentManualPayment }
        val form = screen
        val control = form.findViewById<CaptionedSubmission>(R.id.reference_number)

        // Rule: a control number has at least 12 digits.
        control.type("99110")
        // The amount is valid, so the only error the click can raise is the short control number.
        form.findViewById<CaptionedSubmission>(R.id.amount).type("25000")
        form.findViewById<View>(R.id.make_payment).performClick()
        waitUntil("control number refused") { form.findViewById<View>(R.id.form_error_messages).texts().isNotBlank() }

        // Twelve digits meet the rule; the earlier error does not block a second submit.
        control.type("991100223344")
        form.findViewById<View>(R.id.make_payment).performClick()
        val confirm = form.findViewById<TransactionConfirmView>(R.id.transaction_confirm)
        waitUntil("confirm step") { confirm.findViewById<View>(R.id.confirm_transaction).isShown && confirm.findViewById<View>(R.id.confirm_transaction).isEnabled }
        confirm.findViewById<PinSubmission>(R.id.pin).setText("1357")
        confirm.findViewById<View>(R.id.confirm_transaction).performClick()

        waitUntil("bill paid") { server.balance("255711000001")!! < 500_000.0 }
        // Same result as the scanned bill: 500 000 less the 25 000 typed and a further 250.
        assertEquals(500_000.0 - 25_000.0 - 250.0, server.balance("255711000001")!!, 0.0)
    }

    /** Bank transfer and the favourites: a bank picked from the list is paid, saved as a favourite after the transfer, offered again and removed. */
    @Test
    fun bankTransferFromTheBankListThenItsFavouriteIsSavedAndRemoved() {
        start()
        tap(R.string.api_name_bank_transfer)
        waitUntil("bank transfer") { main.navigator.currentFragment is BankTransferFragment }
        val form = screen
        val flipper = form.findViewById<ViewFlipper>(R.id.flipper)
        // The form opens on its payment step, before any bank is chosen.
        assertEquals(R.id.payment_step, flipper.currentView.id)

        // Rule: no bank chosen, no transfer.
        form.findViewById<View>(R.id.make_payment).performClick()
        // The error must name the missing bank, which is the string please_select_a_bank.
        waitUntil("bank asked for") { form.findViewById<View>(R.id.bank_transfer_error_messages).texts().contains(main.getString(R.string.please_select_a_bank)) }

        form.findViewById<View>(R.id.choose_bank).performClick()
        waitUntil("bank list") { flipper.currentView.id == R.id.selection_step && form.findViewById<RecyclerView>(R.id.filterable_banks_list).rows().isNotEmpty() }
        val row = form.findViewById<RecyclerView>(R.id.filterable_banks_list).rows().first()
        // The bank's name is the radio button's own label.
        val bankName = row.findViewById<TextView>(R.id.radio).text.toString()
        row.findViewById<View>(R.id.radio).performClick()
        waitUntil("payment step") { flipper.currentView.id == R.id.payment_step }
        // Picking the bank fills the bank name field with that same label.
        assertEquals(bankName, form.findViewById<TextView>(R.id.autocomplete_bank_name_input).text.toString())

        form.findViewById<CaptionedSubmission>(R.id.account_number).type("12345678")
        form.findViewById<CaptionedSubmission>(R.id.submitted_amount).type("20000")
        form.findViewById<View>(R.id.make_payment).performClick()
        // The flipper moves to its confirmation step; the button must also be enabled before the
        // PIN is used.
        waitUntil("confirm step") { flipper.currentView.id == R.id.confirmation_step && form.findViewById<View>(R.id.confirm_transaction).isEnabled }
        form.findViewById<PinSubmission>(R.id.pin).setText("1357")
        form.findViewById<View>(R.id.confirm_transaction).performClick()
        // Any drop below the starting 500 000 shows the server took the transfer.
        waitUntil("transfer made") { server.balance("255711000001")!! < 500_000.0 }

        // After the transfer the screen offers to save a favourite; the favorite_name field marks
        // that dialog.
        waitUntil("save-favourite dialog") { dialog().isShowing && dialog().findViewById<View>(R.id.favorite_name) != null }
        val save = dialog()
        // Rule: a favourite needs a name.
        save.confirm()
        // With no name the dialog stays and shows an error rather than saving.
        waitUntil("name asked for") { save.findViewById<View>(R.id.favorite_save_errors).texts().isNotBlank() }
        save.findViewById<CaptionedSubmission>(R.id.favorite_name).type("School")
        save.confirm()
        // A closed dialog is the sign the favourite was saved.
        waitUntil("favourite saved") { !save.isShowing }
        // Reads the app's database directly, so the check does not depend on what the screen
        // lists.
        val repository = BankTransferFavoriteRepository(Database(main))
        // Exactly one favourite, carrying the typed name and the account number from the transfer.
        assertEquals(listOf("School" to "12345678"), repository.getAllFavorites().map { it.name to it.accountId })

        // tap waits until the bank transfer tile is shown again before clicking it.
        tap(R.string.api_name_bank_transfer)
        // The identity check makes sure a new bank transfer view is current, not the one from the
        // first transfer.
        waitUntil("bank transfer again") { main.navigator.currentFragment is BankTransferFragment && screen !== form }
        val again = screen
        again.findViewById<View>(R.id.choose_bank).performClick()
        // Selecting the second tab of the bank picker lists the saved favourite.
        again.findViewById<TabLayout>(R.id.bank_tabs).getTabAt(1)!!.select()
        val list = again.findViewById<RecyclerView>(R.id.filterable_banks_list)
        // The list must hold exactly one row, and that row must show a remove button; any other
        // count keeps the wait going.
        waitUntil("the favourite offered") { list.rows().singleOrNull()?.findViewById<View>(R.id.remove_favorite)?.isShown == true }
        list.rows().single().findViewById<View>(R.id.remove_favorite).performClick()
        // The removal dialog has no name field, which tells it apart from the save dialog.
        waitUntil("removal asked") { dialog().isShowing && dialog().findViewById<View>(R.id.favorite_name) == null }
        dialog().confirm()
        // Removal is checked in the database, which must end up empty.
        waitUntil("favourite removed") { repository.getAllFavorites().none() }
    }

    /** The bank transfer's amount rule: an amount typed with a thousands separator is refused on the form, and nothing is sent. */
    @Test
    fun bankTransferAmountWithAThousandsSeparatorIsRefused() {
        // bankPaymentStep has already started the app and picked a bank, so only the account and
        // the amount are missing.
        val form = bankPaymentStep()
        val flipper = form.findViewById<ViewFlipper>(R.id.flipper)
        form.findViewById<CaptionedSubmission>(R.id.account_number).type("12345678")
        // "20,000" holds a comma, which the amount rule refuses.
        form.findViewById<CaptionedSubmission>(R.id.submitted_amount).type("20,000")
        form.findViewById<View>(R.id.make_payment).performClick()
        // The error text names the amount field, its label being the string amount.
        waitUntil("amount refused") { form.findViewById<View>(R.id.bank_transfer_error_messages).texts().contains(main.getString(R.string.amount)) }
        // The form stays on its payment step.
        assertEquals(R.id.payment_step, flipper.currentView.id)
        // The balance is still the starting 500 000, so nothing reached the server.
        assertEquals(500_000.0, server.balance("255711000001")!!, 0.0)
    }

    /** Back pressed while the transfer runs does not lose it; the screen still ends at its result. */
    @Test
    fun bankTransferKeepsItsResultWhenBackIsPressedWhileItRuns() {
        val form = bankPaymentStep()
        val flipper = form.findViewById<ViewFlipper>(R.id.flipper)
        form.findViewById<CaptionedSubmission>(R.id.account_number).type("12345678")
        form.findViewById<CaptionedSubmission>(R.id.submitted_amount).type("20000")
        form.findViewById<View>(R.id.make_payment).performClick()
        waitUntil("confirm step") { flipper.currentView.id == R.id.confirmation_step && form.findViewById<View>(R.id.confirm_transaction).isEnabled }
        form.findViewById<PinSubmission>(R.id.pin).setText("1357")
        form.findViewById<View>(R.id.confirm_transaction).performClick()
        // Back is pressed at once, while the transfer's call may still be running.
        main.onBackPressed()

        // Uses getLatestDialog directly with a safe call, because no dialog may exist yet; the
        // save-favourite dialog showing means the transfer reached its result.
        waitUntil("the transfer's result") { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.favorite_name) != null } == true }
        // 20 000 sent leaves 479 000, so a further 1 000 was taken with it, and the transfer
        // happened once.
        assertEquals(500_000.0 - 21_000.0, server.balance("255711000001")!!, 0.0)
    }

    /** Bill pay favourites: saved from the payment step, paid from the company list, then removed there. */
    @Test
    fun billPayFavouriteIsSavedPaidFromAndRemoved() {
        start()
        // Taps the bill pay tile from whatever screen is current and waits for at least one
        // company row; the list is returned for row lookups.
        fun openBillPay(): RecyclerView {
            tap(R.string.api_name_bill_payment)
            waitUntil("bill pay") { (main.navigator.currentFragment as? BillPayFragment)?.view?.findViewById<RecyclerView>(R.id.filtered_companies)?.rows()?.isNotEmpty() == true }
            return screen.findViewById(R.id.filtered_companies)
        }
        // The first row whose text contains the given text; it throws if no row does.
        fun RecyclerView.row(text: String) = rows().first { it.texts().contains(text) }

        openBillPay().row("Valley Water").performClick()
        val form = screen
        waitUntil("payment step") { form.findViewById<View>(R.id.make_payment).isShown }
        val reference = form.findViewById<CaptionedSubmission>(R.id.reference_number)
        val amount = form.findViewById<CaptionedSubmission>(R.id.amount)
        // The form keeps what is typed when the field loses focus (the system's focus change, as a tap elsewhere makes it).
        fun CaptionedSubmission.enter(text: String) {
            type(text)
            // Calls the field's focus listener directly with false, as a focus loss; the form
            // stores the typed value only then.
            findViewById<View>(R.id.input).let { it.onFocusChangeListener.onFocusChange(it, false) }
        }
        // The reference and the amount are both entered this way, so both are kept for the
        // favourite.
        reference.enter("55667788")
        amount.enter("8000")
        var frames = 0
        // The condition turns true on its eleventh check, so at least ten of waitUntil's checks
        // pass before the favourite is added, giving the focus handling time to keep what was
        // typed.
        waitUntil("the typed bill kept") { ++frames > 10 }
        form.findViewById<View>(R.id.add_to_favorites).performClick()
        waitUntil("save-favourite dialog") { dialog().isShowing && dialog().findViewById<View>(R.id.favorite_name) != null }
        dialog().findViewById<CaptionedSubmission>(R.id.favorite_name).type("Home water")
        dialog().confirm()
        val repository = BillPayFavoriteRepository(Database(main))
        // The save is written to the database after the dialog confirms, so the test waits for any
        // row.
        waitUntil("favourite saved") { repository.getAllFavorites().any() }
        // The favourite keeps the name, the reference and the amount, the amount as the number 8
        // 000.0.
        assertEquals(listOf(Triple("Home water", "55667788", 8_000.0)), repository.getAllFavorites().map { Triple(it.name, it.referenceNumber, it.amount) })

        // Returns the navigator to the money tab's root, where the bill pay tile is shown.
        main.navigator.goToRoot(Navigator.MONEY_TAB)
        // The favourite is listed among the companies under its own name.
        openBillPay().row("Home water").performClick()
        val payment = screen
        waitUntil("payment from the favourite") { payment.findViewById<View>(R.id.make_payment).isShown }
        // Opening the favourite fills the reference number from it.
        assertEquals("55667788", payment.findViewById<CaptionedSubmission>(R.id.reference_number).text)
        payment.findViewById<View>(R.id.make_payment).performClick()
        val confirm = payment.findViewById<TransactionConfirmView>(R.id.transaction_confirm)
        waitUntil("confirm step") { confirm.findViewById<View>(R.id.confirm_transaction).isShown && confirm.findViewById<View>(R.id.confirm_transaction).isEnabled }
        confirm.findViewById<PinSubmission>(R.id.pin).setText("1357")
        confirm.findViewById<View>(R.id.confirm_transaction).performClick()
        // The exact balance 500 000 - 8 000 - 250 = 491 750 shows the payment used the favourite's
        // amount plus a further 250.
        waitUntil("bill paid") { server.balance("255711000001") == 500_000.0 - 8_000.0 - 250.0 }

        main.navigator.goToRoot(Navigator.MONEY_TAB)
        // The remove button sits in the favourite's own row in the company list.
        openBillPay().row("Home water").findViewById<View>(R.id.remove_favorite).performClick()
        // As with bank favourites, the removal dialog is the one with no name field.
        waitUntil("removal asked") { dialog().isShowing && dialog().findViewById<View>(R.id.favorite_name) == null }
        dialog().confirm()
        waitUntil("favourite removed") { repository.getAllFavorites().none() }
    }

    /** Bill pay's search: a word typed with the space after it lists just the company it names. */
    @Test
    fun billPaySearchWordWithATrailingSpaceListsJustItsCompany() {
        start()
        tap(R.string.api_name_bill_payment)
        waitUntil("bill pay") { (main.navigator.currentFragment as? BillPayFragment)?.view?.findViewById<RecyclerView>(R.id.filtered_companies)?.rows()?.isNotEmpty() == true }
        val companies = screen.findViewById<RecyclerView>(R.id.filtered_companies)

        // The word has a space after it; the search must still match it.
        screen.findViewById<TextView>(R.id.txt_search).text = "Valley "
        // The search runs after the text changes, so the test waits until exactly one row is left.
        waitUntil("the search applied") { companies.rows().size == 1 }
        assertTrue(companies.rows().single().texts().contains("Valley Water"))
    }

    /** Pay with code from the QrPayment tile: the code step first, then the payment screen for that merchant. */
    @Test
    fun payWithATypedMerchantCode() {
        start()
        tap(R.string.api_name_qr_payment)
        waitUntil("code type choice") { dialog().isShowing && dialog().findViewById<View>(R.id.input_code_manually) != null }
        dialog().findViewById<View>(R.id.input_code_manually).performClick()
        // Picking manual entry opens a second dialog, known by its merchant_code field.
        waitUntil("merchant code entry") { dialog().isShowing && dialog().findViewById<View>(R.id.merchant_code) != null }
        val entry = dialog()

        // Rule: a merchant code has six digits.
        entry.findViewById<CaptionedSubmission>(R.id.merchant_code).type("700")
        entry.confirm()
        // Checked with no wait, so the refusal must be shown as a direct result of the click.
        assertTrue(entry.findViewById<View>(R.id.merchant_code_error_messages).texts().isNotBlank())
        // A refused code leaves the entry dialog open.
        assertTrue(entry.isShowing)

        entry.findViewById<CaptionedSubmission>(R.id.merchant_code).type("700100")
        entry.confirm()
        // The payment screen's header shows the merchant's name once the code is looked up.
        waitUntil("payment screen") { (main.navigator.currentFragment as? PayWithCodeFragment)?.view?.findViewById<TextView>(R.id.header_company_name)?.text?.toString() == "Green Grocers" }
        val form = screen
        form.findViewById<TextView>(R.id.amount_autocomplete_input).text = "3000"
        form.findViewById<View>(R.id.next).performClick()
        waitUntil("confirm step") { form.findViewById<View>(R.id.confirm_transaction).isShown }
        form.findViewById<PinSubmission>(R.id.pin).setText("1357")
        form.findViewById<View>(R.id.confirm_transaction).performClick()

        // Waits until the merchant's account on the server reads exactly 3 000.
        waitUntil("merchant paid") { server.balance("255713000001") == 3_000.0 }
        // The payment ends at its result, then the home, as a send money does.
        waitUntil("result and home") { dialog().isShowing && dialog().findViewById<View>(R.id.receiverValue) != null && main.navigator.currentFragment is MoneyFragment }
        // The receiver text is the merchant's name after a leading " : ".
        assertEquals(" : Green Grocers", dialog().findViewById<TextView>(R.id.receiverValue).text.toString())
    }

    /** Buying a bundle from the agent shop: the bundle's recipient step shows its own buttons only; the form's Next comes once the recipient is chosen. */
    @Test
    fun bundleRecipientStepShowsNoFormButton() {
        start()
        tap(R.string.api_name_tigo_agent_shop)
        // The packages tile sits on the screen the agent shop tile opens.
        tap(R.string.api_name_tigo_shop_sell_tigo_packages)
        // Waits until the bundle container shows the named bundle, which comes from the server.
        waitUntil("bundles") { (main.navigator.currentFragment as? NewBuyBundleFragment)?.view?.findViewById<ViewGroup>(R.id.shop_view_buybundle_container)?.texts()?.contains("Daily 100 SMS") == true }
        // The TextView whose whole text is the bundle's name; the click handler sits on one of its
        // ancestors.
        var item: View = screen.findViewById<ViewGroup>(R.id.shop_view_buybundle_container).all().first { it is TextView && it.text.toString() == "Daily 100 SMS" }
        // Walks up the parents to the nearest view with a click listener, which is the bundle's
        // item.
        while (!item.hasOnClickListeners()) item = item.parent as View
        item.performClick()
        // The recipient step is reached once its own-phone button is shown.
        waitUntil("recipient step") { (main.navigator.currentFragment as? PlanDetailWithContactFragment)?.view?.findViewById<View>(R.id.top_up_to_my_phone)?.isShown == true }
        val plan = screen
        // Ids of the shown buttons, in tree order, as all lists them.
        val shownButtons = plan.all().filter { it is Button && it.isShown }.map { it.id }
        // The contact button is dropped before comparing, so whether it shows does not matter;
        // apart from it, only the own-phone and submit-recipient buttons may show, in that order,
        // and no form Next.
        assertEquals(listOf(R.id.top_up_to_my_phone, R.id.submit_recipient), shownButtons.filter { it != R.id.choose_contact })

        plan.findViewById<View>(R.id.top_up_to_my_phone).performClick()
        waitUntil("form step") { plan.findViewById<View>(R.id.next).isShown }
        // Choosing a recipient brings the form's Next and hides the recipient step's button.
        assertFalse(plan.findViewById<View>(R.id.top_up_to_my_phone).isShown)
    }

    /** The transaction log from the Transaction tile: the PIN opens the log, which lists the transfer just made. */
    @Test
    fun activityLogListsTheTransferJustMade() {
        start()
        val services = AppTesting.app.services
        // Makes the transfer through the interactor, with no screen, so the log has an entry
        // before its tile is tapped.
        SendMoneyInteractor(ContactsDependencies(main.contentResolver, main.resources, services.api, services.preferences, services.getCachedParameters)).run {
            // blockingFirst waits for each step's first result; the form must be submitted before
            // the transaction, and the transfer is 1 000 to 0712000001.
            submitForm(SendMoneyFormContent(UnvalidatedField("0712000001"), UnvalidatedField(1_000.0), UnvalidatedField(""), false)).blockingFirst()
            submitTransaction("1357", null).blockingFirst()
        }

        tap(R.string.api_name_activity_log)
        // The log fragment becomes current with its PIN dialog shown over it; the pinSubmission id
        // marks that dialog.
        waitUntil("PIN asked") { main.navigator.currentFragment is ActivityLogFragment && dialog().isShowing && dialog().findViewById<View>(R.id.pinSubmission) != null }
        // Rule: the PIN has the PIN's length.
        dialog().findViewById<PinSubmission>(R.id.pinSubmission).setText("13")
        dialog().confirm()
        // The safe calls let the check run while the errorMessages view is not there yet.
        waitUntil("PIN refused") { dialog().isShowing && dialog().findViewById<View>(R.id.errorMessages)?.texts()?.isNotBlank() == true }
        dialog().findViewById<PinSubmission>(R.id.pinSubmission).setText("1357")
        dialog().confirm()

        val log = screen.findViewById<RecyclerView>(R.id.activity_log)
        // The log lists its rows once the correct PIN has opened it and the server has answered.
        waitUntil("the transfer listed") { log.rows().isNotEmpty() }
        // The first row is the transfer just made, labelled as a send money.
        assertTrue(log.rows().first().texts().contains(main.getString(R.string.send_money)))
        // The row shows the recipient in international form, as the typed 0712000001 becomes
        // 255712000001.
        assertTrue(log.rows().first().texts().contains("255712000001"))
    }
}
