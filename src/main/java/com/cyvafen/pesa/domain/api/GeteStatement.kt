/*
 * Singleton function that passes UserInfoParameters straight to TigoApi.geteStatement; it fits
 * anywhere a (TigoApi, UserInfoParameters) -> Observable function is expected.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.TigoappeStatementResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import io.reactivex.Observable

internal object GeteStatement : (TigoApi, UserInfoParameters) -> Observable<TigoappeStatementResponse> {
    override fun invoke(api: TigoApi, request: UserInfoParameters) = api.geteStatement(request)
}
