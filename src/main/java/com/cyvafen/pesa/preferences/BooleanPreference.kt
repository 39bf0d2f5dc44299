/*
 * Stores and reads one boolean under a fixed key; saves commit through the edit extension, and
 * reads fall back to the given default.
 */
package com.cyvafen.pesa.preferences

import android.content.SharedPreferences

public class BooleanPreference(private val preferences: SharedPreferences, private val key: String) {

    public fun save(value: Boolean) {
        preferences.edit {

            putBoolean(key, value)
        }
    }

    public fun retrieve(default: Boolean = false): Boolean = preferences.getBoolean(key, default)
}
