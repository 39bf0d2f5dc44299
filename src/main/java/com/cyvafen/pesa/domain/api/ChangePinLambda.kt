/*
 * Turns the PIN change call into a function of API and parameters, returning the API's status
 * Observable as is.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.ChangePinParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus

import io.reactivex.Observable

internal object ChangePinLambda : (TigoApi, ChangePinParameters) -> Observable<ResponseStatus> {

    override fun invoke(api: TigoApi, parameters: ChangePinParameters): Observable<ResponseStatus> {
        return api.changePin(parameters)
    }

}
