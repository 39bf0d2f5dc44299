package com.cyvafen.pesa.onboarding

import android.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.errors.CancelOnApiError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.errors.OnboardingException
import com.cyvafen.pesa.domain.onboarding.states.OnboardingInterrupt
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.api.handleApiState
import io.reactivex.subjects.PublishSubject

class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(), OnboardingView,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
        View.OnFocusChangeListener, View.OnKeyListener, android.text.TextWatcher {

    val tag = Tag(Layer.VIEW, this)

    /**
     * PublishSubject delivers only to current subscribers, so intentions emitted before a
     * subscription are dropped.
     */
    private val onboardingInterruptConsumedIntentions = PublishSubject.create<OnboardingInterrupt>()

    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    private val currentDialog = DismissableDialog<Dialog>()
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val onboardingErrorConsumedIntentions = PublishSubject.create<Unit>()

    // Mirrors the typed PIN into the six single-digit boxes and moves the focus highlight along.
    private fun focuschangeforedittext(pinText: EditText, dialog: AlertDialog) {

        pinText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Fires on every edit of the hidden PIN field. All six boxes are reset to the default
            // background first, so only one box is highlighted afterwards.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                setDefaultPinBackground(dialog.findViewById<EditText>(R.id.editTextone))
                setDefaultPinBackground(dialog.findViewById<EditText>(R.id.editTexttwo))
                setDefaultPinBackground(dialog.findViewById<EditText>(R.id.editTextthree))
                setDefaultPinBackground(dialog.findViewById<EditText>(R.id.editTextfour))
                setDefaultPinBackground(dialog.findViewById<EditText>(R.id.editTextFive))
                setDefaultPinBackground(dialog.findViewById<EditText>(R.id.editTextsix))

                // Empty input highlights box one and clears it.
                if (pinText.text.isEmpty()) {
                    setFocusedPinBackground(dialog.findViewById<EditText>(R.id.editTextone))
                    dialog.findViewById<EditText>(R.id.editTextone).setText("")
                } else if (pinText.text.length == 1) {
                    // Boxes after the newest digit are cleared, so deleting a digit also blanks
                    // the boxes past it.
                    setFocusedPinBackground(dialog.findViewById<EditText>(R.id.editTexttwo))
                    dialog.findViewById<EditText>(R.id.editTextone).setText("${pinText.text[0]}")
                    dialog.findViewById<EditText>(R.id.editTexttwo).setText("")
                    dialog.findViewById<EditText>(R.id.editTextthree).setText("")
                    dialog.findViewById<EditText>(R.id.editTextfour).setText("")
                    dialog.findViewById<EditText>(R.id.editTextFive).setText("")
                } else if (pinText.text.length == 2) {
                    setFocusedPinBackground(dialog.findViewById<EditText>(R.id.editTextthree))
                    dialog.findViewById<EditText>(R.id.editTexttwo).setText("${pinText.text[1]}")
                    dialog.findViewById<EditText>(R.id.editTextthree).setText("")
                    dialog.findViewById<EditText>(R.id.editTextfour).setText("")
                    dialog.findViewById<EditText>(R.id.editTextFive).setText("")
                } else if (pinText.text.length == 3) {
                    setFocusedPinBackground(dialog.findViewById<EditText>(R.id.editTextfour))
                    dialog.findViewById<EditText>(R.id.editTextthree).setText("${pinText.text[2]}")
                    dialog.findViewById<EditText>(R.id.editTextfour).setText("")
                    dialog.findViewById<EditText>(R.id.editTextFive).setText("")
                } else if (pinText.text.length == 4) {
                    setFocusedPinBackground(dialog.findViewById<EditText>(R.id.editTextFive))
                    dialog.findViewById<EditText>(R.id.editTextfour).setText("${pinText.text[3]}")
                    dialog.findViewById<EditText>(R.id.editTextFive).setText("")
                } else if (pinText.text.length == 5) {
                    setFocusedPinBackground(dialog.findViewById<EditText>(R.id.editTextsix))
                    dialog.findViewById<EditText>(R.id.editTextFive).setText("${pinText.text[4]}")
                    dialog.findViewById<EditText>(R.id.editTextsix).setText("")
                } else if (pinText.text.length == 6) {
                    // At six digits no box follows, so none is highlighted and the keyboard is
                    // hidden. Longer input matches no branch and leaves every box at the default
                    // background.
                    setDefaultPinBackground(dialog.findViewById<EditText>(R.id.editTextsix))
                    dialog.findViewById<EditText>(R.id.editTextsix).setText("${pinText.text[5]}")


                    hideSoftKeyboard(dialog.findViewById<EditText>(R.id.editTextsix))
                }

            }


            override fun afterTextChanged(s: Editable?) {

            }
        })
    }


    private fun renderCallSupport(viewState: OnboardingViewState) {
        currentDialog.showDialog(
                ForgotPinDialog(this,
                        R.string.forgot_your_pin,
                        viewState.supportPhoneNumber) {
                    // Emitted only when the dialog invokes its callback.
                    onboardingInterruptConsumedIntentions.onNext(OnboardingInterrupt.CALL_SUPPORT)
                })
    }

    /**
     * Does nothing when no support action bar is set.
     */
    private fun updateActionBar(viewState: OnboardingViewState) =
        supportActionBar?.let { actionBar ->
            if (viewState.actionBarVisible) {
                actionBar.setTitle(R.string.register_your_device)
                actionBar.show()
                actionBar.setDisplayShowHomeEnabled(true)
                actionBar.setDisplayHomeAsUpEnabled(true)
            } else {
                actionBar.hide()
            }
        }

    /**
     * A null exception dismisses whatever currentDialog holds. This includes the forgot-PIN
     * dialog, because both render through the same holder.
     */
    private fun renderOnboardingException(exception: OnboardingException?): Unit =
            exception?.let {
                currentDialog.showDialog(OnboardingExceptionDialog(this@OnboardingActivity,
                        it,
                        onboardingErrorConsumedIntentions::onNext))
                // Gives the let block a non-null result, so the elvis branch runs only when the
                // exception is null.
                Unit
            } ?: currentDialog.dismiss()

    private fun renderApiState(apiState: ApiState, cancelFinishes: Boolean) =
            handleApiState(tag.method("renderApiState"),
                    apiState,
                    findViewById<View>(R.id.loading),
                    apiErrorReactionIntentions,
                    {
                        // The activity finishes only when the caller allows it and the chosen
                        // reaction is a cancel. Other reactions leave the activity open.
                        if (cancelFinishes && it is CancelOnApiError) {
                            fromServices { }
                            finish()
                        }
                    },
                    apiDialog)
}
