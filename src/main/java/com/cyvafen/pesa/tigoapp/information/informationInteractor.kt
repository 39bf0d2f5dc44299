/*
 * Contract for fetching the app-information response as an Observable stream.
 */
package com.cyvafen.pesa.tigoapp.information

import com.cyvafen.pesa.domain.api.requests.TigoappInformationResponse

import io.reactivex.Observable

interface informationInteractor {
    fun getAppInfo(): Observable<TigoappInformationResponse>

}
