package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

import android.content.Context
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.CANCEL
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.fromServices
import io.reactivex.Scheduler

class eStatementPurchasePresenter(scheduler: Scheduler? = null,
                               private val interactor: eStatementPurchaseInteractor,
                               private val context: Context,
                               private val initialState: EstatementPurchaseViewState? = null)
    : RxPresenter<eStatementPurchaseView, EstatementPurchaseViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)
    /**
     * Starts true and turns false, never back, once a purchase request is about to be made.
     */
    private var isRequestingFee = true

    override fun bindIntentions(view: eStatementPurchaseView) {
        val tag = tag.method("bindIntentions")


        // Validate pins client-side.
        val validatedPins =
        view.statementIntentions
            .doOnNext { logDebug(tag) { "Check balance submitted" } }
            .map { ValidatedField.validatedBy(it, interactor::validatePin) }

        // Queries the e-mail validation status; the results are not used.
        if (fromServices(context) { geteStatementItem.isvalidEmail == null })
            fromServices(context) { geteStatementItem.isvalidEmail == false }

        // validatedPins is subscribed once per merged branch, so validatePin and its log run once
        // for each branch per submitted pin.
        val checkBalanceSubmissions =
        validatedPins
            // Only proceed when the stored e-mail has been validated.
            .filter { fromServices(context) { geteStatementItem.isvalidEmail == true } }
            // Only for pins to which the validation succeeded...
            .filter { it.validationResult == VALID }
        // ... make an API request to purchase the e-statement.
            .doOnNext { logDebug(tag) { "Pin validation succeeded, executing API request..." } }
            .doOnNext { isRequestingFee = false }
            .concatMap {
                // concatMap runs purchases one after another; a later pin waits until the earlier
                // request stream completes. E-mail, filetype and callback are read at each
                // submission and must be non-null, or the stream throws.
                interactor.planeStatementPurchase(
                    pinCode = it.content, emailId = fromServices(context){geteStatementItem.email!!},
                    chooseFileType = fromServices(context){geteStatementItem.filetype!!},requestType = fromServices(context){geteStatementItem.callback!!}
                )
            }
            // Return the result for display.
            .map<PartialState> { DisplayResult(it) }

        // Handle invalid pin submissions by displaying an error message on the pin input field.
        val failedValidationResults =
            validatedPins
                .filter { it.validationResult != VALID }
                .doOnNext { logDebug(tag) { "Pin validation failed, preparing state with error..." } }
                .map { DisplayPinError(it) }

        // Update the model state
        val successValidationResults =
            validatedPins.filter { it.validationResult == VALID }
                .map { UpdatePin(it) }


        // Display the api processing state to the user.
        val apiStates =
            interactor.getApiStates
                .doOnNext { logDebug(tag) { "Got api state $it" } }
                .map { DisplayApiState(it) }

        // Cancel the operation.
        val operationCancelled =
            view.apiErrorReactionIntentions().filter {
                // CANCEL backs out of the screen only until the first valid pin with a validated
                // e-mail has reached the purchase request; after that, the interactor alone
                // handles CANCEL.
                it == CANCEL && isRequestingFee}
                .map { BackOutOfScreen() }


        // Subscribe to api error reactions and tell interactor what to do with them.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())
        // Prepare a composite observable from all consumer flows.
        // Use it to calculate each valid state from previous states and consumer events.
        val getresult = checkBalanceSubmissions
            .mergeWith(successValidationResults)
            .mergeWith(failedValidationResults)
            .mergeWith(apiStates)
            .mergeWith(operationCancelled)
            .doOnNext { logDebug(tag) { "Passing partial state $it to view" } }

        // Combine the partialState stream with the state model and push states to the view.
        val disposable = getresult
            .scan(initialState ?: this.getInitialState()) { full, partialState ->
                logDebug(tag) { "Merging state:\n$full\nwith partial state:\n$partialState" }
                // Each partial state is folded onto the previous full state; the seed is the
                // passed initialState, or the default when none is given.
                full + (partialState)
            }
            .subscribe { pushState(it) }
        disposable.watchLifecycle()
    }

    /**
     * Default start: pin entry step with an empty, not yet validated pin.
     */
    private fun getInitialState(): EstatementPurchaseViewState {
        return EstatementPurchaseViewState(
            currentStep = Step.DISPLAY_PIN_SUBMISSION,
            pin = UnvalidatedField("")
        )
    }
}
