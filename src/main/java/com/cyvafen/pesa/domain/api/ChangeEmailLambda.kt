/*
 * Adapts the email change call to a function taking the API and parameters, yielding its status
 * Observable unchanged.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.ChangeEmailParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus

import io.reactivex.Observable

internal object ChangeEmailLambda : (TigoApi, ChangeEmailParameters) -> Observable<ResponseStatus> {

    override fun invoke(api: TigoApi, parameters: ChangeEmailParameters): Observable<ResponseStatus> {
        return api.changeEmail(parameters)
    }

}
