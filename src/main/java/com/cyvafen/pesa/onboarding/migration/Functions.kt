/*
 * Reads registration data from the legacy application's preferences and wipes those preferences,
 * either fully or only the registration keys. load asks AppPreferences for each value, using the
 * header MSISDN only when the plain MSISDN is null, and logs the assembled result. Both clear
 * functions share onLegacyPreferences, which edits the store obtained from
 * LegacyPreferencesProvider.
 */
package com.cyvafen.pesa.onboarding.migration

import android.content.Context
import android.content.SharedPreferences

import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.migration.LegacyRegistrationPreferences
import com.cyvafen.pesa.mfsapp.AppPreferences
import com.cyvafen.pesa.mfsapp.LegacyPreferencesProvider

/**
 * Loads preferences available in the running legacy application, if present.
 */
fun load(appPreferences: AppPreferences): LegacyRegistrationPreferences =
    LegacyRegistrationPreferences(
        appPreferences.getRegisteredDevice(false),
        appPreferences.getMSISDN(null) ?: appPreferences.getHeMSISDN(null),
        appPreferences.getGUID(null),
        appPreferences.getLanguage(null)
    ).also { result ->
        logDebug(Tag(Layer.MIGRATION, appPreferences, "load")) {
            "Loading registration preferences from the (possibly present) legacy application " +
                "with the result:\n$result"
        }
    }

fun clearAllLegacyPreferences(context: Context) {
    logDebug(Tag(Layer.MIGRATION, context, "clearAllLegacyPreferences")) {
        "About to clear all legacy preferences completely."
    }

    // clear() drops every key in the legacy store, not only the registration-related ones.
    context.onLegacyPreferences {
        clear()
    }
}

fun clearRegistrationRelatedLegacyPreferences(context: Context) {
    logDebug(Tag(Layer.MIGRATION, context, "clearRegistrationRelatedLegacyPreferences")) {
        "About to clear all legacy preferences related to migration."
    }

    context.onLegacyPreferences {
        // Putting a null string removes that key from the store.
        listOf(
            "MSISDN",
            "HE_MSISDN",
            "VALIDATED_GUID",
            "language"
        ).forEach { key ->
            putString(key, null)
        }
    }
}

/**
 * apply() writes asynchronously and reports no failure, unlike the committing edit extension used
 * elsewhere.
 */
private fun Context.onLegacyPreferences(block: SharedPreferences.Editor.() -> Unit) =
    LegacyPreferencesProvider.getPreferences(this).edit().apply(block).apply()
