/*
 * Runs a two-step purchase of a bundle offer for a chosen contact, built on
 * MoneyTransferInteractor. submitForm fetches the top-up fee, caches the receiver number, amount
 * and description, looks up the receiver's entity and builds a summary with fee and total.
 * submitTransaction then reuses those cached values to buy the offer described by offerData with
 * the user's PIN, so submitForm has to emit before submitTransaction is called. Contact lookups
 * all pass through mapToContact, which turns an entities response into a Recipient.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.Entity
import com.cyvafen.pesa.domain.api.requests.OfferPurchaseRequestParameters
import com.cyvafen.pesa.domain.api.requests.TopUpFeeRequestParameters
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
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

class PlandetailWithContactInteractor(
    dependencies: TransferDependencies, bundleOfferData: BundleOfferData
) : MoneyTransferInteractor(dependencies) {
    /**
     * Supplies the price tag, product description and offer id sent with the purchase request in
     * submitTransaction.
     */
    private var offerData: BundleOfferData = bundleOfferData
    private val  tag = Tag(Layer.INTERACTOR, this)
    private val preferences = dependencies.preferences
    override val parameters get() = dependencies.parameters
    override val receiverNumberValidator: Validator<String> get() = PhoneNumberValidator(parameters)
    /**
     * Because this is a getter, each access builds a new Observable that makes a fresh getEntities
     * request for the signed-in user's own sanitized number.
     */
    val currentUserContact get() = mapToContact(
        dependencies.api.getEntities(
            EntitiesRequestParameters(
                preferences.retrieveToken(),
                preferences.retrieveMsisdn().sanitizePhoneNumber(),
                listOf(Entity(preferences.retrieveMsisdn().sanitizePhoneNumber()))
            )
        ), preferences.retrieveMsisdn().sanitizePhoneNumber()
    )
    private var description: String? = null

    /**
     * Both fields are null until the first fee response reaches the doOnNext in submitForm.
     */
    private var cachedMsisdn: String? = null
    private var cachedAmount: Double? = null
    override val amountValidator get() = AmountValidator().withRange(parameters.topUpAmountRange)

    override fun submitFormTopUp(formContent: FormContentTopUp): Observable<SubmitFormResponse> {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    override fun submitForm(formContent: FormContent): Observable<SubmitFormResponse> {
        // The fee request runs first, then the fields are cached, then the entities lookup reads
        // the cached number. concatMap handles each fee emission in order, one entities request at
        // a time.
        return dependencies.api
            .getTopUpFee(
                TopUpFeeRequestParameters(
                    preferences.retrieveToken(),
                    preferences.retrieveMsisdn().sanitizePhoneNumber(),
                    formContent.amount.content
                )
            )
            .doOnNext {
                // A blank receiver, such as "" or "  ", falls back to the user's own sanitized
                // number, so the bundle is bought for the user themselves.
                cachedMsisdn =if (!formContent.receiverNumber.content.isBlank()) formContent.receiverNumber.content else preferences.retrieveMsisdn().sanitizePhoneNumber()
                cachedAmount = formContent.amount.content
                description = formContent.description.content
            }
            .concatMap { fee ->
                dependencies.api.getEntities(
                    EntitiesRequestParameters(
                        preferences.retrieveToken(),
                        preferences.retrieveMsisdn().sanitizePhoneNumber(),
                        listOf(Entity(cachedMsisdnOrEmpty.sanitizePhoneNumber()))
                    )
                ).concatMap { entities ->
                    ifAreValid(cachedMsisdn, cachedAmount) { msisdn, amount ->
                        ifFeeIsValid(fee.fee) { validatedFee ->
                            val tigoName = entities.tigoEntities?.firstOrNull()?.tigoName
                                ?: findNameInContacts(msisdn)
                            // The photo comes only from local contacts, even when the backend
                            // returned a name. For example, a fee of 50.0 on an amount of 1000.0
                            // gives a totalAmount of 1050.0.
                            val photo = findPhotoInContacts(msisdn)
                            val totalAmount = validatedFee + amount
                            SubmitFormResponse(
                                msisdn,
                                tigoName,
                                amount,
                                validatedFee,
                                totalAmount,
                                description,
                                photo = photo,
                            )
                        }
                    }
                }
            }
    }

    override fun submitTransaction(pin: String, currentSummary: TransactionConfirmViewState?): Observable<MoneyTransferResult> {
        // When cachedAmount is null, the amount is taken from the confirmation summary instead.
        // The number has no such fallback.
        return ifAreValid(cachedMsisdn, (if(cachedAmount == null) currentSummary?.amount else cachedAmount)) { msisdn, amount ->
            dependencies.api.OfferPurchasewithContact(
                OfferPurchaseRequestParameters(
                    sessionToken = preferences.retrieveToken(),
                    agentNumber = msisdn.sanitizePhoneNumber(),
                    pin = pin,
                    priceTag = offerData.priceTag,
                    ProductDesc = offerData.description,
                    productId = offerData.selectedOfferId.toString(),
                )
            ).map {
                // The transaction id in the response goes through retrieveTransactionId together
                // with this interactor's tag.
                MoneyTransferResult(
                    transactionId = retrieveTransactionId(it.transactionId, tag)
                )
            }
        }
    }

    /**
     * Returns the cached number. If it is still null, logs an error and yields an empty string, so
     * the entities request is still built.
     */
    private val cachedMsisdnOrEmpty
        get() = cachedMsisdn.apply {
            if (this == null) {
                logError(tag.method("getCachedM")) { "Implementation error: Cached msisdn was null. At this point it should be already cached. " + "Passing empty String" }
            }
        } ?: ""


    /**
     * Only the request entity uses the sanitized number. The unsanitized msisdn is passed on for
     * the number fallback and the contact name and photo lookups.
     */
    fun findContact(msisdn: String) = mapToContact(
        dependencies.api.getEntities(
            EntitiesRequestParameters(
                dependencies.preferences.retrieveToken(),
                dependencies.preferences.retrieveMsisdn().sanitizePhoneNumber(),
                listOf(Entity(msisdn.sanitizePhoneNumber())),
            )
        ), msisdn ,
    )

    /**
     * Uses only the first entity in the response. A missing name falls back to the device
     * contacts, and a missing number falls back to the msisdn argument. If the list has no
     * entities, the result is Recipient.EMPTY. If the list itself is null, an
     * IllegalStateException is thrown inside map, which ends the Observable with an error.
     */
    private fun mapToContact(entities: Observable<EntitiesResponse>, msisdn: String): Observable<Recipient> {
        return entities.map {
            it.tigoEntities?.let { tigoEntities ->
                tigoEntities.firstOrNull()?.let { entity ->
                    Recipient(
                        fullName = entity.tigoName ?: findNameInContacts(msisdn),
                        number = entity.msisdn ?: msisdn,
                        photo = findPhotoInContacts(msisdn)
                    )
                } ?: Recipient.EMPTY.apply {
                    // apply still returns Recipient.EMPTY itself. The log call is only a side
                    // effect.
                    logError(tag.method("mapToContact")) { "Backend returned empty response for user msisdn. Possible backend changes!" }
                }
            } ?: throw IllegalStateException("Implementation error! Null entities should be caught on ApiService level")
        }
    }

}
