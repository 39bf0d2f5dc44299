/*
 * Wraps the call that deregisters all devices as a singleton function, passing the parameters
 * straight through to the API.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.DeregisterAllDevicesParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus

import io.reactivex.Observable

internal object DeregisterAllDevicesLambda : (TigoApi, DeregisterAllDevicesParameters) -> Observable<ResponseStatus> {

    override fun invoke(api: TigoApi, parameters: DeregisterAllDevicesParameters): Observable<ResponseStatus> {
        return api.deregisterAllDevices(parameters)
    }

}
