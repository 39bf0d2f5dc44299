/*
 * Reflects an ApiState in the UI and decides how to react when it is an error. The Context-aware
 * handleApiState drops the state when there is no Context or when the open dialog already shows an
 * equal state. Otherwise it passes the state to the view-level overload, whose onError callback
 * leads into handleApiError. handleApiError picks one of three outcomes: a silent token refresh,
 * an app reset for a deregistered device, or an error popup. A successful refresh emits RETRY to
 * the reaction observer, while a failed one re-enters handleApiError.
 */
package com.cyvafen.pesa.api

import android.content.Context
import android.view.View
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.logWarning
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.restartApp
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.OngoingState
import com.cyvafen.pesa.domain.api.errors.ApiError
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.errors.RETRY
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers

fun handleApiState(
    context: Context?, tag: Tag,
    apiState: ApiState, loadingView: View? = null,
    apiErrorReactionsObserver: Observer<ApiErrorReaction>,
    onUserReaction: (ApiErrorReaction) -> Unit = {},
    dialog: DismissableDialog<ApiErrorReactionDialog>
) {
    // Without a Context no dialog can be built, so the state is logged and dropped.
    if (context == null) return logWarning(tag) { "Context was null (Fragment not attached to an Activity?), therefore API state $apiState is discarded and not reflected in the UI. Possible edge case or an error." }

    // The check below uses ApiState equality with the dialog's errorState, so an equal error
    // emitted again does not stack a second dialog.
    val currentDialog = dialog.currentDialog

    // The same error is already being shown
    if (currentDialog?.errorState == apiState) return

    // No errorView is passed here, so only loadingView is toggled, and errors are shown through
    // the popup path.
    handleApiState(
        apiState = apiState, loadingView = loadingView,
        onError = {
            handleApiError(
                context, it,
                apiErrorReactionsObserver, onUserReaction, dialog::showDialog
            )
        }
    )
}

fun handleApiState(
    apiState: ApiState,
    loadingView: View? = null,
    errorView: View? = null,
    onError: (ErrorState) -> Unit
) {
    // Both views are updated before the early return, so a non-error state still hides or shows
    // them.
    loadingView?.onlyShowIf(apiState is OngoingState)
    errorView?.onlyShowIf(apiState is ErrorState)

    if (apiState !is ErrorState) return

    onError(apiState)
}

private fun handleApiError(
    context: Context, errorState: ErrorState,
    apiErrorReactionsObserver: Observer<ApiErrorReaction>,
    onUserReaction: (ApiErrorReaction) -> Unit, dialogSetter: (ApiErrorReactionDialog) -> Unit
) = when {
    // The first matching branch wins, and an expired token is refreshed silently only when the
    // cached parameters say login is not required; otherwise it falls through to the later checks
    // and usually ends in the popup.
    ApiError.isExpiredTokenError(errorState.apiError) && context.fromServices { !getCachedParameters.getLoginRequired }
    -> silentlyRefreshToken(context, apiErrorReactionsObserver, onUserReaction, dialogSetter)

    ApiError.isDeviceDeregisteredError(errorState.apiError)
    -> resetApplication(context)

    else
    -> showErrorInPopup(
        context, dialogSetter, errorState,
        apiErrorReactionsObserver, onUserReaction
    )
}

private fun silentlyRefreshToken(
    context: Context,
    apiErrorReactionsObserver: Observer<ApiErrorReaction>,
    onUserReaction: (ApiErrorReaction) -> Unit, dialogSetter: (ApiErrorReactionDialog) -> Unit
) {
    context.fromServices {
        // Re-authenticates with the stored MSISDN, and results are observed on the main thread
        // because the callbacks may present a dialog.
        AuthenticateInteractor(api, preferences)
            .authenticate(preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    apiErrorReactionsObserver.onNext(RETRY)
                },
                {
                    // The refresh failure is wrapped as a NON_TRANSACTION ErrorState and goes
                    // through the same branching, so it can still end in a reset or a popup.
                    handleApiError(
                        context, ErrorState(it, RequestType.NON_TRANSACTION),
                        apiErrorReactionsObserver, onUserReaction, dialogSetter
                    )
                }
            )
    }
}

private fun resetApplication(context: Context) {
    // Preferences are cleared before the restart, so the relaunched process reads the cleared
    // values.
    context.fromServices { preferences.clearForDeregistration() }
    context.applicationContext.restartApp()
}

private fun showErrorInPopup(
    context: Context, dialogSetter: (ApiErrorReactionDialog) -> Unit,
    errorState: ErrorState, apiErrorReactionsObserver: Observer<ApiErrorReaction>,
    onUserReaction: (ApiErrorReaction) -> Unit
) {
    // The dialog goes through dialogSetter so that DismissableDialog holds it as currentDialog,
    // which the duplicate check in handleApiState reads.
    dialogSetter(
        ApiErrorReactionDialog.present(
            context, errorState,
            apiErrorReactionsObserver,
            onUserReaction
        )
    )
}
