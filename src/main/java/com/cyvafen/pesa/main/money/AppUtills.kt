/*
 * Thin helpers that read or write one key at a time. Each call looks up the default preferences
 * again from the given context.
 */
package com.cyvafen.pesa.main.money

import android.content.Context
import android.preference.PreferenceManager

/** Reads and writes single values in the app's default shared preferences. */
object AppUtills {

    /**
     * apply() writes in the background and reports no error.
     */
    fun setSharedPreferencesString(context: Context, key: String, value: String) =
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply()

    /**
     * The elvis operator turns a null result into the given default.
     */
    fun getSharedPreferencesString(context: Context, key: String, default: String): String =
        PreferenceManager.getDefaultSharedPreferences(context).getString(key, default) ?: default

    fun getSharedPreferencesBoolean(context: Context, key: String, default: Boolean): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, default)
}
