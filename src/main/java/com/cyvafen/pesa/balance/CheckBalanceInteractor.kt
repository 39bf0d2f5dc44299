/*
 * Carries out balance checks for the presenter. It wraps TigoApi in UserInteractiveApiService
 * together with the stored preferences, and each request sends the saved session token along with
 * the PIN. The first balance entry in the response becomes the result. API states and error
 * reactions pass straight through to the wrapped service, and PINs are validated against a length
 * taken from resources.
 */
package com.cyvafen.pesa.balance

import android.content.Context
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.CheckBalanceRequestParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.balance.BalanceInteractor
import com.cyvafen.pesa.domain.balance.CheckBalanceResult
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.PinValidator
import io.reactivex.Observable

class CheckBalanceInteractor(api: TigoApi,
                             override val parameters: Parameters,
                             private val preferences: UserPreferences,
                             context: Context)
    : BalanceInteractor {

    private val api = UserInteractiveApiService(api, preferences)
    /**
     * The required PIN length comes from the pinLength integer resource.
     */
    private val pinValidator = PinValidator(context.resources.getInteger(R.integer.pinLength))

    override fun checkBalance(pin: String) =
        api.checkBalance(CheckBalanceRequestParameters(
            sessionToken = preferences.retrieveToken(),
            pin = pin))
            .map {
                // Only the first balance entry is used. If the list or its balance is null,
                // error() throws IllegalStateException inside map, and an empty list throws on
                // get(0). In both cases RxJava turns the exception into an onError on the returned
                // stream.
                CheckBalanceResult(balance = it.balance?.get(0)?.balance ?: error("Implementation error. Null balance should be caught on ApiService level"))
            }

    /**
     * Error reactions go to the wrapped service, which uses them for its retry and error handling.
     */
    override fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>) {
        api.subscribeToApiErrorReactions(apiErrorReactions)
    }

    override val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    override fun validatePin(pin: String) = pinValidator.validate(pin)

}
