/*
 * Shows a dialog that asks for a PIN and then displays the account balance. The dialog exposes PIN
 * submissions and API error reactions as observable intentions, and BalancePresenter, observing on
 * the main thread, binds to them and calls render with each new BalanceViewState. The view flipper
 * holds the PIN input as child 0 and the result as child 1. Besides choosing the step, render
 * hands every state's API status to handleApiState for loading and error display.
 */
package com.cyvafen.pesa.balance

import android.content.Context
import android.os.Bundle
import android.widget.Button
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.assertLayoutsInCorrectOrder
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.balance.BalancePresenter
import com.cyvafen.pesa.domain.balance.BalanceView
import com.cyvafen.pesa.domain.balance.BalanceViewState
import com.cyvafen.pesa.domain.balance.Step
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.validation.ErrorMessagesView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.check_balance_dialog.*

class CheckBalanceDialog(context: Context)
    : Dialog(context, R.layout.check_balance_dialog, R.string.check_balance),
    RenderingView<BalanceViewState>,
    BalanceView {

    private val tag = Tag(Layer.VIEW, this)
    // A PublishSubject only delivers to current subscribers, so a PIN confirmed before
    // bindIntentions subscribes is dropped.
    private val pinSubmissions = PublishSubject.create<String>()
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val apiErrorDialog = DismissableDialog<ApiErrorReactionDialog>()

    // When true, tapping the result view closes the dialog. render turns it on only for the result
    // step.
    private var dismissOnTouch = false

    private val presenter: BalancePresenter =
        BalancePresenter(
            AndroidSchedulers.mainThread(),
            context.fromServices {
                CheckBalanceInteractor(
                    api = api,
                    parameters = getCachedParameters,
                    preferences = preferences,
                    context = context)
            })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // The child order checked here must match the indices used by goTo(0) and goTo(1) in
        // render.
        flipper.assertLayoutsInCorrectOrder(
            R.id.pin_input_view,
            R.id.result)

        // The presenter renders into this dialog and also subscribes to its intention streams.
        // detachView in onSaveInstanceState undoes the attachment.
        presenter.attachView(this)
        presenter.bindIntentions(this)

        findViewById<Button>(tz.tigo.tigoshop.R.id.cancel).setOnClickListener { dismiss() }

        result.setOnClickListener { if (dismissOnTouch) dismiss() }
    }

    override fun render(viewState: BalanceViewState) {
        logDebug(tag.method("render")) { "Rendering state $viewState" }

        when (viewState.currentStep) {

            // Resets the title, error messages, background and tap behaviour, so coming back from
            // the result step restores the input screen fully.
            Step.DISPLAY_PIN_SUBMISSION -> {
                title.text = context.getText(R.string.check_balance)
                flipper.goTo(0)
                error_messages.clearErrors()
                pin_input.render(viewState.pin, error_messages, R.string.pin_in_validation_phrase)

                dialog.setBackgroundDrawable(context.resources.getDrawable(R.drawable.rounded_rectangle))

                dismissOnTouch = false
            }

            // The result step clears the title and background and hides the buttons, so a tap on
            // the result becomes the only way to close the dialog.
            Step.DISPLAY_RESULT -> {
                flipper.goTo(1)
                title.text = ""
                balance.text = viewState.balance
                dialog.setBackgroundDrawable(null)
                buttons_cancel_and_confirm.hide()

                dismissOnTouch = true
            }

            Step.BACK_OUT_OF_SCREEN -> dismiss()
        }

        // Runs for every step after the step-specific rendering. Any reaction the user picks in
        // the error dialog is pushed into apiErrorReactionIntentions.
        handleApiState(context, tag, viewState.currentApiState, loading, apiErrorReactionIntentions, dialog = apiErrorDialog)
    }

    override fun onSaveInstanceState(): Bundle {
        presenter.detachView()
        return super.onSaveInstanceState()
    }

    // Emits the raw PIN text, and no validation happens here.
    override fun onConfirmClicked() { pinSubmissions.onNext(pin_input.getText()) }

    // hide() exposes the subjects as plain Observables, so consumers cannot push values into them.
    override fun checkBalanceIntentions() = pinSubmissions.hide()

    override fun apiErrorReactionIntentions() = apiErrorReactionIntentions.hide()

}
