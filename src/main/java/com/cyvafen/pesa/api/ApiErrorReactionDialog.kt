/*
 * Dialog that shows an API error and publishes the user's choice as RETRY or CANCEL. For an
 * expired-token error it shows a re-login form prefilled with the stored phone number, and
 * confirming emits RETRY only after authentication succeeds. Otherwise confirming emits RETRY at
 * once, and any other dismissal emits CANCEL. For transaction requests, closing through this
 * class's dismiss also sends the main activity back to the money tab root.
 */
package com.cyvafen.pesa.api

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.support.annotation.StringRes
import android.widget.TextView
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.errors.ApiError
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.errors.CANCEL
import com.cyvafen.pesa.domain.api.errors.RETRY
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class ApiErrorReactionDialog(context: Context, val errorState: ErrorState, @StringRes titleId: Int?,
                             private val refreshToken: Boolean = ApiError.isExpiredTokenError(errorState.apiError)) :
        Dialog(context, contentId = if (refreshToken) R.layout.api_error_relogin_dialog else R.layout.api_error_reaction_dialog,
               titleId = titleId,
               dialogButtonsSetup = dialogButtonsFor(errorState, refreshToken)) {

    init {
        // Only the re-login variant is made cancelable; the other variants get
        // setCancelable(false).
        setCancelable(refreshToken)
    }

    companion object {

        fun present(context: Context, errorState: ErrorState, reactionObserver: Observer<ApiErrorReaction>,
                    onUserReaction: (ApiErrorReaction) -> Unit = {}): ApiErrorReactionDialog {
            // The expired-token dialog gets no title; every other error gets the dear_customer
            // title.
            return ApiErrorReactionDialog(context, errorState, if (ApiError.isExpiredTokenError(errorState.apiError)) null else R.string.dear_customer)
                    .also {
                        // The observer is attached before show, because a PublishSubject does not
                        // replay reactions emitted before subscription; onUserReaction runs before
                        // the observer sees each reaction.
                        it.apiErrorReactions.doOnNext { reaction -> onUserReaction(reaction) }.subscribe(reactionObserver)
                        it.show()
                    }
        }

        /**
         * An expired token gives a single "log in" button; a retryable error gives "try again";
         * any other error gets only a cancel button labelled "OK".
         */
        fun dialogButtonsFor(errorState: ErrorState, refreshToken: Boolean) =
                if (refreshToken) DialogButtonsSetup(confirmButtonTextId = R.string.log_in)
                else if (errorState.isRetryAllowed()) DialogButtonsSetup(confirmButtonTextId = R.string.try_again)
                else DialogButtonsSetup(showButtons = ButtonSetup.ONLY_CANCEL, cancelButtonTextId = R.string.ok)

    }

    /**
     * hide() returns a read-only view, so callers can observe reactions but cannot push them.
     */
    val apiErrorReactions: Observable<ApiErrorReaction> get() = userReactions.hide()

    private val userReactions = PublishSubject.create<ApiErrorReaction>()
    private val subscription = CompositeDisposable()

    private val tag = Tag(Layer.UNSPECIFIED, this)
    /**
     * Set once RETRY has been emitted, so the following dismiss does not also emit CANCEL.
     */
    private var confirmClicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The message goes to a different TextView depending on which layout the constructor
        // picked.
        findViewById<TextView>(if (refreshToken) R.id.login_message else R.id.message).text =
                getErrorMessageFor(errorState.apiError) + addDebugMessage()
        if (refreshToken) {
            findViewById<CaptionedSubmission>(R.id.login_phone_number).setText(fromServices(context) { preferences.retrieveMsisdn() })
        }
    }

    override fun onConfirmClicked() {
        if (refreshToken) {
            val phoneNumber = findViewById<CaptionedSubmission>(R.id.login_phone_number)!!
            val pin = findViewById<PinSubmission>(R.id.login_pin_code)!!
            // doOnSubscribe registers the request so dismiss can dispose it. After the first
            // success, take(1) completes, and super.dismiss closes the dialog without this class's
            // dismiss, so no CANCEL and no navigation happen.
            fromServices(context) { AuthenticateInteractor(api, preferences) }
                    .authenticate(phoneNumber.text, pin.getText())
                    .doOnSubscribe { subscription.add(it) }
                    .doOnNext { logDebug(tag) { "New token successfully retrieved" } }
                    .map { RETRY }
                    .take(1)
                    .doOnComplete { super.dismiss() }
                    .subscribe(userReactions)
        } else {
            userReactions.onNext(RETRY)
            // The flag must be set before dismiss runs, because dismiss checks it to decide on
            // CANCEL.
            confirmClicked = true
            this@ApiErrorReactionDialog.dismiss()
        }
    }

    override fun dismiss() {
        if (!confirmClicked) userReactions.onNext(CANCEL)
        // Disposes any authentication still in flight.
        subscription.clear()
        // Walks the ContextWrapper chain to the first Activity, or uses the context itself, then
        // navigates for both RETRY and CANCEL.
        if (errorState.requestType == RequestType.TRANSACTION) (generateSequence(context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity } ?: context).inMainActivity { navigator.goToRoot(Navigator.MONEY_TAB) }
        super.dismiss()
    }

    /**
     * A new provider is built on each call, from the dialog's current resources.
     */
    private fun getErrorMessageFor(error: Throwable) = ApiErrorMessageProvider(context.resources).getLocalizedMessage(error)

    private fun addDebugMessage(): String {
        return ""
    }

}
