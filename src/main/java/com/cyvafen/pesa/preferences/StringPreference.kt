package com.cyvafen.pesa.preferences

import android.content.SharedPreferences

import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

/**
 * Base class for user preferences stored as strings.
 * @param <T> the generic type we're storing in the preferences as a string.
 * @property preferences The shared preferences instance processed internally.
 * @param key The key the value is stored under.
 * @param loggedValueTransformer A transformer that can change the values of arbitrary preferences
 * before logging. This is important in case the logged preferences can contain sensitive information.
 */
public open class StringPreference<T>(
    private val preferences: SharedPreferences,
    internal val key: String,
    internal val loggedValueTransformer: (String?) -> String = { it.toString() }) {

    private val tag by lazy { Tag(Layer.UNSPECIFIED, this) }
    // Reading tag here forces the lazy tag at construction; save instead derives its method tag on
    // every call.
    private val retrieveTag = tag.method("retrieve")

    /**
     * Saving the preference with the provided functionality.
     * @see value The value to be saved.
     * @see toString The functionality to parse [value] to [String].
     */
    public fun save(value: T, toString: (T) -> String) {

        // A null value reaches the transformer as null; the default transformer logs it as "null".
        logDebug(tag.method("save")) {

            "Saving preference value '${loggedValueTransformer(value?.toString())}' under " +
                "key '$key'"
        }
        preferences.edit {

            // The stored string comes from toString, not value.toString(), so stored and logged
            // forms can differ.
            putString(key, toString.invoke(value))
        }
    }

    /**
     * Retrieving the preference with functioning streamlined as the way of saving.
     * @property default The lambda that hooks in order to provide the default fallback value in case
     * there is none retrievable from preferences with `key`.
     * @property parse The lambda to parse the saved string value to [T].
     */
    public fun retrieve(default: () -> T, parse: (String) -> T): T = preferences
        .also {

            logDebug(retrieveTag) {

                "Retrieving preference value from key '$key'"
            }
        }
        .getString(key, "")
        .takeIf(String::isNotEmpty)
        ?.run {

            // Reached only for a non-empty stored string: a missing key and a saved empty string
            // both fall through to default, so saving "" cannot be read back.
            val returnValue = parse.invoke(this)

            logDebug(retrieveTag) {

                "Retrieved preference value '${loggedValueTransformer(returnValue?.toString())}' " +
                    "from key '$key'"
            }

            // This returns from retrieve itself, so a null result from parse is returned as is
            // instead of triggering the default branch.
            return returnValue
        }
        ?: default.invoke()
            .also { returnValue ->

                logDebug(retrieveTag) {

                    "Not having found any preference value under key '$key' returning default " +
                        "fallback: '${loggedValueTransformer(returnValue?.toString())}'"
                }
            }
}
