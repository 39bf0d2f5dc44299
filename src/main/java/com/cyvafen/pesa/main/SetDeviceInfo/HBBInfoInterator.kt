/*
 * Implements the device-info interactor for HBB lookups by delegating to a
 * UserInteractiveApiService made from the supplied TigoApi and preferences. Each override takes a
 * request-parameter object and returns the matching service Observable. The three lookups are HBB
 * number mapping, HBB details and entities. No state is kept beyond the service instance, so calls
 * can be made in any order.
 */
package com.cyvafen.pesa.main.SetDeviceInfo

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.HBBBalanceParameters
import com.cyvafen.pesa.domain.api.requests.HBBMappingRequestParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopHBBResponse
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.api.responses.ResponseStatusHBBInfo
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class HBBInfoInterator(
        api: TigoApi,
        private val preferences: UserPreferences
) : com.cyvafen.pesa.domain.main.SaveDeviceInfoInteractor.HBBInfoInterator {

    /**
     * Created once and shared by every method; it shadows the constructor's api parameter inside
     * method bodies.
     */
    private val api: UserInteractiveApiService = UserInteractiveApiService(api, preferences)

    fun getGetApiStates(): Observable<ApiState> {
        return api.getApiStates
    }
    /**
     * Maps the request parameters to an HBB number through the service and returns its result
     * stream.
     */
    override fun getHbbNumber(parameters: HBBMappingRequestParameters): Observable<ResponseStatusHBBInfo> {

        return api.getHbbNumber(parameters)
                .doOnNext {

                }
    }

    /**
     * Delegates to the service's getHBBDetail and returns its TigoShopHBBResponse stream.
     */
    override fun getHBBDetails(parameters: HBBBalanceParameters): Observable<TigoShopHBBResponse> {
        return api.getHBBDetail(parameters)
                .doOnNext {

                }
    }

    /**
     * Forwards the entities request and returns the service's EntitiesResponse stream.
     */
    override fun getEntites(parameters: EntitiesRequestParameters): Observable<EntitiesResponse> {
        return api.getEntities(parameters)
                .doOnNext {

                }
    }


}
