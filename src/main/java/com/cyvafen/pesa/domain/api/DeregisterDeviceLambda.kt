/*
 * Exposes single-device deregistration as a function object taking the API and parameters,
 * yielding the API's status Observable unchanged.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.DeregisterDeviceParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus

import io.reactivex.Observable

internal object DeregisterDeviceLambda : (TigoApi, DeregisterDeviceParameters) -> Observable<ResponseStatus> {

    override fun invoke(api: TigoApi, parameters: DeregisterDeviceParameters): Observable<ResponseStatus> {
        return api.deregisterDevice(parameters)
    }

}
