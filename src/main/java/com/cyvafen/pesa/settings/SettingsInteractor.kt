/*
 * Backs the settings sub-screens by combining locally stored user preferences with remote calls
 * made through a UserInteractiveApiService that wraps the given TigoApi and the same preferences.
 * Each remote method reads the token, and where needed the guid or msisdn, from preferences when
 * it is called, then returns an Observable whose doOnNext side effects run only once a caller
 * subscribes. Success in deregistering the current device wipes preferences and restarts the whole
 * app, while a successful language change saves the locale and restarts only the activity.
 * Validation and email storage are local and synchronous.
 */
package com.cyvafen.pesa.settings

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.requests.ChangePinParameters
import com.cyvafen.pesa.domain.api.requests.DeregisterAllDevicesParameters
import com.cyvafen.pesa.domain.api.requests.DeregisterDeviceParameters
import com.cyvafen.pesa.domain.api.requests.DeviceListRequestParameters
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.settings.AccountInformation
import com.cyvafen.pesa.domain.settings.DeviceItem
import com.cyvafen.pesa.domain.settings.DeviceList
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.IdentityValidator
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import io.reactivex.Observable
import unnamed.sanitizePhoneNumber
import java.util.Locale

/**
 * The Interactor used for the sub-screens of the Settings flow. It interacts with the user preferences and TigoAPI.
 *
 */
class SettingsInteractor(private val preferences: UserPreferences,
    api: TigoApi,
    private val supportedLocales: List<Locale>,
    private val appRestarter: () -> Unit,
    private val activityRestarter: () -> Unit,
    pinLength: Int) : com.cyvafen.pesa.domain.settings.SettingsInteractor {

    /**
     * Used only to tag the debug message logged when a language change is subscribed to.
     */
    private val tag = Tag(Layer.INTERACTOR, this)
    /**
     * Validates PINs against the pinLength passed to the constructor.
     */
    private val pinValidator = PinValidator(pinLength)
    /**
     * Shared by both repeat checks; it receives the two entries as a Pair.
     */
    private val identityValidator = IdentityValidator()
    private val emailValidator = EmailValidator()
    /**
     * Shadows the constructor's api parameter, so every later api or this.api call goes through
     * this wrapper.
     */
    private val api = UserInteractiveApiService(api, preferences)

    override fun getLanguage(): Locale? = preferences.retrieveLanguage()

    override fun getEmail(): String = preferences.retrieveEmail()

    /**
     * The token is read at call time, so a token saved after this call but before subscription is
     * not used.
     */
    override fun deregisterDevice(device: DeviceItem, pin: String): Observable<ResponseStatus> =
        this.api.deregisterDevice(  DeregisterDeviceParameters(preferences.retrieveToken(), device.guid, pin)
                                 ).doOnNext{
                                            // Only removing the device flagged as in use wipes
                                            // local state; removing another device leaves this
                                            // session intact.
                                            if(it.isSuccess && device.inUse){
                                                onCurrentDeviceDeregistered()
                                             }
                                           }

    override fun changePin(oldPin: String, newPin: String, repeatedPin: String): Observable<ResponseStatus> =
        api.changePin(ChangePinParameters(preferences.retrieveToken(), preferences.retrieveGuid(), oldPin, newPin, newPin))

    override fun getAccountInformation(): Observable<AccountInformation> =
        api.getAccountInformation(preferences.retrieveMsisdn(), SessionToken(preferences.retrieveToken()))

    override fun validatePin(pin: String): ValidationResult =
        pinValidator.validate(pin)

    override fun validateRepeatedPin(newPin: String, repeatedPin: String): ValidationResult =
        identityValidator.validate(Pair(newPin, repeatedPin))

    override fun validateEmail(email: String): ValidationResult =
        emailValidator.validate(email)

    override fun validateRepeatedEmail(newEmail: String, repeatedEmail: String): ValidationResult =
        identityValidator.validate(Pair(newEmail, repeatedEmail))

    /**
     * Stored locally only; no request is sent to the API.
     */
    override fun changeEmail(newEmail: String) {
        preferences.saveEmail(newEmail)
    }

    /**
     * Null fields become empty strings, a null in-use flag becomes false, and a null device list
     * becomes an empty one, so DeviceItem never holds nulls.
     */
    override fun getDevices(): Observable<DeviceList> =
        api.getDeviceList(DeviceListRequestParameters(preferences.retrieveToken()))
            .map { DeviceList(it.devices?.map { device -> DeviceItem(device.manufacturer.orEmpty(),
                                                                     device.model.orEmpty(),
                                                                     device.registrationDate.orEmpty(),
                                                                     device.guid.orEmpty(),
                                                                     device.type.orEmpty(),
                                                                     device.isCurrentlyInUse ?: false)
                                             } ?: emptyList())
            }

    override fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>) {
        api.subscribeToApiErrorReactions(apiErrorReactions)
    }

    override fun getApiStates(): Observable<ApiState> = api.getApiStates

    /**
     * The msisdn is passed through sanitizePhoneNumber before sending.
     */
    override fun deregisterAllDevices(pin: String): Observable<ResponseStatus> =
            this.api.deregisterAllDevices(DeregisterAllDevicesParameters(preferences.retrieveToken(),
                                                                    sanitizePhoneNumber(preferences.retrieveMsisdn()),
                                                                    pin))
                    .doOnNext{
                        // Any success is treated as losing the current device, because all devices
                        // are removed.
                        if(it.isSuccess){
                            onCurrentDeviceDeregistered()
                        }
                    }

    override fun changeLanguage(newLanguage: Locale): Observable<ResponseStatus> {
        val token = preferences.retrieveToken()
        // Only the language part is sent. For example, an "en" locale with any country becomes
        // "en_TZ", while es_SV becomes "es" and its country is dropped.
        val languageCode = if(newLanguage.language == "en") "en_TZ"
                           else newLanguage.language


        return api.changeLanguage(ChangeLanguageParameters(token, languageCode))
                .doOnSubscribe {
                    logDebug(tag.method("changeLanguage")){"Changing language to ${newLanguage.language}"}
                }
                .doOnNext {
                    // The locale is saved only after the server confirms. The activity is then
                    // restarted to apply it.
                    if(it.isSuccess){
                        preferences.saveLanguage(newLanguage)
                        activityRestarter()
                    }
                }
    }

    override fun getSupportedLocales(): List<Locale> = supportedLocales

    /**
     * Preferences are cleared before the restart so the restarted app finds no stale registration
     * data.
     */
    private fun onCurrentDeviceDeregistered(){
        preferences.clearForDeregistration()
        appRestarter()
    }
}
