/*
 * Contract for the settings logic: it reads email, language, account and device data, and changes
 * email, language and PIN or deregisters devices. Server-backed calls return Observables of data
 * or response statuses, changeEmail returns nothing, and validation runs synchronously into a
 * ValidationResult. API states and error reactions are exposed separately through getApiStates and
 * subscribeToApiErrorReactions.
 */
package com.cyvafen.pesa.domain.settings

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

import java.util.Locale

interface SettingsInteractor {
    fun getApiStates(): Observable<out ApiState>

    fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>)

    fun getEmail(): String

    fun getSupportedLocales(): List<Locale>
    /**
     * Nullable, so callers must handle the case where no locale is returned.
     */
    fun getLanguage(): Locale?

    fun changeEmail(newEmail: String)

    fun changeLanguage(newLanguage: Locale): Observable<out ResponseStatus>

    fun changePin(oldPin: String, newPin: String, repeatedPin: String): Observable<out ResponseStatus>

    fun validatePin(pin: String): ValidationResult

    fun validateRepeatedPin(newPin: String, repeatedPin: String): ValidationResult

    fun validateEmail(email: String): ValidationResult

    fun validateRepeatedEmail(newEmail: String, repeatedEmail: String): ValidationResult

    fun getAccountInformation(): Observable<out AccountInformation>

    fun getDevices(): Observable<out DeviceList>
    /**
     * Both deregistration calls require the PIN alongside the request.
     */
    fun deregisterDevice(device: DeviceItem, pin: String): Observable<out ResponseStatus>
    fun deregisterAllDevices(pin: String): Observable<out ResponseStatus>
}
