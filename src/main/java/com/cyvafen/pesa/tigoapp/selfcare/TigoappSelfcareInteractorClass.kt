/*
 * Serves the self-care and IPO queries by wrapping the given TigoApi and preferences in a
 * UserInteractiveApiService and sending each request with the stored token. The same service also
 * exposes a stream of ApiState values. A presenter can merge that stream with the responses to
 * show progress or errors.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.TigoappIPODashboardResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOResponse
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class TigoappSelfcareInteractorClass(
    api: TigoApi,
    private val preferences: UserPreferences) : TigoappSelfcareInteractor {
    /**
     * Shadows the constructor parameter, so every call below goes through this wrapper rather than
     * the raw TigoApi.
     */
    private val api = UserInteractiveApiService(api, preferences)

    fun getGetApiStates(): Observable<ApiState> = api.getApiStates

    override fun getSelfcaremenu(): Observable<TigoappSelfCareResponse> {
       // The token is read each time this method is called, so a token stored later is used by the
       // next request.
       return api.getSelfcareMenu(UserInfoParameters(preferences.retrieveToken())).doOnNext{

       }
    }

    override fun getIPOMenu(): Observable<TigoappIPOResponse> {
        return api.getIPOMenu(UserInfoParameters(preferences.retrieveToken())).doOnNext{

        }
    }

    override fun TotalInfoIPO(): Observable<TigoappIPODashboardResponse> {
        return api.TotalInfoIPO(UserInfoParameters(preferences.retrieveToken())).doOnNext{

        }
    }
}
