/*
 * Declares three lookups, each taking one request object and returning an RxJava Observable with a
 * non-null item type. Nothing in the interface orders the calls or shares state between them.
 */
package com.cyvafen.pesa.domain.main.SaveDeviceInfoInteractor

import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.HBBBalanceParameters
import com.cyvafen.pesa.domain.api.requests.HBBMappingRequestParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopHBBResponse
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.api.responses.ResponseStatusHBBInfo

import io.reactivex.Observable

interface HBBInfoInterator {

    fun getEntites(parameters: EntitiesRequestParameters): Observable<EntitiesResponse>
    fun getHBBDetails(parameters: HBBBalanceParameters): Observable<TigoShopHBBResponse>
    fun getHbbNumber(parameters: HBBMappingRequestParameters): Observable<ResponseStatusHBBInfo>
}
