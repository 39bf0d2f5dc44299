/*
 * Lets the user start a code payment by picking a code type, scanning a QR code or typing a
 * merchant number, and then navigates to the payment screen. User actions go into PublishSubjects
 * that the presenter reads through the view's Intentions methods once onResume binds it. The
 * presenter sends back view states, which render turns into dialogs, loading or error UI and
 * one-shot actions; the fragment confirms each action through a "consumed" subject. Scan results
 * arrive in onActivityResult, which runs before onResume, so they are stored in pending fields and
 * replayed after binding. When the services report the government QR flow, the scanned JSON is
 * parsed into a GovermentQRCodeTag and the user is sent to a separate screen without going through
 * the presenter.
 */
package com.cyvafen.pesa.codes

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.fasterxml.jackson.core.type.TypeReference
import com.google.zxing.integration.android.IntentIntegrator
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.billpay.CaptureGovementActivityPortrait
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag
import com.cyvafen.pesa.domain.codes.Code
import com.cyvafen.pesa.domain.codes.CodePaymentInteractor
import com.cyvafen.pesa.domain.codes.CodeType
import com.cyvafen.pesa.domain.codes.initiator.CodeTypeSelectionState
import com.cyvafen.pesa.domain.codes.initiator.DialogState
import com.cyvafen.pesa.domain.codes.initiator.EnterMerchantNumberState
import com.cyvafen.pesa.domain.codes.initiator.IncorrectCodeState
import com.cyvafen.pesa.domain.codes.initiator.NoDialogState
import com.cyvafen.pesa.domain.codes.initiator.PaymentInitiatorPresenter
import com.cyvafen.pesa.domain.codes.initiator.PaymentInitiatorView
import com.cyvafen.pesa.domain.codes.initiator.PaymentInitiatorViewState
import com.cyvafen.pesa.domain.codes.initiator.TryAgainMode
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.logWarning
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.transfers.CodePaymentDependencies
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import org.json.JSONObject

class PaymentInitiatorFragment : RxFragment<PaymentInitiatorView, PaymentInitiatorViewState>(),
    PaymentInitiatorView {

    companion object {
        val FRAGMENT_TAG = "PaymentInitiatorFragment"
    }

    /**
     * Logging tag; each method derives its own method-scoped tag from it.
     */
    private val tag = Tag(Layer.VIEW, this)

    /**
     * Scanned code content waiting to be emitted in onResume. Null means nothing is pending. It is
     * cleared after one emission so the same scan is never replayed twice.
     */
    private var pendingProceedToPaymentAfterScan: String? = null

    /**
     * Set when the scanner returns ASK_FOR_CODE_RESULT and turned into a manual-entry prompt in
     * the next onResume.
     */
    private var pendingPromptForManualCodeEntry: Boolean = false

    /**
     * Handed to handleApiState as the observer for the user's reactions to API error dialogs.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()

    private val promptCodeTypeSelectionIntentions = PublishSubject.create<Unit>()

    private val promptManualCodeEntryIntentions = PublishSubject.create<Unit>()

    private val codeTypeSelectionIntentions = PublishSubject.create<CodeType>()

    private val proceedToPaymentAfterScanCodeIntentions = PublishSubject.create<String>()

    private val proceedToPaymentAfterCodeInputIntentions = PublishSubject.create<String>()

    /**
     * Emitted by performActionsIfRequired right after it acts on getProceedToPayment, to signal
     * that the navigation has been done.
     */
    private val proceedToPaymentConsumedIntentions = PublishSubject.create<Unit>()

    /**
     * Emitted right after the scanner is launched, to signal that the initiateQrScan request has
     * been carried out.
     */
    private val initiateQrScanIntentionsConsumed = PublishSubject.create<Unit>()

    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    private val operationCancelledIntentions = PublishSubject.create<Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, with its subjects and pending fields, alive across configuration
        // changes.
        retainInstance = true
    }

    /**
     * Restores saved state from its JSON string with the shared parser. The anonymous
     * TypeReference keeps the full target type for Jackson.
     */
    override val deserializeState: (serializedState: String) -> PaymentInitiatorViewState
        get() = { serialized ->
            ParserProvider.getInstance().readValue(serialized,
                object : TypeReference<PaymentInitiatorViewState>() {
                })
        }

    /**
     * Builds the presenter on the main-thread scheduler. The interactor's dependencies and its
     * allowed amount range come from services and cached parameters, and the message for
     * incompatible codes comes from resources.
     */
    override val createPresenter: (initialState: PaymentInitiatorViewState?) -> RxPresenter<PaymentInitiatorView, PaymentInitiatorViewState>
        get() = { initialState ->
            PaymentInitiatorPresenter(
                scheduler = AndroidSchedulers.mainThread(),
                interactor =
                fromServices {
                    CodePaymentInteractor(
                        dependencies = CodePaymentDependencies(
                            resources = this@PaymentInitiatorFragment.resources,
                            apiService = api,
                            preferences = preferences,
                            parameters = getCachedParameters
                        ),
                        amountRange = getCachedParameters.codePaymentAmountRange
                    )
                },
                incorrectQrCodeMessage = getString(R.string.this_code_is_not_compatible_or_is_corrupted)
            )
        }

    override fun onResume() {
        super.onResume()

        // The local copy lets the `is` check smart-cast to PaymentInitiatorPresenter, which a
        // mutable property would not allow.
        val presenter = presenter

        if (presenter is PaymentInitiatorPresenter) {
            presenter.bindIntentions(
                view = this,
                viewState = lastState
            )
        } else {
            logError(tag.method("onResume")) {
                "Implementation error! Presenter should be of type ${PaymentInitiatorPresenter::class.java.simpleName}, " +
                        "but it was ${this.presenter.javaClass.simpleName}"
            }
        }

        // Replayed only after bindIntentions. A PublishSubject drops items emitted while nothing
        // is subscribed, so emitting in onActivityResult would lose the scan.
        pendingProceedToPaymentAfterScan?.let { paymentCode ->
            proceedToPaymentAfterScanCodeIntentions.onNext(paymentCode)
            pendingProceedToPaymentAfterScan = null
        }

        if (pendingPromptForManualCodeEntry) {
            promptManualCodeEntryIntentions.onNext(Unit)
            pendingPromptForManualCodeEntry = false
        }
    }

    /**
     * Removes the API dialog, the loading view and any activity dialog before pausing, so none of
     * them stays on screen while the fragment is not bound.
     */
    override fun onPause() {
        apiDialog.dismiss()
        inMainActivity {
            findViewById<View>(R.id.loading).hide()
            dismissDialog()
        }
        super.onPause()
    }

    /**
     * Public entry point: clears any open dialog, then asks the presenter to show code type
     * selection.
     */
    fun initiateFlow() {
        inMainActivity { dismissDialog() }
        promptCodeTypeSelectionIntentions.onNext(Unit)
    }

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> {
        return apiErrorReactionIntentions.hide()
    }

    override fun promptCodeTypeSelectionIntentions(): Observable<Unit> {
        return promptCodeTypeSelectionIntentions.hide()
    }

    override fun promptManualCodeEntryIntentions(): Observable<Unit> {
        return promptManualCodeEntryIntentions.hide()
    }

    override fun codeTypeSelectionIntentions(): Observable<CodeType> {
        return codeTypeSelectionIntentions.hide()
    }

    override fun proceedToPaymentAfterScanCodeIntentions(): Observable<String> {
        return proceedToPaymentAfterScanCodeIntentions.hide()
    }

    override fun proceedToPaymentAfterCodeInputIntentions(): Observable<String> {
        return proceedToPaymentAfterCodeInputIntentions.hide()
    }

    override fun proceedToPaymentConsumedIntentions(): Observable<Unit> {
        return proceedToPaymentConsumedIntentions.hide()
    }

    override fun initiateQrScanIntentionsConsumed(): Observable<Unit> {
        return initiateQrScanIntentionsConsumed.hide()
    }

    override fun operationCancelledIntentions(): Observable<Unit> {
        return operationCancelledIntentions.hide()
    }

    override fun render(viewState: PaymentInitiatorViewState) {
        super.render(viewState)

        // The dialog is drawn only when showDialogState is set; otherwise any open dialog is
        // closed.
        if (viewState.showDialogState) {
            renderDialogState(viewState.dialogState, viewState.validatedCode)
        } else {
            inMainActivity { dismissDialog() }
        }

        // Loading and error UI are driven by currentApiState. Error dialog choices flow back
        // through apiErrorReactionIntentions.
        handleApiState(
            context = context,
            tag = tag.method("render"),
            apiState = viewState.currentApiState,
            loadingView = fromMainActivity { findViewById<View>(R.id.loading) },
            apiErrorReactionsObserver = apiErrorReactionIntentions,
            dialog = apiDialog
        )

        // Runs last, so any navigation happens after the dialog and API UI have been updated for
        // this state.
        performActionsIfRequired(viewState)
    }

    private fun performActionsIfRequired(viewState: PaymentInitiatorViewState) {
        // The branches are checked in order. If both flags are set, the scan starts and payment
        // waits for a later render.
        when {
            viewState.initiateQrScan -> {
                val integrator = IntentIntegrator.forSupportFragment(this)
                integrator.setBeepEnabled(false)
                // The government QR flow uses its own capture activity; every other flow uses the
                // standard portrait scanner.
                if(fromServices { getisGovtQR }){ // Change Scanner UI based on flow
                    integrator.setCaptureActivity(CaptureGovementActivityPortrait::class.java)
                } else {
                    integrator.setCaptureActivity(CaptureActivityPortrait::class.java)
                }
                integrator.initiateScan()
                initiateQrScanIntentionsConsumed.onNext(Unit)
            }

            // Assumes validatedCode is non-null whenever proceed-to-payment is true; otherwise
            // `!!` throws. Consumption is signalled before navigating.
            viewState.getProceedToPayment() -> {
                logDebug(tag.method("performActionsIfRequired")) {
                    "Proceeding to payment with ${viewState.validatedCode!!.content}"
                }
                proceedToPaymentConsumedIntentions.onNext(Unit)

                inMainActivity {
                    navigator.goTo(
                        apiResponseName = getString(R.string.api_name_qr_payment),
                        payload = viewState.validatedCode!!.content
                    )
                }
            }

        }
    }

    private fun renderDialogState(
        dialogState: DialogState,
        validatedCode: ValidatableField<Code>?
    ) = inMainActivity {
        when (dialogState) {
            NoDialogState -> dismissDialog()
            // Dialog callbacks push straight into the subjects through method references, so a
            // selection or a cancel reaches the presenter as an intention.
            CodeTypeSelectionState -> showDialog(
                CodeTypeSelectionDialog(
                    context = context,
                    onCodeTypeSelected = codeTypeSelectionIntentions::onNext,
                    onCancelled = operationCancelledIntentions::onNext
                )
            )

            // Outside the government flow this shows the merchant number dialog. In the government
            // flow nothing is shown, and navigation happens only while getisGovtQRCalled is true.
            EnterMerchantNumberState -> {
                val context = context
                if(!context.fromServices { getisGovtQR }){
                    showDialog(
                        MerchantNumberInputDialog(
                            context = context,
                            validatedCode = validatedCode,
                            onNumberSubmitted = proceedToPaymentAfterCodeInputIntentions::onNext,
                            onCancelled = operationCancelledIntentions::onNext
                        )
                    )
                }
                // QR Manual Enter flow
                else {
                    if (this.fromServices { getisGovtQRCalled }) {
                        // The flag is reset before navigating, so a later render in this same
                        // state does nothing until the flag is set again.
                        this.fromServices { setCachedisGovtQRCalled(false) }
                        this.fromServices {
                            // Only the configured name and code are filled in; the amount slot is
                            // null because nothing has been scanned.
                            setGovermentQRCodeTagData(
                                GovermentQRCodeTag(
                                    getCachedParameters.govtQRConfig?.name,
                                    null, getCachedParameters.govtQRConfig?.Code
                                )
                            )
                        }
                        val navigator: Navigator = fromMainActivity { navigator }
                        navigator.goTo(
                            apiResponseName = getString(R.string.api_name_govement_qr_code_manual),
                            payload = null
                        )
                    }
                }
            }

            is IncorrectCodeState -> showDialog(dialogState.toIncorrectCodeDialog())
        }
    }

    /**
     * Turns the error state into a dialog. Try again maps REENTER_MERCHANT to NUMBER and RESCAN_QR
     * to QR; DISABLED gives null, so nothing is emitted.
     */
    private fun IncorrectCodeState.toIncorrectCodeDialog(): IncorrectCodeDialog = IncorrectCodeDialog(
        context = context,
        titleText = message,
        tryAgainMode = tryAgainMode,
        onTryAgain = {
            tryAgainMode.let {
                when (it) {
                    TryAgainMode.REENTER_MERCHANT -> CodeType.NUMBER
                    TryAgainMode.RESCAN_QR -> CodeType.QR
                    TryAgainMode.DISABLED -> null
                }
            }?.let(codeTypeSelectionIntentions::onNext)
        },
        onEnterMerchantNumber = { codeTypeSelectionIntentions.onNext(CodeType.NUMBER) }
    )

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val tag = tag.method("onActivityResult")

        // Checked apart from the request code, so a manual-entry request is recorded even when the
        // request code is not the scan's.
        if(resultCode == CaptureActivityPortrait.ASK_FOR_CODE_RESULT){
            logDebug(tag){ "Finished an attempt of scanning a QR code, user requested manual code enty" }
            pendingPromptForManualCodeEntry = true
        }

        // Only scanner results are handled here; any other request goes to the superclass after a
        // warning.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            logDebug(tag){ "Finished an attempt of scanning a QR code..." }
            handleQrCodeScanResult(requestCode, resultCode, data, tag)
        } else {
            logWarning(tag) {
                "Detected an unrecognized activity result, not handled by this Fragment. " +
                        "Request code: $requestCode, result code: $resultCode."
            }

            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun handleQrCodeScanResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        here: Tag
    ) {
        // Closes any open dialog before the result is acted on.
        inMainActivity { dismissDialog() }

        // Returns null when the request code is not the scanner's, and a result with null contents
        // when scanning was cancelled.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)

        if (result == null) {
            logWarning(here) { "No result detected - possibly request or result codes got messed up?" }
        }
        // Cancelled flow
        else if (result.contents == null) {
            logDebug(here) { "No result detected - apparently user cancelled scanning the QR code." }
        }
        // QR callback and flow init
        else {
            logDebug(here) { "QR code has been scanned successfully and will be processed further: ${result.contents}" }
            val context = context
            if(!context.fromServices { getisGovtQR }){
                // Outside the government flow the content is only stored; onResume passes it to
                // the presenter.
                pendingProceedToPaymentAfterScan = result.contents
            } else {
                try {
                    // Typographic double quotes are replaced with straight ones so JSONObject can
                    // parse them.
                    val jsonObjStr = result.contents.toString().replace("\u201D", "\"").replace("\u201C", "\"")
                    val jsonObj = JSONObject(jsonObjStr)
                    var instituteName: String
                    var payerName: String? = null
                    // "billRsv01" holds the institute name, optionally followed by "|" and the payer name
                    var taxID = jsonObj.get("billRsv01").toString()
                    // For "X|Y" taxID becomes "X" and payerName "Y". Any parts after the second
                    // are ignored, and without "|" payerName stays null.
                    if(taxID.contains("|")) {
                        val arrTxId = taxID.split("|")
                        taxID = arrTxId[0]
                        payerName = arrTxId[1]
                    }
                    // JSONObject.get throws when a key is missing, which sends the whole parse to
                    // the catch below.
                    val amount = jsonObj.get("amount").toString()
                    val receiverId = jsonObj.get("shortCode").toString()
                    val expDate = jsonObj.get("billExprDt").toString()
                    val billRef = jsonObj.get("billReference").toString()
                    val invRef = jsonObj.get("opType").toString()
                    val invCcy = jsonObj.get("billCcy").toString()
                    val billPaymentOpt = jsonObj.get("billPayOpt").toString()
                    // The institute name is the first part of billRsv01.
                    instituteName = taxID

                    fromServices {
                        setGovermentQRCodeTagData(GovermentQRCodeTag(
                            instituteName, amount, receiverId,
                            expDate, billRef, invRef, invCcy, billPaymentOpt,payerName))
                    }
                    // Navigation goes straight to the government QR screen with a null payload;
                    // the parsed data travels through the services instead.
                    val navigator: Navigator = fromMainActivity { navigator }
                    val paymentCode = getString(R.string.api_name_govement_qr_code)
                    navigator.goTo(paymentCode, null)
                } catch (e: Exception){
                    inMainActivity {
                        Toast.makeText(
                            this,
                            getString(R.string.this_code_is_not_compatible_or_is_corrupted),
                            Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

}
