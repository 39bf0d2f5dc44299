/*
 * Drives a cash-out to an agent in two steps. submitForm asks the API for the fee on the entered
 * amount and agent number. It remembers the amount, description and agent number from the form,
 * and turns the reply into a SubmitFormResponse for confirmation. submitTransaction then sends the
 * cash-out with the PIN using those remembered values, so a receiver number only exists after an
 * earlier submitForm has succeeded. After a successful cash-out, the agent number is recorded in
 * the cash-out repository.
 */
package com.cyvafen.pesa.transfers.cashout

import com.cyvafen.pesa.domain.api.requests.CashOutFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.CashOutRequestParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.FormContentTopUp
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.SubmitFormResponse
import com.cyvafen.pesa.domain.validation.AgentNumberValidator
import com.cyvafen.pesa.domain.validation.AmountValidator
import com.cyvafen.pesa.domain.validation.Validator
import com.cyvafen.pesa.transfers.AgentsDependencies
import io.reactivex.Observable
import unnamed.sanitizePhoneNumber

class CashOutInteractor(
                    override val dependencies: AgentsDependencies
) : MoneyTransferInteractor(dependencies) {
    private val tag = Tag(Layer.INTERACTOR, this)

    /**
     * A new AgentNumberValidator is built on each read.
     */
    override val receiverNumberValidator: Validator<String>
        get() = AgentNumberValidator()

    /**
     * Set only in submitForm's doOnNext and read by submitTransaction. It holds the number as
     * entered, while the fee request sends the sanitized form.
     */
    private var agentNumber: String? = null

    private var amount: Double? = null

    private var description: String? = null

    /**
     * Rebuilt on each read, so it always follows the current cashoutAmountRange from parameters.
     */
    override val amountValidator: Validator<Double>
        get() = AmountValidator()
            .withRange(parameters.cashoutAmountRange)

    override val parameters: Parameters
        get() = dependencies.parameters

    override fun submitForm(formContent: FormContent) = dependencies.api.getCashOutFee(CashOutFeeRequestParameters(
                    sessionToken = dependencies.preferences.retrieveToken(),
                    amount = formContent.amount.content.toDouble(),
                    agentNumber = formContent.receiverNumber.content.sanitizePhoneNumber()
    ))
                    .doOnNext {
                        // These are stored only once a fee reply arrives, so a failed fee request
                        // leaves the values from any earlier submission in place.
                        amount = formContent.amount.content
                        description = formContent.description.content
                        agentNumber = formContent.receiverNumber.content
                    }
                    .concatMap {
                        // ifFeeIsValid wraps the response builder. The total adds the fee to the
                        // amount, e.g. a fee of 30.0 on 1000.0 gives 1030.0, and a missing agent
                        // name becomes an empty string.
                        ifFeeIsValid(it.fee) { fee ->
                            SubmitFormResponse(
                                            receiverNumber = formContent.receiverNumber.content,
                                            receiverName = it.name ?: "",
                                            amount = formContent.amount.content.toDouble(),
                                            fee = fee,
                                            total = fee + formContent.amount.content.toDouble(),
                                            description = description,
                                            agentName = it.name ?: "",
                                            agentCode = formContent.receiverNumber.content,
                                            photo = findPhotoInContacts(formContent.receiverNumber.content)
                            )
                        }
                    }

    override fun submitFormTopUp(formContent: FormContentTopUp): Observable<SubmitFormResponse> =
                    TODO("not implemented")

    /**
     * When no amount was stored, the amount from the confirmation summary is used instead.
     * ifAreValid receives both values and hands them to the block as agentNumber and amount.
     */
    override fun submitTransaction(pin: String, currentSummary: TransactionConfirmViewState?) =
                    ifAreValid(agentNumber, amount ?: currentSummary?.amount) { agentNumber, amount ->
                        dependencies.api.cashOut(CashOutRequestParameters(
                                        sessionToken = dependencies.preferences.retrieveToken(),
                                        pin = pin,
                                        agentId = agentNumber,
                                        amount = amount,
                                        transactionDescription = description
                        ))
                                        .map {
                                            MoneyTransferResult(transactionId = retrieveTransactionId(it.transactionId, tag))
                                        }
                                        .doOnNext {
                                            // This runs only when the cash-out emits a result, so
                                            // a failed cash-out is not recorded.
                                            dependencies.cashOutRepository.recordCashOutFor(agentNumber)
                                        }
                    }
}
