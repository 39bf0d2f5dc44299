/*
 * Each getter reads one fixed key from the package's default preferences, opened once per
 * instance, and returns the caller's default when the key is absent.
 */
package com.cyvafen.pesa.mfsapp

import android.content.Context

/** The legacy app's registration preferences, read for the migration to the current ones. */
class AppPreferences(context: Context) {

    private val preferences = LegacyPreferencesProvider.getPreferences(context)

    /**
     * If this key holds a non-Boolean value, getBoolean throws ClassCastException instead of
     * returning the default.
     */
    fun getRegisteredDevice(default: Boolean): Boolean = preferences.getBoolean("REGISTERED_DEVICE", default)

    fun getMSISDN(default: String?): String? = preferences.getString("MSISDN", default)

    fun getHeMSISDN(default: String?): String? = preferences.getString("HE_MSISDN", default)

    fun getGUID(default: String?): String? = preferences.getString("VALIDATED_GUID", default)

    fun getLanguage(default: String?): String? = preferences.getString("language", default)
}
