/*
 * Holds registration values read from older stored preferences and reports whether they are
 * complete enough. Its text output hides the msisdn and guid values.
 */
package com.cyvafen.pesa.domain.onboarding.migration

class LegacyRegistrationPreferences(
        val isDeviceRegistered: Boolean,
        val msisdn: String?,
        val guid: String?,
        val language: String?
) {

    /**
     * Language is not required. A registered device with an empty msisdn or guid is still invalid.
     */
    val areValid: Boolean
        get() {
            return isDeviceRegistered && !msisdn.isNullOrEmpty() && !guid.isNullOrEmpty()
        }

    override fun toString(): String {
        return when {
            // Prints NONE only when every field is unset. A lone language value is still printed
            // in full.
            !isDeviceRegistered && msisdn == null && guid == null && language == null ->
                "LegacyRegistrationPreferences(NONE)"
            else ->
                "LegacyRegistrationPreferences(" +
                        "isDeviceRegistered=$isDeviceRegistered, " +
                        "msisdn=${msisdn.obfuscated()}, " +
                        "guid=${guid.obfuscated()}, " +
                        "language=$language)"
        }
    }

    /**
     * Masks any non-null value, even an empty one, so printing shows only whether msisdn or guid
     * exists.
     */
    private fun String?.obfuscated(): String {
        return if (this != null) "[obfuscated]" else "null"
    }

}
