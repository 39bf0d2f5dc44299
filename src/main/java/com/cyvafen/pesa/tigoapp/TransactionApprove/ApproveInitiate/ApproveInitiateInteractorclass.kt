/*
 * Implements the approve-initiate interactor by packing the caller's six strings into one
 * ApproveInitiateParamenetes request, along with the session token read from preferences at call
 * time. The request is sent through a UserInteractiveApiService. That service also carries the API
 * state stream and the error-reaction subscription, which this class only forwards. PIN checks use
 * a PinValidator sized from the app's pinLength integer resource.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

import android.content.Context

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.ApproveInitiateParamenetes
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

class ApproveInitiateInteractorclass(
        api: TigoApi,
        private val preferences: UserPreferences,
        context: Context
) : ApproveInitiateInteractor {
    private val api = UserInteractiveApiService(api, preferences)
    /**
     * The expected PIN length is read once, at construction, and this is the only use of the
     * Context.
     */
    private val pinValidator: PinValidator = PinValidator(context.resources.getInteger(R.integer.pinLength))
    private val emailValidator: EmailValidator = EmailValidator()

    override fun approveInitiate(PINCode: String, TransactionID: String, CallbackToken: String, IsRejection: String, SenderNo: String, Amount: String): Observable<ReverseInitiateResponse> {
        // The token is fetched on each call, so a token saved after construction is still used;
        // validatePin is not applied here.
        return this.api.getApproveInitiate(ApproveInitiateParamenetes(
                sessionToken = preferences.retrieveToken(), transactionID = TransactionID, callbackToken = CallbackToken, PINCode = PINCode, isRejection = IsRejection, SenderNo = SenderNo, amount = Amount))
    }

    override fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>) {
        this.api.subscribeToApiErrorReactions(apiErrorReactions)
    }

    override val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    override fun validatePin(pin: String): ValidationResult = pinValidator.validate(pin)

}
