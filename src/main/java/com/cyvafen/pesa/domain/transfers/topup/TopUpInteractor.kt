/*
 * Quotes and sends airtime top-ups. Both form entry points go through quote, which resolves the
 * receiving number, asks the API for the fee and builds the confirmation summary. The same call
 * also stores the number, amount and note on the instance. submitTransaction later reads those
 * stored values, together with the PIN, to send the TopUp request. A quote is therefore expected
 * to precede submitTransaction, because the number is taken only from the stored state.
 * getCurrentUserContact and findContact are separate lookups that fill in recipients from the
 * server or from device contacts.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.api.TopUp
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.Entity
import com.cyvafen.pesa.domain.api.requests.TopUpFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.TopUpRequestParameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.FormContentTopUp
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.SubmitFormResponse
import com.cyvafen.pesa.domain.transfers.TransferDependencies
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.validation.AmountValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.Validator
import io.reactivex.Observable
import unnamed.sanitizePhoneNumber

/**
 * Interactor of the airtime top-up screens: quotes the top-up fee for the chosen number (the
 * user's own when none is chosen), then tops it up with the PIN.
 */
class TopUpInteractor(dependencies: TransferDependencies) : MoneyTransferInteractor(dependencies) {

    /**
     * Passed to retrieveTransactionId so that its handling of the transaction id is tagged as
     * coming from this interactor.
     */
    private val tag = Tag(Layer.INTERACTOR, this)
    private val preferences = dependencies.preferences

    /**
     * These three fields are written only in quote's doOnNext and read in submitTransaction. Each
     * new quote overwrites them and nothing clears them, so a transaction goes to the last quoted
     * number.
     */
    private var cachedMsisdn: String? = null
    /**
     * When this is still null, submitTransaction falls back to the amount in the confirm screen's
     * summary.
     */
    private var cachedAmount: Double? = null
    /**
     * Sent as is with the top-up request, so it stays null if no quote has stored a note yet.
     */
    private var description: String? = null

    override val parameters get() = dependencies.parameters
    /**
     * Both validators are custom getters, so each read builds a new one from the current
     * parameters.
     */
    override val receiverNumberValidator: Validator<String> get() = PhoneNumberValidator(parameters)
    override val amountValidator: Validator<Double> get() = AmountValidator().withRange(parameters.topUpAmountRange)

    /** The logged-in user as a recipient, for topping up the own phone. */
    fun getCurrentUserContact(): Observable<Recipient> =
        Observable.fromCallable { preferences.retrieveMsisdn().sanitizePhoneNumber() }
            .map { Recipient(findNameInContacts(it), it, photo = findPhotoInContacts(it)) }

    /**
     * The number as the server knows it (its name, else the device contact's); Recipient.EMPTY
     * when the server has no such user.
     */
    fun findContact(msisdn: String): Observable<Recipient> =
        dependencies.api.getEntities(EntitiesRequestParameters(preferences.retrieveToken(),
            entities = listOf(Entity(msisdn.sanitizePhoneNumber()))))
            .map { response ->
                response.tigoEntities?.firstOrNull()?.let {
                    // The server's msisdn is preferred; the sanitized input is used only when the
                    // server sends none.
                    val number = it.msisdn ?: msisdn.sanitizePhoneNumber()
                    // The name comes from the server, or from the device contacts for the chosen
                    // number.
                    Recipient(it.tigoName ?: findNameInContacts(number), number, photo = findPhotoInContacts(number))
                } ?: Recipient.EMPTY
            }

    /**
     * The plain form has no name field, so the receiver name falls back to the fee reply and then
     * to the contacts.
     */
    override fun submitForm(formContent: FormContent): Observable<SubmitFormResponse> =
        quote(formContent.receiverNumber.content, formContent.amount.content, formContent.description.content, null)

    /**
     * The receiver name is chosen in this order: the typed name if it is not blank, then the name
     * in the fee reply, then the device contact's name.
     */
    override fun submitFormTopUp(formContent: FormContentTopUp): Observable<SubmitFormResponse> =
        quote(formContent.receiverNumber.content, formContent.amount.content, formContent.description.content,
            formContent.name.content)

    /** A blank number means the user's own; the fee reply may name the receiver. */
    private fun quote(number: String, amount: Double, note: String, name: String?): Observable<SubmitFormResponse> {
        // For example, a blank "" becomes the stored own msisdn, and a typed number is used
        // instead. Both are sanitized the same way.
        val msisdn = (if (number.isBlank()) preferences.retrieveMsisdn() else number).sanitizePhoneNumber()
        return dependencies.api.getTopUpFee(TopUpFeeRequestParameters(preferences.retrieveToken(), msisdn, amount))
            .doOnNext {
                // Stored as soon as a fee reply arrives, before ifFeeIsValid checks the fee.
                cachedMsisdn = msisdn
                cachedAmount = amount
                description = note
            }
            .concatMap { response ->
                ifFeeIsValid(response.fee) { fee ->
                    SubmitFormResponse(
                        receiverNumber = msisdn,
                        receiverName = name?.takeIf { it.isNotBlank() } ?: response.name ?: findNameInContacts(msisdn),
                        amount = amount,
                        fee = fee,
                        total = fee + amount,
                        description = note,
                        photo = findPhotoInContacts(msisdn)
                    )
                }
            }
    }

    /**
     * The number comes only from the cached quote, while the amount may come from currentSummary.
     * The reply's transaction id and description become the MoneyTransferResult.
     */
    override fun submitTransaction(pin: String, currentSummary: TransactionConfirmViewState?): Observable<MoneyTransferResult> =
        ifAreValid(cachedMsisdn, cachedAmount ?: currentSummary?.amount) { msisdn, amount ->
            TopUp(dependencies.api, TopUpRequestParameters(
                sessionToken = preferences.retrieveToken(),
                agentNumber = msisdn,
                amount = amount,
                pin = pin,
                description = description
            )).map { MoneyTransferResult(retrieveTransactionId(it.transactionId, tag), it.description) }
        }
}
