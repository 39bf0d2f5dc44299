/*
 * Declares the personal info operations on the user's account. Network actions return RxJava
 * Observables of responses, while PIN and email checks return a ValidationResult directly. The
 * language, email and supported locales are read as properties. The interface also takes in an
 * external stream of API error reactions and exposes a stream of API states.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.settings.DeviceItem
import com.cyvafen.pesa.domain.settings.DeviceList
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

import java.util.Locale

interface PersonalinfoInteractor {

    fun getDevices(): Observable<DeviceList>
    fun deregisterDevice(device: DeviceItem, pin: String): Observable<ResponseStatus>
    fun changePin(oldPin: String, newPin: String, repeatedPin: String): Observable<ResponseStatus>
    fun getApiStates(): Observable<ApiState>
    fun deregisterAllDevices(pin: String): Observable<ResponseStatus>
    fun validatePin(pin: String): ValidationResult
    fun validateRepeatedPin(newPin: String, repeatedPin: String): ValidationResult
    fun validateEmail(email: String): ValidationResult
    fun validateRepeatedEmail(newEmail: String, repeatedEmail: String): ValidationResult
    fun changeEmail(newEmail: String): Observable<ResponseStatus>
    /**
     * Nullable, so callers must handle the case where no language is stored.
     */
    val language: Locale?
    val email: String
    val supportedLocales: List<Locale>
    /**
     * Hands in a stream of error reactions for the implementation to consume.
     */
    fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>)
    fun changeLanguage(newLanguage: Locale): Observable<ResponseStatus>
    fun getAccountInformation(): Observable<PersonalinfoResponse>
    fun getKYCDetails(): Observable<PersonalinfoResponse>
}
