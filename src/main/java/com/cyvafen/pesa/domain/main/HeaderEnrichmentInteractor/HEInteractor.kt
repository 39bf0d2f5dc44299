/*
 * Declares one call that sends a DeviceInfoParameters object and returns an RxJava Observable of
 * ResponseStatusDeviceInfo.
 */
package com.cyvafen.pesa.domain.main.HeaderEnrichmentInteractor

import com.cyvafen.pesa.domain.api.requests.DeviceInfoParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDeviceInfo

import io.reactivex.Observable

interface HEInteractor{
    /**
     * Its signature is identical to SaveDeviceInfoInterator.saveDeviceInfo, so a class
     * implementing both interfaces can satisfy both with a single override.
     */
    fun saveDeviceInfo(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo>
}
