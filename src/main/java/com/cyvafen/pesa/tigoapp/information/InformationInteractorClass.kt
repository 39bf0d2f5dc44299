/*
 * Fetches app information with the stored token through a user-interactive wrapper around the API,
 * and exposes that wrapper's API state stream.
 */
package com.cyvafen.pesa.tigoapp.information

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.TigoappInformationResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class InformationInteractorClass (api:TigoApi, private val preferences: UserPreferences): informationInteractor{

    private val api = UserInteractiveApiService(api, preferences)

    /**
     * This is a plain method, not an override, so callers need the concrete class rather than
     * informationInteractor; InformationPresenter takes this class for that reason.
     */
    fun getGetApiStates(): Observable<ApiState> = api.getApiStates

    override fun getAppInfo(): Observable<TigoappInformationResponse> {
        return api.getAppInfo(
            UserInfoParameters(preferences.retrieveToken())
        ).doOnNext {  }
    }
}
