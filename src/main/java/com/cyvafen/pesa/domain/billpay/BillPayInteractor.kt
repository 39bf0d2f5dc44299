/*
 * Backs the bill-payment screen with company and category lists, fee lookups, payment submission,
 * favorites and input validation. Every network call goes through a UserInteractiveApiService that
 * wraps the given TigoApi together with the user preferences. The session token, phone number and
 * language are read from UserPreferences when each request is built. Companies from the API become
 * FavoritableCompany entries carrying reference-number rules, and stored favorites are matched to
 * them by ID and appended. Validators are built once from the PIN length and Parameters, except
 * the reference-number validator, which is built per call from the chosen company.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.BillPaymentFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.responses.BillPaymentFeeResponse
import com.cyvafen.pesa.domain.api.responses.Category
import com.cyvafen.pesa.domain.api.responses.Company
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import com.cyvafen.pesa.domain.favorites.FavoritesRepository
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.AmountValidator
import com.cyvafen.pesa.domain.validation.ControlNumberValidator
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.TransactionDescriptionValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.domain.validation.Validator

import io.reactivex.Observable

import java.util.Locale

import unnamed.sanitizePhoneNumber

class BillPayInteractor(
    api: TigoApi,
    private val userPreferences: UserPreferences,
    pinLength: Int,
    private val favoritesRepository: FavoritesRepository<BillPayFavoriteItem>,
    val parameters: Parameters,
) {

    private val tag = Tag(Layer.INTERACTOR, this)
    /**
     * Company ID whose reference number must be exactly 11 digits; getCompanyData compares each
     * coId against it.
     */
    private val LUKU_ID = "001002"

    class BillPaymentException(message: String) : Exception(message)

    private val pinValidator = PinValidator(pinLength)
    /**
     * Amount limits come from parameters.billPayAmountRange, so they are fixed for the life of
     * this interactor.
     */
    private val amountValidator: Validator<Double> = AmountValidator().withRange(parameters.billPayAmountRange)
    private val descriptionValidator =
            TransactionDescriptionValidator(parameters.getMaximumDescriptionLength)
    /**
     * Initialized from the constructor parameter of the same name; every request in this class
     * goes through this wrapper rather than the raw TigoApi.
     */
    private val api = UserInteractiveApiService(api, userPreferences)

    private val controlNumberValidator = ControlNumberValidator()

    /**
     * A null company list becomes empty. The result lists each company once without a favorite,
     * then one extra entry per stored favorite whose company is present, so a favorited company
     * appears twice. getToken() runs when this method is called, not when the Observable is
     * subscribed.
     */
    fun fetchCompanies(): Observable<List<FavoritableCompany>> =
            api
                    .getCompanies(getToken())
                    .map { it.companies ?: emptyList() }
                    .map { companies ->
                        companies.map { companyResponse ->
                            getCompanyData(companyResponse)
                        } + fetchFavorites(companies)
                    }

    /**
     * Keeps the repository's order of favorites. A favorite whose companyId matches no coId is
     * logged and dropped through mapNotNull, and if two companies share an ID the first one wins.
     */
    private fun fetchFavorites(companies: List<Company>): List<FavoritableCompany> =
            favoritesRepository.getAllFavorites().mapNotNull { favoriteItem ->
                val favoritableCompany = companies.firstOrNull {
                    it.coId == favoriteItem.companyId
                }?.let { companyResponse ->
                    getCompanyData(companyResponse, favorite = favoriteItem)
                }

                favoritableCompany ?: run {
                    logError(tag.method("fetchFavorites")) {
                        "Company with the ID '${favoriteItem.companyId}' " +
                                "(${favoriteItem.name}), favorited before, " +
                                "can't be found on the list of known companies. " +
                                "The favorite won't be displayed on the list."
                    }
                    null
                }
            }

    fun fetchCategories(): Observable<List<Category>> =
            api
                    .getCategories(getToken())
                    .map { it.categories ?: emptyList() }
    /**
     * Falls back to the device default locale when no language is stored; its toString() is sent
     * as languageKey in makePayment.
     */
    val currentLanguage: Locale
        get() = userPreferences.retrieveLanguage() ?: Locale.getDefault()

    private fun getCompanyData(
            companyResponse: Company,
            favorite: BillPayFavoriteItem? = null,
    ): FavoritableCompany {
        val coId = companyResponse.coId

        // Example: a coId equal to LUKU_ID gives digits only and a length range of 11..11, while
        // any other ID allows 1 to 20 characters with the digits-only flag off.
        val isLuku = coId == LUKU_ID
        val lukuAllowedLength = 11..11
        val nonFixedAllowedLength = 1..20
        val allowedLength =
                if (isLuku) lukuAllowedLength
                else nonFixedAllowedLength

        return FavoritableCompany(
                company = companyResponse,
                meterNumberAsDigitsOnly = isLuku,
                legalLengthRange = allowedLength,
                favoriteItem = favorite,
        )
    }

    val getApiStates: Observable<ApiState> get() = api.getApiStates


    /**
     * Builds the request from the caller's values plus the stored token, the stored MSISDN passed
     * through sanitizePhoneNumber, and the current language. No validation happens here.
     */
    fun makePayment(
            pin: String,
            description: String,
            referenceNumber: String,
            companyId: String,
            amount: Double,
            fee: Double,
    ): Observable<TransactionResponse> =
            api
                    .payBill(
                            BillPaymentRequestParameters(
                                    sessionToken = getToken().sessionToken,
                                    msisdn = sanitizePhoneNumber(userPreferences.retrieveMsisdn()),
                                    pin = pin,
                                    transactionDescription = description,
                                    companyId = companyId,
                                    referenceNumber = referenceNumber,
                                    fee = fee,
                                    languageKey = currentLanguage.toString(),
                                    amount = amount,
                            )
                    )

    /**
     * Fee lookup by company and amount only. getBillFee uses the same endpoint but also sends a
     * control number, while getGovermentFee sends those fields to a separate endpoint.
     */
    fun getFee(
            companyId: String,
            amount: Double,
    ): Observable<BillPaymentFeeResponse> =
            api.getBillPaymentFee(
                    BillPaymentFeeRequestParameters(
                            sessionToken = getToken().sessionToken,
                            companyId = companyId,
                            amount = amount,
                    )
            )


    fun getBillFee(
            companyId: String,
            amount: Double,
            controlNumber: String,
    ): Observable<BillPaymentFeeResponse> =
            api.getBillPaymentFee(
                    BillPaymentFeeRequestParameters(
                            sessionToken = getToken().sessionToken,
                            companyId = companyId,
                            amount = amount,
                            ControlNumber = controlNumber,
                    )

            )


    fun getGovermentFee(
            companyId: String,
            amount: Double,
            ControlNumber: String,
    ): Observable<BillPaymentFeeResponse> =
            api.getGovermentBillPaymentFee(
                    BillPaymentFeeRequestParameters(
                            sessionToken = getToken().sessionToken,
                            companyId = companyId,
                            amount = amount,
                            ControlNumber = ControlNumber,
                    )

            )


    /**
     * Forwards the view's reactions to API errors to the wrapped service.
     */
    fun subscribeToApiErrorReactions(apiErrorReactionIntentions: Observable<ApiErrorReaction>) {
        api.subscribeToApiErrorReactions(apiErrorReactionIntentions)
    }

    fun validatePin(pin: String): ValidationResult = pinValidator.validate(pin)

    /**
     * Text that does not parse as a Double reaches the validator as null. For example, "12a"
     * becomes null, while "1500" becomes 1500.0 and is checked against the configured range.
     */
    fun validateAmount(amount: String): ValidationResult =
            amountValidator.validate(amount.toDoubleOrNull())

    fun validateDescription(description: String): ValidationResult =
            descriptionValidator.validate(description)

    /**
     * A new validator is created on each call from the given company, so the rules follow that
     * company's FavoritableCompany settings.
     */
    fun validateReferenceNumber(
            favoritableCompany: FavoritableCompany,
            referenceNumber: String,
    ): ValidationResult =
            ReferenceNumberValidator(favoritableCompany).validate(referenceNumber)

    private fun <T : Any> getError(message: String): Observable<T> =
            Observable.error { BillPaymentException(message) }

    /**
     * Reads the token from preferences on every call, so each request uses whatever token is
     * stored at the moment it is built.
     */
    private fun getToken() = SessionToken(userPreferences.retrieveToken())


    /**
     * Only the repository changes. Lists already emitted by fetchCompanies keep the removed
     * favorite until companies are fetched again.
     */
    fun removeFavorite(favoriteToRemove: BillPayFavoriteItem) {
        favoritesRepository.remove(favoriteToRemove)
    }

    fun validateControlNumber(controlNumber: String): ValidationResult =
            controlNumberValidator.validate(controlNumber.toString())

}
