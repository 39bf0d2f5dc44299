/*
 * Fetches eStatement data through a UserInteractiveApiService built from the given TigoApi and
 * preferences. It also exposes that service's ApiState stream, so the presenter can track request
 * progress alongside the data.
 */
package com.cyvafen.pesa.tigoapp.eStatement

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class TigoappeStatementInteractorClass(api: TigoApi, private val preferences: UserPreferences) : TigoappeStatementInteractor {

    private val api = UserInteractiveApiService(api,preferences)
     val getApiStates : Observable<ApiState>
        get() = api.getApiStates


    override fun getSelfcaremenu(): Observable<TigoappeStatementResponse> {

        // The token is read from preferences on each call, not cached.
        return api.geteStatement(UserInfoParameters(preferences.retrieveToken()))
                .doOnNext {  }

    }
}
