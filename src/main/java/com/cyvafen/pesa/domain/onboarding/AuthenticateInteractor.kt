/*
 * Authenticates a phone number, with an optional PIN, against the API and stores the session token
 * that comes back. authenticate reads the GUID and language from preferences and sanitizes the
 * number when it is called, then returns the API Observable with side effects attached. On each
 * emitted response it either saves the token and calls onTokenRetrieved, or calls onTokenMissing
 * when the token is null or empty. Those callbacks and the save run only as the returned
 * Observable emits, so the caller has to subscribe.
 */
package com.cyvafen.pesa.domain.onboarding

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.AuthenticateRequestParameters
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.preferences.UserPreferences
import io.reactivex.Observable
import unnamed.sanitizePhoneNumber
import java.util.Locale

class AuthenticateInteractor(
    private val api: TigoApi,
    private val preferences: UserPreferences
) {

    private val tag: Tag = Tag(Layer.INTERACTOR, this)

    fun authenticate(
        msisdn: String,
        pin: String? = null,
        onTokenRetrieved: (String) -> Unit = {},
        onTokenMissing: (String?) -> Unit = {}
    ): Observable<AuthenticationResponse> {
        val here = tag.method("authenticate")
        // The PIN itself is never logged, only whether one was given.
        logDebug(here) {
            "Initiating an authentication attempt " +
            "(MSISDN: '$msisdn', ${pin?.let { "PIN: **** [not logged]" } ?: "no PIN submitted"})" }

        return api
            .authenticate(authenticateParameters(msisdn, pin))
            .doOnSubscribe {
                logDebug(here) { "Connecting to the API authentication endpoint trying to obtain new session token..." }
            }
            .doOnNext { response ->
                logDebug(here) { "Retrieved session token: $response" }
                val sessionToken = response.sessionToken;
                // Null and empty tokens both go to onTokenMissing, so only a non-empty token is
                // ever saved.
                if (sessionToken.isNullOrEmpty()) {
                    onTokenMissing(sessionToken)
                } else {
                    // Saving comes before the callback, so onTokenRetrieved runs with the new
                    // token already in preferences.
                    saveToken(sessionToken)
                    onTokenRetrieved(sessionToken!!)
                }
            }
    }

    private fun saveToken(sessionToken: String?) {
        // The only caller reaches this after a non-empty check, so the null branch throws only if
        // that order changes.
        if (sessionToken == null) { error("Implementation error - at this point session token cannot be null. Exception should be returned earlier!") }

        preferences.saveToken(sessionToken)
    }

    private fun authenticateParameters(msisdn: String, code: String? = null): AuthenticateRequestParameters {
        val guid = preferences.retrieveGuid()
        val sanitizedMsisdn = sanitizePhoneNumber(msisdn)
        val language = getLanguage()

        return AuthenticateRequestParameters(guid, sanitizedMsisdn, code, language)
    }

    /**
     * When no language is stored, the default Locale is used and an error is logged, and toString
     * turns it into a form such as en_US.
     */
    private fun getLanguage(): String = (preferences.retrieveLanguage()
            ?: Locale.getDefault().also { language ->
                logError(tag.method("getLanguage")) {
                    "Language was not saved in preferences - falling back to default language ($language), but this suggests some implementation error!"
                } })
            .toString()
}
