/*
 * Implements the personal info operations by wrapping the API in a UserInteractiveApiService and
 * attaching the stored token from UserPreferences to every request. Successful responses trigger
 * side effects through doOnNext: deregistering the current device clears preferences and restarts
 * the app, and changing the language saves the locale and restarts the activity. These side
 * effects run only when the returned Observable is subscribed and emits. Validation is delegated
 * to local PIN, identity and email validators.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.ChangeEmailParameters
import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.requests.ChangePinParameters
import com.cyvafen.pesa.domain.api.requests.DeregisterAllDevicesParameters
import com.cyvafen.pesa.domain.api.requests.DeregisterDeviceParameters
import com.cyvafen.pesa.domain.api.requests.DeviceListRequestParameters
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.settings.DeviceItem
import com.cyvafen.pesa.domain.settings.DeviceList
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.IdentityValidator
import com.cyvafen.pesa.domain.validation.PinValidator

import io.reactivex.Observable

import java.util.Locale

import unnamed.sanitizePhoneNumber

/**
 * appRestarter and activityRestarter are called only after successful responses; pinLength is used
 * only to configure the PIN validator.
 */
class PersonalinfoInteractorClass(private val preferences: UserPreferences,
                                  tigoApi: TigoApi,
                                  override val supportedLocales: List<Locale>,
                                  private val appRestarter: () -> Unit,
                                  private val activityRestarter: () -> Unit,
                                  pinLength: Int) : PersonalinfoInteractor {
    /**
     * Used as the log tag for the changeLanguage debug message.
     */
    internal val tag = Tag(Layer.INTERACTOR, this)

    private val pinValidator = PinValidator(pinLength)
    private val identityValidator = IdentityValidator()
    private val emailValidator = EmailValidator()

    /**
     * tigoApi is reached only through this wrapper, which also receives the preferences.
     */
    private val api = UserInteractiveApiService(tigoApi, preferences)


    /**
     * A null device list becomes an empty DeviceList rather than an error.
     */
    override fun getDevices(): Observable<DeviceList> =
            api.getDeviceList(DeviceListRequestParameters(preferences.retrieveToken())).map { deviceListResponse ->
                DeviceList(deviceListResponse.devices?.map {
                    // Each null field falls back to an empty string or false. For example, a
                    // device with a null model and a null isCurrentlyInUse gives model "" and
                    // inUse false.
                    DeviceItem(it.manufacturer ?: "",
                            it.model ?: "",
                            it.registrationDate ?: "",
                            it.guid ?: "",
                            it.type ?: "",
                            it.isCurrentlyInUse ?: false)
                } ?: listOf())
            }

    override fun deregisterDevice(device: DeviceItem, pin: String): Observable<ResponseStatus> = api.deregisterDevice(DeregisterDeviceParameters(preferences.retrieveToken(),
            device.guid,
            pin))
            .doOnNext {
                // Only a successful removal of the device marked in use resets the app; removing
                // another device just emits the response.
                if (it.isSuccess) {
                    if (device.inUse) {
                        onCurrentDeviceDeregistered()
                    }
                }
            }

    /**
     * Read from preferences on every access, so a saved change shows up immediately.
     */
    override val language: Locale?
        get() = preferences.retrieveLanguage()

    override val email: String
        get() = preferences.retrieveEmail()

    override fun changePin(oldPin: String, newPin: String, repeatedPin: String) = api.changePin(ChangePinParameters(preferences.retrieveToken(),
            preferences.retrieveGuid(),
            oldPin, newPin, newPin))

    override fun getAccountInformation(): Observable<PersonalinfoResponse> = api.getUserInformation(UserInfoParameters(preferences.retrieveToken()))

    override fun getKYCDetails(): Observable<PersonalinfoResponse> = api.getIPOKYC(UserInfoParameters(preferences.retrieveToken())).doOnNext {  }


    override fun validatePin(pin: String) = pinValidator.validate(pin)
    /**
     * Only compares the two values as a pair; the PIN format is checked separately by validatePin.
     */
    override fun validateRepeatedPin(newPin: String, repeatedPin: String) = identityValidator.validate(newPin to repeatedPin)
    override fun validateEmail(email: String) = emailValidator.validate(email)
    /**
     * Same pair comparison as for PINs; the email format is left to validateEmail.
     */
    override fun validateRepeatedEmail(newEmail: String, repeatedEmail: String) = identityValidator.validate(newEmail to repeatedEmail)
    override fun changeEmail(newEmail: String) = api.changeEmail(ChangeEmailParameters(preferences.retrieveToken(), newEmail))

    override fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>) = api.subscribeToApiErrorReactions(apiErrorReactions)
    override fun getApiStates(): Observable<ApiState> = api.getApiStates

    /**
     * The stored MSISDN is sanitized before sending, and any success is treated as deregistering
     * the current device as well.
     */
    override fun deregisterAllDevices(pin: String): Observable<ResponseStatus> = api.deregisterAllDevices(DeregisterAllDevicesParameters(preferences.retrieveToken(),
                sanitizePhoneNumber(preferences.retrieveMsisdn()), pin))
                .doOnNext { response -> if (response.isSuccess) onCurrentDeviceDeregistered() }


    /**
     * Only the language code is sent, without the country, so a Locale of "sw" with country "TZ"
     * goes as "sw", and any English locale goes as "en_TZ".
     */
    override fun changeLanguage(newLanguage: Locale): Observable<ResponseStatus> = api.changeLanguage(ChangeLanguageParameters(preferences.retrieveToken(),
            // English is sent to the API with the "TZ" country suffix
            when (newLanguage.language) {
                "en" -> "en_TZ"
                else -> newLanguage.language
    }))
            .doOnSubscribe { logDebug(tag.method("changeLanguage")) { "Changing language to " + newLanguage.language } }
            .doOnNext { response ->
                if (response.isSuccess) {
                    // The locale is saved only on success, and before the activity restarts.
                    preferences.saveLanguage(newLanguage)
                    activityRestarter()
                }
            }

    /**
     * Shared by single-device and all-device deregistration: it clears preferences first, then
     * restarts the app.
     */
    private fun onCurrentDeviceDeregistered() {
        preferences.clearForDeregistration()
        appRestarter()
    }
}
