/*
 * Performs scratch card purchases through a UserInteractiveApiService that wraps the given TigoApi
 * together with the same preferences. Each request is built from the stored token, a sanitized
 * phone number and the card number. The service's API state stream is exposed so callers can
 * follow request progress alongside the response.
 */
package com.cyvafen.pesa.tigoapp.scratchcard

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.SctratchCardRequestParameters
import com.cyvafen.pesa.domain.api.responses.ScratchcardResponse
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

import unnamed.sanitizePhoneNumber

class ScratchCardInteractorClass(api: TigoApi, private val preferences: UserPreferences) : ScratchCardInteractor {
    private val api = UserInteractiveApiService(api, preferences)
    /**
     * Each read returns the wrapped service's stream; no separate state is kept here.
     */
    val getApiStates: Observable<ApiState>
        get() {
            return api.getApiStates
        }

    override fun purchaseByScratchCard(cardNo: String?, contactNumber: String?): Observable<ScratchcardResponse> {

        // Falls back to the user's own number when no contact number is given
        return api.ScratchCardTopUp(
                SctratchCardRequestParameters(preferences.retrieveToken(),
                        (if (contactNumber.isNullOrEmpty()) preferences.retrieveMsisdn() else contactNumber.toString()).sanitizePhoneNumber(),
                        cardNo)
        ).doOnNext {

        }
    }

}
