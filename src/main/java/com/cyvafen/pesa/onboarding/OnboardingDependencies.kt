/*
 * Supplies the Android side of the shared onboarding logic. It builds the preference store and
 * network controller from the given Context and passes them, with the API and callbacks, to the
 * domain base class. It answers device questions from Android resources, the package manager and
 * build constants. It also builds the registration request from the caller's values plus the saved
 * access token, the sanitized phone number, and the device make, model and form factor. The SMS
 * retriever is created on first access, so its receiver is registered only once onboarding asks
 * for it.
 */
package com.cyvafen.pesa.onboarding

import android.content.Context
import android.content.res.Resources
import android.os.Build
import com.cyvafen.pesa.BuildConfig
import com.cyvafen.pesa.R
import com.cyvafen.pesa.retrievePureNumericVersion
import unnamed.sanitizePhoneNumber
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.RegistrationRequestParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.favorites.migration.OnRegistrationCompleteListener
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.migration.LegacyRegistrationPreferences
import com.cyvafen.pesa.network.NetworkStatusController
import com.cyvafen.pesa.preferences.UserPreferences

class OnboardingDependencies(
    api: TigoApi,
    private val context: Context,
    private val resources: Resources = context.resources,
    parametersPersister: (Parameters) -> Unit,
    onRegistrationCompleteListener: OnRegistrationCompleteListener,
    legacyRegistrationPreferencesLoader: () -> LegacyRegistrationPreferences
) : com.cyvafen.pesa.domain.onboarding.OnboardingDependencies(
    api = api,
    userPreferences = UserPreferences(context),
    networkStatusController = NetworkStatusController(context),
    parametersPersister = parametersPersister,
    onRegistrationCompleteListener = onRegistrationCompleteListener,
    legacyRegistrationPreferencesLoader = legacyRegistrationPreferencesLoader
) {
    /**
     * Lazy keeps one retriever per dependencies object; constructing it registers a broadcast
     * receiver, which its dispose() unregisters.
     */
    override val smsCodeRetriever: com.cyvafen.pesa.domain.onboarding.SmsCodeRetriever by lazy { SmsCodeRetriever(context) }
    /**
     * Recomputed on every read: the installed versionName, or empty if null, goes through
     * retrievePureNumericVersion, and a null result becomes an empty string.
     */
    override val appVersion: String
        get() = retrievePureNumericVersion(
            Tag(Layer.INTERACTOR, this),
            context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        ).orEmpty()
    /**
     * Read from resources on each access, so the PIN length is set in resources rather than in
     * code.
     */
    override val pinLength: Int
        get() = resources.getInteger(R.integer.pinLength)
    override val testMsisdn: String?
        get() = BuildConfig.TEST_MSISDN
    override fun createRegistrationParameters(
        guid: String,
        msisdn: String,
        IMEI: String,
        Latitude: String,
        Longitude: String,
        EventType: String,
        SubscriberID: String,
        LineID: String,
        SOP: String,
        NOP: String,
        ICCID: String,
        mobileos: String,
        mobileosversion: String,
        appver: String
    ): RegistrationRequestParameters {
        // The suffix is appended to whatever the caller passes, e.g. appver "2.3" becomes
        // "2.3-AgentApp".
        val appVersion = appver + "-AgentApp"
        val tag = Tag(Layer.UNSPECIFIED, this, "createRegistrationParameters")
        val accessToken = userPreferences.retrieveToken()
        // An empty token is only logged, not rejected; the request is still built and sent with
        // the empty value.
        if (accessToken.isEmpty()) {
            logError(tag) { "Implementation error! When device registered with HE accessToken should be already saved in preferences. Was $accessToken" }
        }
        val sanitizedMsisdn = sanitizePhoneNumber(msisdn)
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // The form factor comes from the isTablet boolean resource, which resource qualifiers can
        // vary by device configuration.
        val deviceType = if (resources.getBoolean(R.bool.isTablet)) "Tablet" else "Phone"
        val activationMode = "App"
        // Arguments are positional, so their order must match the RegistrationRequestParameters
        // constructor; languageKey and userPreferences come from the base class.
        return RegistrationRequestParameters(
            guid,
            sanitizedMsisdn,
            activationMode,
            manufacturer,
            model,
            deviceType,
            languageKey,
            accessToken,
            IMEI,
            Latitude,
            Longitude,
            EventType,
            SubscriberID,
            LineID,
            SOP,
            NOP,
            ICCID,
            mobileos,
            mobileosversion,
            appVersion
        )
    }
}
