/*
 * Implements referral-code verification by delegating to a UserInteractiveApiService built from
 * the given TigoApi and preferences. It returns the service's Observable of
 * VerifyReferalCodeDetails to the caller.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.VerifyReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.responses.VerifyReferalCodeDetails
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class VerifyReferalCodeInterator(
        api: TigoApi,
        private val preferences: UserPreferences
):com.cyvafen.pesa.domain.main.VerifyReferalCodeInterator{
    /**
     * Created once per interactor; this property shadows the constructor's api parameter in method
     * bodies.
     */
    private val api: UserInteractiveApiService = UserInteractiveApiService(api, preferences)
    /**
     * Sends the parameters to the service's getVerifyReferalCodeDetails and returns that stream.
     */
    override fun getVerifyReferalCodeInterator(parameters: VerifyReferalCodeRequestParameters): Observable<VerifyReferalCodeDetails>{
        return api.getVerifyReferalCodeDetails(parameters)
                .doOnNext {
                }
    }

}
