/*
 * Checks the validators behind money-transfer inputs directly: each test builds a validator and
 * compares either the exact list of broken rule classes or VALID. The violated helper turns an
 * Invalid result into the classes of its broken rules, so tests can compare plain lists. Two tests
 * need Robolectric's application. The favourite-name test first writes a favourite through the
 * database-backed repository and then validates names against it. The amount test builds the
 * send-money interactor from the app's services and switches it into voucher mode between two
 * checks of the same amount.
 */
package com.cyvafen.pesa.money

import com.cyvafen.pesa.banktransfer.BankTransferFavoriteRepository
import com.cyvafen.pesa.database.Database
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange
import com.cyvafen.pesa.domain.api.responses.Bank
import com.cyvafen.pesa.domain.banktransfer.BankTransferFavoriteItem
import com.cyvafen.pesa.domain.banktransfer.FavoritableBank
import com.cyvafen.pesa.domain.validation.AgentNumberValidator
import com.cyvafen.pesa.domain.validation.AmountIsAtLeastRule
import com.cyvafen.pesa.domain.validation.BankValidator
import com.cyvafen.pesa.domain.validation.ControlNumberValidator
import com.cyvafen.pesa.domain.validation.FavoriteNameValidator
import com.cyvafen.pesa.domain.validation.FieldLengthMinRule
import com.cyvafen.pesa.domain.validation.Invalid
import com.cyvafen.pesa.domain.validation.NameIsAvailableRule
import com.cyvafen.pesa.domain.validation.NonEmptyStringRule
import com.cyvafen.pesa.domain.validation.TextAmountIsNumericRule
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.sendmoney.SendMoneyInteractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The input rules the money jobs rest on: who may be paid, which bank, which control number, which favourite name, which amount. */
@RunWith(RobolectricTestRunner::class)
class MoneyRulesTest {

    /**
     * Robolectric's application supplies the database context, content resolver, resources and app
     * services used below.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The cast throws ClassCastException when the result is VALID, so call this only on inputs
     * expected to fail; map keeps the rule order, which the exact-list assertions rely on.
     */
    private fun ValidationResult.violated() = (this as Invalid<*>).violatedRules.map { it::class }

    @Test
    fun cashOutNeedsAnAgentNumber() {
        // An empty number breaks only the non-empty rule, since the list must match exactly.
        assertEquals(listOf(NonEmptyStringRule::class), AgentNumberValidator().validate("").violated())
        assertEquals(VALID, AgentNumberValidator().validate("0711000002"))
    }

    @Test
    fun bankTransferNeedsARealBank() {
        assertTrue(BankValidator().validate(null) is Invalid<*>)
        // FavoritableBank.NONE is refused just as null is, so only a bank that was actually picked
        // passes.
        assertTrue(BankValidator().validate(FavoritableBank.NONE) is Invalid<*>)
        assertEquals(VALID, BankValidator().validate(FavoritableBank(Bank("B01", "Harbour Savings Bank", "", ""))))
    }

    @Test
    fun controlNumberMustBeNumericAndTwelveLong() {
        // Eight digits are numeric, so only the minimum-length rule fails; the twelve-character
        // value with a letter passes the length and fails the numeric rule, checked with contains
        // because other rules may fire too.
        assertEquals(listOf(FieldLengthMinRule::class), ControlNumberValidator().validate("99110022").violated())
        assertTrue(ControlNumberValidator().validate("99110022334A").violated().contains(TextAmountIsNumericRule::class))
        assertEquals(VALID, ControlNumberValidator().validate("991100223344"))
    }

    @Test
    fun favoriteNameMustBeGivenAndFree() {
        val repository = BankTransferFavoriteRepository(Database(app))
        // The saved favourite named Rent is what makes that same name unavailable below.
        repository.saveFavorite(BankTransferFavoriteItem("Rent", "B01", "12345678", null, 1_000.0), false)
        val names = FavoriteNameValidator(repository)

        assertEquals(listOf(NameIsAvailableRule::class), names.validate("Rent").violated())
        // contains rather than equals, because an empty name may break more than the non-empty
        // rule.
        assertTrue(names.validate("").violated().contains(NonEmptyStringRule::class))
        assertEquals(VALID, names.validate("School"))
    }

    @Test
    fun voucherAmountsFollowTheCouponRangeAndTransfersTheSendMoneyRange() {
        val parameters = Parameters().apply {
            sendMoneyAmountRange = ValidAmountRange(100, 5_000_000)
            createCouponAmountRange = ValidAmountRange(500, 1_000_000)
        }
        val interactor = SendMoneyInteractor(ContactsDependencies(app.contentResolver, app.resources,
            (app as com.cyvafen.pesa.TigoApplication).services.api, app.services.preferences, parameters))

        // 200 lies inside the send-money range 100..5,000,000 and so is VALID; in voucher mode the
        // coupon range 500..1,000,000 applies, and 200 is below 500, so only the at-least rule
        // breaks.
        assertEquals(VALID, interactor.validateAmount(200.0))
        interactor.setSendAsVoucherMode(true)
        assertEquals(listOf(AmountIsAtLeastRule::class), interactor.validateAmount(200.0).violated())
    }
}
