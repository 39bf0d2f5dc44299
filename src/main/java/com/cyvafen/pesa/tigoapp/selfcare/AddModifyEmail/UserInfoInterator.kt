/*
 * Implements the domain UserInfoInterator by fetching personal information through a
 * UserInteractiveApiService built from the given api and preferences.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class UserInfoInterator(api: TigoApi, private val preferences: UserPreferences) : com.cyvafen.pesa.domain.main.UserInfoInterator {

    /**
     * This property shadows the constructor parameter, so this.api below refers to the service
     * wrapper and not to the raw TigoApi.
     */
    private val api = UserInteractiveApiService(api, preferences)

    /**
     * The doOnNext consumer ignores each response, so emissions pass through unchanged.
     */
    override fun getUserInformation(parameters: UserInfoParameters): Observable<PersonalinfoResponse> = this.api.getUserInformation(parameters).doOnNext(
            GetUserInformationConsumer
    )


}
