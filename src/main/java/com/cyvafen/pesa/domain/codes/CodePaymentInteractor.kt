/*
 * Runs a merchant payment that starts from either a scanned QR code or a typed merchant number.
 * submitData records the chosen code and builds the first form, prefilling the amount from a QR
 * code. submitForm stores the user's amount and description and returns a summary with no network
 * call. submitTransaction then pays, using the QR code's raw text or the merchant id as the
 * utility reference. The code, amount, description and receiver fields are shared between these
 * steps, so submitData must run first, or submitTransaction throws.
 */
package com.cyvafen.pesa.domain.codes

import com.cyvafen.pesa.domain.api.requests.MerchantLookupRequestParameters
import com.cyvafen.pesa.domain.api.requests.QrCodePaymentRequestParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.QrCodePaymentResponse
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange
import com.cyvafen.pesa.domain.codes.payment.CodeFormContent
import com.cyvafen.pesa.domain.codes.qr.QRCode
import com.cyvafen.pesa.domain.codes.qr.QRCodeParser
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
import com.cyvafen.pesa.domain.validation.AgentNumberValidator
import com.cyvafen.pesa.domain.validation.AmountValidator
import com.cyvafen.pesa.domain.validation.QRCodeValidator
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.domain.validation.Validator

import io.reactivex.Observable

class CodePaymentInteractor(
        dependencies: TransferDependencies,
        private val amountRange: ValidAmountRange?) : MoneyTransferInteractor(dependencies) {

    override val parameters: Parameters get() = dependencies.parameters

    private val tag = Tag(Layer.INTERACTOR, this)

    /**
     * Set only by submitData and null until then; submitTransaction reads it to choose the utility
     * reference.
     */
    private var code: Code? = null
    /**
     * Filled from a QR code's amount in submitData, then replaced by the form amount in
     * submitForm; submitTransaction prefers it over the summary amount.
     */
    private var amount: Double? = null
    private var description: String? = null
    private var receiver: Recipient? = null

    private val qrCodeValidator = QRCodeValidator()

    /**
     * A custom getter, so a new AmountValidator is built on every read.
     */
    override val amountValidator: Validator<Double> get() = AmountValidator().withRange(amountRange)
    override val receiverNumberValidator: Validator<String> get() = AgentNumberValidator()
    fun validateQrCode(unvalidatedCode: String): ValidationResult = qrCodeValidator.validate(unvalidatedCode)
    fun parseCode(validatedCode : String): QRCode {

        return QRCodeParser().toQRCode(validatedCode)
    }
    /**
     * Wraps the typed text as the first MerchantNumber argument, with empty second and third
     * arguments, and marks it VALID without any check.
     */
    fun validateNumberCode(unvalidatedCode : String): ValidatedField<Code>{
        return UnvalidatedField<Code>(MerchantNumber(unvalidatedCode,"","")).
                validatedBy { VALID }
    }
    /**
     * Sends the session token with the code as utilityRef; a missing merchant name or location in
     * the reply becomes "?".
     */
    fun lookMerchantUp(code: String): Observable<MerchantLookupResponse> {
        val parameters = MerchantLookupRequestParameters(
                sessionToken = dependencies.preferences.retrieveToken(),
                utilityRef = code
        )
        return dependencies.api.getMerchantInfo(parameters)
                .map { MerchantLookupResponse(
                        name = it.merchantName ?: "?",
                        location = it.location ?: "?"
                )
                }
    }
    fun submitData(code: Code): CodeFormContent {
        this.code = code
        // This when is used as a value, so it must cover every CodeType, and a new enum entry
        // needs a branch here.
        return when (code.type) {
            CodeType.NUMBER -> {
                // The cast requires every Code reporting NUMBER to be a MerchantNumber; otherwise
                // it throws ClassCastException, and the QR branch below has the same rule.
                val number = code as MerchantNumber
                receiver = Recipient(number.merchantName, number.merchantId)
                CodeFormContent(
                        recipient = receiver!!,
                        location = code.location,
                        receiverNumber = UnvalidatedField(number.merchantId).validatedBy { VALID },
                        amount = UnvalidatedField(0.0),
                        description = UnvalidatedField("")
                )
            }
            CodeType.QR -> {
                val qrCode = code as QRCode
                // May store null when the QR code has no amount; the form then shows 0.0.
                amount = qrCode.amount
                receiver = Recipient(qrCode.merchantName, qrCode.merchantId)
                CodeFormContent(
                        recipient = receiver!!,
                        location = code.location,
                        receiverNumber = UnvalidatedField("").validatedBy { VALID },
                        amount = UnvalidatedField(qrCode.amount ?: 0.0),
                        description = UnvalidatedField("")
                )
            }
        }

    }

    override fun submitForm(formContent: FormContent): Observable<SubmitFormResponse> {
        // Overwrites any amount taken from the QR code, so the user's entry wins.
        amount = formContent.amount.content

        description = formContent.description.content

        // The fee is fixed at 0.0, so the total equals the amount (250.0 gives a total of 250.0);
        // missing values become "?" or 0.0.
        return Observable.just(SubmitFormResponse(
                receiverNumber = receiver?.number ?: "?",
                receiverName = receiver?.fullName ?: "?",
                amount = amount ?: 0.0,
                fee = 0.0,
                total = amount ?: 0.0,
                description = description,
                location = code?.location ?: "?"

        ))
    }

    override fun submitFormTopUp(formContent: FormContentTopUp): Observable<SubmitFormResponse> {
        TODO("not implemented")
    }

    override fun submitTransaction(pin: String, currentSummary: TransactionConfirmViewState?): Observable<MoneyTransferResult> {
        if (code == null) {
            error("Serious implementation error! Impossible to submit transaction when code is null!")
        }
        // code is a mutable property, so Kotlin cannot smart-cast it, which is why each branch
        // casts explicitly.
        val utilityRef = when (code) {
            is QRCode -> {
                (code as QRCode).raw
            }
            is MerchantNumber -> {
                (code as MerchantNumber).merchantId
            }
            else -> return Observable.empty()
        }
        // Example: amount 100.0 from submitForm is used even if the summary holds another value;
        // the summary amount is used only when the stored amount is null.
        val amount = this.amount ?: currentSummary?.amount
        return ifAreValid(utilityRef, amount) { ref, am ->
            makePayment(pin, ref, am).map {
                // A missing transaction id becomes "?".
                MoneyTransferResult(
                        it.telepinTransactionId ?: "?",
                        it.description,
                        it.transactionDate
                )
            }
        }
    }

    /**
     * Both QR and number payments go through payWithQrCode; the arguments are positional, with the
     * token, pin, amount and utility reference filled and two slots left null.
     */
    private fun makePayment(pin: String, utilityRef: String, amount: Double): Observable<QrCodePaymentResponse> =
            dependencies.api.payWithQrCode(
                    QrCodePaymentRequestParameters(
                            dependencies.preferences.retrieveToken(),
                            pin,
                            amount,
                            null,
                            utilityRef,
                            null
                    )
            )

}
