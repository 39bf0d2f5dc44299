/*
 * Implements the header-enrichment interactor by building a UserInteractiveApiService from the
 * given TigoApi and preferences and forwarding every call to it. Callers get the service's own
 * observables back, both for API state and for saving device info.
 */
package com.cyvafen.pesa.main.HeadersEnrichmentIntercator

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.DeviceInfoParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDeviceInfo
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class HEInteractor(
        api: TigoApi,
        private val preferences: UserPreferences
) : com.cyvafen.pesa.domain.main.HeaderEnrichmentInteractor.HEInteractor {

    /**
     * Built once per interactor. Inside the methods this property shadows the constructor's api
     * parameter, so api there always means the service.
     */
    private val api: UserInteractiveApiService = UserInteractiveApiService(api, preferences)

    fun getGetApiStates(): Observable<ApiState> {
        return api.getApiStates
    }



    /**
     * Passes the parameters to the service unchanged and returns its ResponseStatusDeviceInfo
     * stream.
     */
    override fun saveDeviceInfo(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo> {

        return api.saveDeviceInfo(parameters)
                .doOnNext {

                }
    }


}
