/*
 * Fetches referral code details by delegating to a UserInteractiveApiService built from the given
 * api and user preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.ReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.responses.ReferalCodeDetails
import com.cyvafen.pesa.domain.preferences.UserPreferences
import io.reactivex.Observable

class ReferalCodeInterator(api: TigoApi,
                         private val preferences: UserPreferences) : com.cyvafen.pesa.domain.main.ReferalCodeInterator {

    /**
     * The raw api is wrapped together with the same preferences this class keeps.
     */
    private val api = UserInteractiveApiService(api, preferences)

    /**
     * Returns the service's Observable for the given parameters.
     */
    override fun getReferalCode(parameters: ReferalCodeRequestParameters): Observable<ReferalCodeDetails> {
        return api.getReferalCodeDetails(parameters)
                .doOnNext {
                }
    }
}
