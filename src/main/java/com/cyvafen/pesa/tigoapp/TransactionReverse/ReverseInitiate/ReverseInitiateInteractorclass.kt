/*
 * Implements the reversal interactor by wrapping the raw TigoApi and the user preferences in a
 * UserInteractiveApiService. The reversal request, API state stream and error-reaction
 * subscription all go through that one wrapper instance. reversalInitiate builds the request from
 * the stored token and the caller's values, then returns the wrapper's Observable. PIN checks use
 * a validator whose length comes from a resource integer.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

import android.content.Context

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateParamenetes
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.PinValidator

import io.reactivex.Observable

class ReverseInitiateInteractorclass(api: TigoApi,
                            private val preferences: UserPreferences,
                            context: Context) : ReverseInitiateInteractor {

    override fun reversalInitiate(PINCode: String, TransactionID:String, CallbackToken: String, ReceiverNo: String, Amount: String): Observable<ReverseInitiateResponse> {
        // The token is read from preferences on every call. The arguments are reordered for the
        // request as token, transaction id, callback token, PIN, receiver number, amount.
        return api.getReverseInitiate(ReverseInitiateParamenetes(preferences.retrieveToken(), TransactionID, CallbackToken, PINCode, ReceiverNo, Amount))

    }

    override fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>) {
        api.subscribeToApiErrorReactions(apiErrorReactions)
    }

    override val getApiStates: Observable<ApiState>
        get() = api.getApiStates
    override fun validatePin(pin: String) = pinValidator.validate(pin)

    /**
     * Inside this initializer, api means the constructor's TigoApi parameter. Everywhere else in
     * the class, api means this wrapper property, which shadows that parameter.
     */
    private val api = UserInteractiveApiService(api, preferences)
    /**
     * The required PIN length comes from the pinLength integer resource and is read once, when the
     * interactor is built.
     */
    private val pinValidator=PinValidator(context.resources.getInteger(R.integer.pinLength))
    private val emailValidator = EmailValidator()

}
