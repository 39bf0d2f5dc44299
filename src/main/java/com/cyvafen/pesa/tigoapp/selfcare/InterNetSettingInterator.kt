/*
 * Fetches internet-setting details, registration status and subscriber status. Each call passes
 * the same InterNetSettingRequestParameters straight to a UserInteractiveApiService built from the
 * given TigoApi and preferences. Each method returns that service's Observable of
 * InterNetSettingDetails for the caller to subscribe to.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.InterNetSettingRequestParameters
import com.cyvafen.pesa.domain.api.responses.InterNetSettingDetails
import com.cyvafen.pesa.domain.main.InternetSettingInterator
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class InterNetSettingInterator(api: TigoApi, private val preferences: UserPreferences) : InternetSettingInterator {
    /**
     * Inside this initializer, api means the constructor's TigoApi; inside the methods, it means
     * this wrapping service.
     */
    private val api = UserInteractiveApiService(api, preferences)

    override fun getInterNetSettingDetails(parameters: InterNetSettingRequestParameters): Observable<InterNetSettingDetails> {
        return api.getInterNetSettingDetails(parameters)
            .doOnNext {
            }
    }

    override fun getRegistrationStatus(parameters: InterNetSettingRequestParameters): Observable<InterNetSettingDetails> {
        return api.getRegistrationStatus(parameters)
            .doOnNext {
            }
    }

    override fun getSubscriberStatus(parameters: InterNetSettingRequestParameters): Observable<InterNetSettingDetails> {
        return api.getSubscriberStatus(parameters)
            .doOnNext {
            }
    }


}
