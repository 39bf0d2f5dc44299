/*
 * Stateless singleton function that forwards a UserInfoParameters request to
 * TigoApi.getUserInformation and returns its Observable unchanged; it is called as
 * GetUserInformation(api, request).
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import io.reactivex.Observable

internal object GetUserInformation : (TigoApi, UserInfoParameters) -> Observable<PersonalinfoResponse> {
    override fun invoke(api: TigoApi, request: UserInfoParameters) = api.getUserInformation(request)
}
