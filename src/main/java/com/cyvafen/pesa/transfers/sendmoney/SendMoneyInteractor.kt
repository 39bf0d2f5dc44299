/*
 * Runs a two-step send-money flow. submitForm asks the API for the fee of either a direct transfer
 * or a coupon, stores the entered receiver, amount and description, and returns a summary.
 * submitTransaction later combines that stored state with the PIN to send the money or create the
 * coupon. The asVoucher flag chooses the branch in both steps and also the amount range that
 * validateAmount checks. All of this state lives in mutable fields, so a fee response should
 * arrive before submitTransaction is called.
 */
package com.cyvafen.pesa.transfers.sendmoney

import com.cyvafen.pesa.domain.api.requests.CreateCouponFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateCouponRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyRequestParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.FormContentTopUp
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.SubmitFormResponse
import com.cyvafen.pesa.domain.transfers.sendmoney.SendMoneyFormContent
import com.cyvafen.pesa.domain.validation.AmountValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.domain.validation.Validator
import com.cyvafen.pesa.transfers.TransfersDependencies
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.type
import io.reactivex.Observable
import unnamed.sanitizePhoneNumber

class SendMoneyInteractor(dependencies: TransfersDependencies) : MoneyTransferInteractor(dependencies) {

    private val tag = Tag(Layer.INTERACTOR, this)
    /**
     * Holds the receiver number as typed; it is sanitized only when a request is built.
     */
    private var targetMsisdn: String? = null
    private var amount: Double? = null
    /**
     * Starts false, so the direct-transfer path and range apply until submitForm or
     * setSendAsVoucherMode changes it.
     */
    private var asVoucher = false
    private var description: String? = null

    /**
     * Builds a new validator on every read, so it always uses the current dependencies.parameters.
     */
    override val receiverNumberValidator: Validator<String>
        get() = PhoneNumberValidator(dependencies.parameters)

    override val amountValidator: Validator<Double>
        get() = AmountValidator()

    override val parameters: Parameters
        get() = dependencies.parameters

    override fun submitForm(formContent: FormContent): Observable<SubmitFormResponse> {
        // Any other FormContent type is logged, and an empty Observable is returned, which
        // completes without emitting a summary.
        return (formContent as? SendMoneyFormContent)?.let {
            // The flag is set before branching so that validateAmount and submitTransaction follow
            // the same mode as this fee request.
            asVoucher = it.sendAsVoucher

            if (!it.sendAsVoucher) {
                sendMoney(it)
            } else {
                sendAsVoucher(it)
            }

        } ?: run {
            logError(tag.method("submitForm")) {
                "Implementation error: form content should be of " +
                        "${SendMoneyFormContent::class.java.simpleName} type, was: ${formContent.type()}"
            }

            Observable.empty<SubmitFormResponse>()
        }
    }

    fun setSendAsVoucherMode(asVoucher: Boolean) {
        this.asVoucher = asVoucher
    }

    override fun validateAmount(amount: Double?): ValidationResult {
        val validator = AmountValidator()
        val parameters = dependencies.parameters

        // If asVoucher is true, the amount is checked against createCouponAmountRange; otherwise
        // it is checked against sendMoneyAmountRange. The flag is read on each call.
        return if (asVoucher) {
            validator.withRange(parameters.createCouponAmountRange)
        } else {
            validator.withRange(parameters.sendMoneyAmountRange)
        }.validate(amount)
    }

    private fun sendMoney(formContent: FormContent): Observable<SubmitFormResponse> {
        // The fee request uses the sanitized receiver number, while targetMsisdn keeps the raw
        // input.
        val params = SendMoneyFeeRequestParameters(
                sessionToken = dependencies.preferences.retrieveToken(),
                amount = formContent.amount.content.toDouble(),
                agentNumber = formContent.receiverNumber.content.sanitizePhoneNumber()
        )

        return dependencies.api.getSendMoneyFee(params)
                .doOnNext {
                    amount = formContent.amount.content
                    description = formContent.description.content
                    targetMsisdn = formContent.receiverNumber.content
                }
                .concatMap { response ->
                    ifFeeIsValid(response.fee) { fee ->
                        submitFormResponse(formContent, fee, response.name)
                    }
                }
    }

    private fun sendAsVoucher(formContent: FormContent): Observable<SubmitFormResponse> {
        return dependencies.api.getCouponFee(
                CreateCouponFeeRequestParameters(sessionToken = dependencies.preferences.retrieveToken(),
                        amount = formContent.amount.content.toDouble(),
                        agentNumber = formContent.receiverNumber.content.sanitizePhoneNumber()
                ))
                .doOnNext {
                    // Stores the same three values as the direct-transfer path, so
                    // submitTransaction reads them the same way in either mode.
                    amount = formContent.amount.content
                    description = formContent.description.content
                    targetMsisdn = formContent.receiverNumber.content
                }
                .concatMap { response ->
                    ifFeeIsValid(response.fee) { fee ->
                        submitFormResponse(formContent, fee, response.name)
                    }
                }
    }

    internal fun submitFormResponse(formContent: FormContent, fee: Double, receiverName: String?)
            : SubmitFormResponse {
        return SubmitFormResponse(
                receiverNumber = formContent.receiverNumber.content,
                receiverName = receiverName ?: findNameInContacts(formContent.receiverNumber.content),
                amount = formContent.amount.content.toDouble(),
                fee = fee,
                total = fee + formContent.amount.content.toDouble(),
                description = description,
                voucher = false,
                photo = findPhotoInContacts(formContent.receiverNumber.content)
        )
    }

    override fun submitFormTopUp(formContent: FormContentTopUp): Observable<SubmitFormResponse> {
        TODO("not implemented")
    }

    override fun submitTransaction(pin: String, currentSummary: TransactionConfirmViewState?): Observable<MoneyTransferResult> {
        val receiver = targetMsisdn
        // Falls back to the confirm screen's amount when no fee response has stored one.
        val amount = amount ?: currentSummary?.amount

        return ifAreValid(receiver, amount) { receiver, amount ->
            if (asVoucher) {
                dependencies.api.createCoupon(CreateCouponRequestParameters(
                        sessionToken = dependencies.preferences.retrieveToken(),
                        pin = pin, agentNumber = receiver.sanitizePhoneNumber(), amount = amount,
                        transactionDescription = description
                ))
                        .map {
                            // Both branches map their response to a MoneyTransferResult, using
                            // retrieveTransactionId for the id and the response's own description.
                            MoneyTransferResult(retrieveTransactionId(it.transactionId, tag),
                                    it.description)
                        }
            } else {
                dependencies.api.sendMoney(SendMoneyRequestParameters(
                        sessionToken = dependencies.preferences.retrieveToken(),
                        pin = pin, amount = amount, targetMsisdn = receiver.sanitizePhoneNumber(),
                        transactionDescription = description
                ))
                        .map { MoneyTransferResult(retrieveTransactionId(it.transactionId, tag), it.description) }
            }
        }
    }
}
