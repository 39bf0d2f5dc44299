/*
 * Implements the domain's language-change interactor by forwarding ChangeLanguageParameters to a
 * UserInteractiveApiService built from the TigoApi and preferences, and returns its Observable of
 * ResponseStatus. The class has the same simple name as the interface, so the supertype is written
 * out in full.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class LanguageChangeInterator(api: TigoApi, private val preferences: UserPreferences) : com.cyvafen.pesa.domain.main.LanguageChangeInterator {
    private val api = UserInteractiveApiService(api, preferences)

    override fun languageChangeDetails(parameters: ChangeLanguageParameters): Observable<ResponseStatus> {
        return api.changeLanguage(parameters)
            .doOnNext {
            }
    }

    /**
     * This calls changeLanguageDetails, while languageChangeDetails calls changeLanguage.
     */
    override fun ChangelanguageSession(parameters: ChangeLanguageParameters): Observable<ResponseStatus> {
        return api.changeLanguageDetails(parameters)
            .doOnNext {
            }
    }

}
