/*
 * Declares the three reactive queries behind the self-care screen. Each returns an Observable of a
 * typed server response, so callers subscribe instead of blocking.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.domain.api.requests.TigoappIPODashboardResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOResponse
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse

import io.reactivex.Observable

interface TigoappSelfcareInteractor {

    fun getSelfcaremenu(): Observable<TigoappSelfCareResponse>

    fun getIPOMenu(): Observable<TigoappIPOResponse>

    fun TotalInfoIPO(): Observable<TigoappIPODashboardResponse>
}
