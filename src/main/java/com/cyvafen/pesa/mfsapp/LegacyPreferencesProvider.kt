package com.cyvafen.pesa.mfsapp

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/** Opens the preferences the legacy app kept its registration in (the package's default file). */
object LegacyPreferencesProvider {

    @Suppress("DEPRECATION")
    fun getPreferences(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
}
