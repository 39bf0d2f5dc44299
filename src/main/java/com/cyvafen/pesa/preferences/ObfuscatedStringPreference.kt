package com.cyvafen.pesa.preferences

import android.content.SharedPreferences

public class ObfuscatedStringPreference(
    preferences: SharedPreferences,
    key: String,
    obfuscator: (String?) -> String
) : StringPreference<String>(preferences, key, obfuscator) {

    public fun save(value: String) {
        save(value) { it }
    }

    public fun retrieve(default: () -> String) = retrieve(default) { it }
}
