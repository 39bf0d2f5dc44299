/*
 * Coordinates a bank transfer: it validates user input, lists banks merged with stored favorites,
 * fetches fees and submits transfers. Each request goes through one UserInteractiveApiService
 * wrapper and reads the session token from preferences at call time. The wrapper's state stream
 * and error-reaction subscription are passed through so a caller can watch requests and feed
 * reactions back.
 */
package com.cyvafen.pesa.domain.banktransfer

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.BankTransferFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankTransferRequestParameters
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.responses.Bank
import com.cyvafen.pesa.domain.api.responses.BankTransferFeeResponse
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange
import com.cyvafen.pesa.domain.favorites.FavoritesRepository
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.AccountNumberValidator
import com.cyvafen.pesa.domain.validation.BankValidator
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.TextAmountValidator
import com.cyvafen.pesa.domain.validation.TransactionDescriptionValidator
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

import unnamed.sanitizePhoneNumber

class BankTransferInteractor(
    private val preferences: UserPreferences,
    private val favoritesRepository: FavoritesRepository<BankTransferFavoriteItem>,
    validAmountRange: ValidAmountRange?,
    maximumDescriptionLength: Int,
    api: TigoApi,
    pinLength: Int
) {

    private val pinValidator = PinValidator(pinLength)
    /**
     * A null range is passed straight to withRange, so how amounts are limited without a range is
     * decided there.
     */
    private val amountValidator = TextAmountValidator().withRange(validAmountRange)
    private val accountNumberValidator = AccountNumberValidator()
    private val descriptionValidator = TransactionDescriptionValidator(maximumDescriptionLength)
    private val bankValidator = BankValidator()

    /**
     * Built from the raw api and preferences, and the only route to the network here; getApiStates
     * reflects its requests.
     */
    private val api = UserInteractiveApiService(api, preferences)

    val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    /**
     * Emits every bank once with no favorite, then one extra entry per stored favorite whose
     * bankId matches a listed bank. With banks A and B and two favorites on A, the result is A, B,
     * A(fav1), A(fav2). A null banks field gives an empty list, so no favorite can match either.
     */
    fun getBanks(): Observable<List<FavoritableBank>> {
        return api.getBanks(SessionToken(preferences.retrieveToken()))
            .map { it.banks ?: emptyList() }
            .map(::enwrapWithFavoriteStatusInfo)
            .map { (it + fetchFavorites(it)) }
    }

    fun makeTransfer(
        pin: String,
        bankId: String,
        accountNumber: String,
        amount: Double,
        fee: Double?,
        transactionDescription: String
    ): Observable<TransactionResponse> {
        // The fee is cut to Int by toInt, so 12.9 is sent as 12, and a null fee stays null; the
        // MSISDN is sanitized before sending.
        return api.bankTransfer(
            BankTransferRequestParameters(
                preferences.retrieveToken(),
                preferences.retrieveMsisdn().sanitizePhoneNumber(),
                pin,
                bankId = bankId,
                accountNumber = accountNumber,
                transactionDescription = transactionDescription,
                fee = fee?.toInt(),
                amount = amount
            )
        )
    }

    /**
     * Sends only the token, amount and bank id, without msisdn or pin.
     */
    fun getFee(amount: Double, bankId: String): Observable<BankTransferFeeResponse> {
        return api.getBankTransferFee(
            BankTransferFeeRequestParameters(
                preferences.retrieveToken(),
                amount = amount,
                bankId = bankId
            )
        )
    }

    fun subscribeToApiErrorReactions(apiErrorReactionIntentions: Observable<ApiErrorReaction>) {
        api.subscribeToApiErrorReactions(apiErrorReactionIntentions)
    }

    fun validatePin(pin: String): ValidationResult {
        return pinValidator.validate(pin)
    }

    fun validateAccountNumber(number: String): ValidationResult {
        return accountNumberValidator.validate(number)
    }

    fun validateAmount(amount: String): ValidationResult {
        return amountValidator.validate(amount)
    }

    fun validateDescription(description: String): ValidationResult {
        return descriptionValidator.validate(description)
    }

    fun validateBank(bank: FavoritableBank?): ValidationResult {
        return bankValidator.validate(bank)
    }

    /**
     * A null favorite marks each plain entry as not coming from a favorite.
     */
    private fun enwrapWithFavoriteStatusInfo(it: List<Bank>) = it.map { bank ->
        FavoritableBank(bank, null)
    }

    private fun fetchFavorites(banks: List<FavoritableBank>): List<FavoritableBank> {
        // Favorites whose bankId is missing from the list are dropped by mapNotNull; if banks
        // share an id, the first one is used.
        return favoritesRepository.getAllFavorites().mapNotNull { favorite ->
            val bank = banks.firstOrNull { favorite.bankId == it.bank.id }?.bank
            bank?.let { FavoritableBank(it, favorite) }
        }
    }

    /**
     * Touches only the repository; lists already emitted by getBanks still contain the favorite.
     */
    fun removeFavorite(favoriteItem: BankTransferFavoriteItem) {
        favoritesRepository.remove(favoriteItem)
    }
}
