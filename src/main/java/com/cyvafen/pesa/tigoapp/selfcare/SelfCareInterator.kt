/*
 * Supplies self-care menu data by forwarding UserInfoParameters to a UserInteractiveApiService
 * that wraps the given TigoApi and preferences. Both methods return its Observable of
 * TigoappSelfCareResponse. The class reuses the interface's simple name, so the supertype is
 * written out in full.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class SelfCareInterator(api: TigoApi, private val preferences: UserPreferences) : com.cyvafen.pesa.domain.main.SelfCareInterator {
    private val api = UserInteractiveApiService(api, preferences)

    override fun getSelfcareMenusDetails(parameters: UserInfoParameters): Observable<TigoappSelfCareResponse> {
        return api.getSelfcareMenusDetails(parameters)
            .doOnNext {
            }
    }

    /**
     * Backed by getSelfcareMenu, not getSelfcareMenusDetails.
     */
    override fun SelfCareMenuDetails(parameters: UserInfoParameters): Observable<TigoappSelfCareResponse> {
        return api.getSelfcareMenu(parameters)
            .doOnNext {
            }
    }

}
