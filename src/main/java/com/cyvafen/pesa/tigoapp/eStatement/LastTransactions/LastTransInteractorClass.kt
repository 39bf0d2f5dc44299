/*
 * Wraps the Tigo API in a UserInteractiveApiService built with the same preferences. It exposes
 * that service's API state stream and a call that fetches the last transactions using the stored
 * token and a PIN from the caller. PIN checks go through a PinValidator sized by the constructor's
 * pinLength, so callers can validate a PIN before requesting.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.LastTransParameters
import com.cyvafen.pesa.domain.api.requests.LastTransResponse
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

class LastTransInteractorClass(
            api: TigoApi,
            pinLength: Int,
            private val preferences: UserPreferences
) : LastTransInteractor{

    private val api = UserInteractiveApiService(api, preferences)
    private val pinValidator = PinValidator(pinLength)

    val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    public override fun getLastFiveTransactions(pin: String): Observable<LastTransResponse> {
        // The token is read from preferences on each call, so a token stored after this object was
        // built is still sent.
        return api.getLastTrans(LastTransParameters(preferences.retrieveToken(), pin))
                .doOnNext {  }
    }


    // Validation
    fun validatePin(pin: String): ValidationResult = pinValidator.validate(pin)
}
