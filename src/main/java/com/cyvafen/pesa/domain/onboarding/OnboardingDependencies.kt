/*
 * Bundles the services that onboarding needs: the API, user preferences, network status, a
 * parameters persister, a registration-complete listener and a loader for legacy registration
 * preferences. Subclasses supply the app version, PIN length, test number and SMS code retriever,
 * and they build the registration request parameters. The class implements NetworkStatusController
 * itself by forwarding to the injected controller, so it can stand in wherever that interface is
 * expected. The device status and language key are read from preferences on every access.
 */
package com.cyvafen.pesa.domain.onboarding

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.RegistrationRequestParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.favorites.migration.OnRegistrationCompleteListener
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.network.NetworkStatusController
import com.cyvafen.pesa.domain.onboarding.migration.LegacyRegistrationPreferences
import com.cyvafen.pesa.domain.preferences.UserPreferences
import java.util.Locale

abstract class OnboardingDependencies(

    val api: TigoApi,
    val userPreferences: UserPreferences,
    val networkStatusController: NetworkStatusController,
    val parametersPersister: (Parameters) -> Unit,
    private val onRegistrationCompleteListener: OnRegistrationCompleteListener,
    val legacyRegistrationPreferencesLoader: () -> LegacyRegistrationPreferences

) : NetworkStatusController {

    abstract val appVersion: String

    abstract val pinLength: Int

    abstract val testMsisdn: String?

    abstract val smsCodeRetriever: SmsCodeRetriever

    /**
     * Every value arrives as a String, and each subclass decides which concrete request parameters
     * to build from them.
     */
    abstract fun createRegistrationParameters(
        guid: String,
        msisdn: String,
        firstname: String,
        surname: String,
        language: String,
        deviceId: String,
        deviceModel: String,
        registrationCode: String,
        apiVersion: String,
        networkCode: String,
        countryCode: String,
        mobileos: String,
        mobileosversion: String,
        appver: String
    ): RegistrationRequestParameters

    /**
     * Both connectivity checks delegate to the injected controller without caching.
     */
    override fun isConnected(): Boolean = networkStatusController.isConnected()

    override fun isOnWiFi(): Boolean = networkStatusController.isOnWiFi()

    val deviceStatus: DeviceStatus get() = userPreferences.retrieveDeviceStatus()

    /**
     * The flag is forwarded unchanged to the listener.
     */
    fun onRegistered(sameUserAsBefore: Boolean) {
        onRegistrationCompleteListener.onRegistrationComplete(sameUserAsBefore)
    }

    /**
     * When no language is saved, this falls back to the default Locale and logs an error, so it
     * returns a string in every case.
     */
    val languageKey: String get() = (userPreferences.retrieveLanguage()
        ?: Locale.getDefault().also { defaultLanguage ->
            logError(Tag(Layer.UNSPECIFIED, DeviceStatus.DEFAULT).method("languageKey")) {
                "Language key not found in preferences - falling back to default Locale ($defaultLanguage), but it indicates serious implementation error!" } })
        .toString()
}
