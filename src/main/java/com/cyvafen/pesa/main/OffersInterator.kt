/*
 * Fetches offers for the domain layer through a UserInteractiveApiService built from the given API
 * and preferences, passing each emitted response to OffersResponseConsumer, whose accept is empty.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.OffersRequestParameters
import com.cyvafen.pesa.domain.api.responses.OffersResponse
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class OffersInterator(
        api: TigoApi,
        preferences: UserPreferences
) : com.cyvafen.pesa.domain.main.OffersInterator {

    /**
     * Built once per instance and reused by every getOffers call.
     */
    private val api = UserInteractiveApiService(api, preferences)

    override fun getOffers(parameters: OffersRequestParameters): Observable<OffersResponse> {

        return api.getOffersDetails(parameters)
                .doOnNext(OffersResponseConsumer)
    }
}
