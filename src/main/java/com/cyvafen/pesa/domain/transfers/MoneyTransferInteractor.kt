/*
 * Holds the transfer logic shared by its subclasses. PIN and description checks use validators
 * built lazily from the dependencies, and subclasses supply the receiver number and amount
 * validators. The last contact list emitted by fetchReceivers is kept so that name and photo
 * lookups by number can answer synchronously. Subclasses implement form submission and transaction
 * confirmation. The guard helpers let them turn null inputs into an empty stream, and a null
 * transaction id into an empty string, while logging an error.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.TransactionDescriptionValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.domain.validation.Validator

import io.reactivex.Observable

abstract class MoneyTransferInteractor(open val dependencies: TransferDependencies) {

    private val tag by lazy { Tag(Layer.INTERACTOR, this) }

    private val pinValidator by lazy { PinValidator(dependencies.pinLength) }
    /**
     * Because the property is lazy, the maximum length is read from dependencies.parameters only
     * on the first description validation.
     */
    private val descriptionValidator by lazy { TransactionDescriptionValidator(dependencies.parameters.getMaximumDescriptionLength) }

    /**
     * Replaced as a whole on each emission from fetchReceivers and empty until the first one, so
     * lookups made earlier return "".
     */
    private var cachedReceivers: List<Recipient> = listOf()

    protected abstract val receiverNumberValidator: Validator<String>
    protected abstract val amountValidator: Validator<Double>

    fun validatePin(pin: String?): ValidationResult = pinValidator.validate(pin)
    fun validateReceiverNumber(number: String?): ValidationResult = receiverNumberValidator.validate(number)
    open fun validateAmount(amount: Double?): ValidationResult = amountValidator.validate(amount)
    fun validateDescription(description: String): ValidationResult = descriptionValidator.validate(description)

    abstract val parameters: Parameters

    fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>) {
        dependencies.api.subscribeToApiErrorReactions(apiErrorReactions)
    }

    val getApiStates: Observable<ApiState>
        get() = dependencies.api.getApiStates

    /**
     * The cache is updated in doOnNext, so it changes only when the returned Observable is
     * subscribed and emits.
     */
    fun fetchReceivers(): Observable<List<Recipient>> = dependencies.contactRetriever.getContacts().doOnNext { cachedReceivers = it }

    fun findNameInContacts(number: String): String = findInContacts(number) { it.fullName }

    fun findPhotoInContacts(number: String): String = findInContacts(number) { it.photo ?: "" }


    /**
     * The first contact whose number matches exactly wins, so with duplicate numbers the earliest
     * one in the list is used; a number with no match yields "".
     */
    private fun findInContacts(number: String, valueRetriever: (Recipient) -> String): String = cachedReceivers
        .firstOrNull { it.number == number }
        ?.let(valueRetriever)
        ?: ""

    abstract fun submitForm(formContent: FormContent): Observable<SubmitFormResponse>
    abstract fun submitFormTopUp(formContent: FormContentTopUp): Observable<SubmitFormResponse>
    abstract fun submitTransaction(pin: String, currentSummary: TransactionConfirmViewState?): Observable<MoneyTransferResult>



    /**
     * Both values go through noneAreNull so that all nulls are reported in one log line. If either
     * is null, the stream completes without emitting and onSuccess is never called. The !!
     * operators run only after the check has passed.
     */
    fun <T> ifAreValid(msisdn: String?,
                       amount: Double?,
                       onSuccess: (String, Double) -> Observable<T>): Observable<T> = when (noneAreNull(
            "msisdn" to msisdn,
            "amount" to amount)) {
        true -> onSuccess(msisdn!!, amount!!)
        false -> Observable.empty()
    }



    /**
     * Unlike ifAreValid, onSuccess runs at call time rather than on subscription, because
     * Observable.just receives its already computed result.
     */
    fun ifFeeIsValid(fee: Double?,
                       onSuccess: (Double) -> SubmitFormResponse): Observable<SubmitFormResponse> = when (noneAreNull(
            "fee" to fee)) {
        true ->  Observable.just(onSuccess(fee!!))
        false -> Observable.empty()
    }

    /**
     * Checks every pair instead of stopping at the first null, so msisdn and amount both null log
     * "msisdn, amount were null." and return false.
     */
    private fun noneAreNull(vararg namedValues: Pair<String, Any?>): Boolean {
        val nullValues = namedValues.filter { it.second == null }

        if (nullValues.isNotEmpty()) {
            logError(tag.method("noneAreNull")) { "Implementation error: ${nullValues.map { it.first }.joinToString(", ")} were null." }
        }

        return nullValues.isEmpty()
    }

    /**
     * Logs under the tag passed in by the caller, not the interactor's own tag.
     */
    fun retrieveTransactionId(transactionId: String?, tag: Tag): String = transactionId ?: run {
        logError(tag.method("retrieveTransactionId")) { "After successful transaction, received null transaction id! Possible backend changes. Returning empty string..." }
        ""
    }


}
