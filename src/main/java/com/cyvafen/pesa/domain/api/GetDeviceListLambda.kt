/*
 * Singleton function value that forwards DeviceListRequestParameters to TigoApi.getDeviceList.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.DeviceListRequestParameters
import com.cyvafen.pesa.domain.api.responses.DeviceListResponse

import io.reactivex.Observable

object GetDeviceListLambda : (
    TigoApi,
    DeviceListRequestParameters
) -> Observable<DeviceListResponse> {

    /**
     * The DeviceListResponse Observable from TigoApi is returned as is.
     */
    override fun invoke(api: TigoApi, parameters: DeviceListRequestParameters): Observable<DeviceListResponse> {
        return api.getDeviceList(parameters)
    }
}
