/*
 * Fetches activity log pages and subscriber list pages through the user-interactive API service,
 * validates PINs, and passes API states and error reactions through. Both fetch methods read and
 * advance the same page counter: it starts at 0 and rises by one for each emitted response.
 * Interleaving the two fetches therefore skips pages in each.
 */
package com.cyvafen.pesa.domain.activitylog

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.ActivityLogParameters
import com.cyvafen.pesa.domain.api.requests.SubscriberListParameters
import com.cyvafen.pesa.domain.api.responses.ActivityLogItem
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberListData
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import io.reactivex.Observable

class ActivityLogInteractor(api: TigoApi, pinLength: Int, private val preferences: UserPreferences) {

    private val pinValidator = PinValidator(pinLength)
    /**
     * Wraps the raw TigoApi constructor argument, which this property shadows, so that all calls
     * go through the interactive service.
     */
    private val api = UserInteractiveApiService(api, preferences)

    // Each delivered page advances the counter used for the next request
    fun getActivityLog(pin: String): Observable<List<ActivityLogItem>> = api
            .getActivityLog(ActivityLogParameters(preferences.retrieveToken(), page, pin))
            .map { it.activities ?: emptyList() }
            .doOnNext { page++ }

    /**
     * Requests page "$page" with a page size of "50"; a null responseMap makes the stream fail
     * with a NullPointerException, while null respData becomes an empty list.
     */
    fun getSubscriberlist(): Observable<List<ResponseStatusSubscriberListData>> = api
            .SubscriberList(SubscriberListParameters(false, false, preferences.retrieveMsisdn(), "$page", "50",
                    "MOBILE_APP", "Registration"))
            .map { it.responseMap!!.respData ?: emptyList() }
            .doOnNext { page++ }

    /**
     * Read when each request is built, so the first call to either fetch asks for page 0.
     */
    private var page = 0


    fun subscribeToApiErrorReactions(apiErrorReactionIntentions: Observable<ApiErrorReaction>) =
            api.subscribeToApiErrorReactions(apiErrorReactionIntentions)

    fun validatePin(pin: String): ValidationResult = pinValidator.validate(pin)

    val getApiStates: Observable<ApiState> get() = api.getApiStates
}
