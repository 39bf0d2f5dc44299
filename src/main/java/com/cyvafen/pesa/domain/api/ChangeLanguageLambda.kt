/*
 * Exposes the language change call as a singleton function object; being an object, it holds no
 * state between calls.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus

import io.reactivex.Observable

internal object ChangeLanguageLambda : (TigoApi, ChangeLanguageParameters) -> Observable<ResponseStatus> {

    override fun invoke(api: TigoApi, parameters: ChangeLanguageParameters): Observable<ResponseStatus> {
        return api.changeLanguage(parameters)
    }

}
