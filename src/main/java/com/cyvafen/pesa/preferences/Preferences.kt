package com.cyvafen.pesa.preferences

import android.annotation.SuppressLint
import android.content.SharedPreferences

import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

/**
 * Applies a write to this [SharedPreferences] instance and commits it right after.
 * [function] is the defined way of mediation and calling this as an extension function on an
 * instance of [SharedPreferences] ensures users of this function are forced to express their
 * intention of mutating them.
 * Note that in case of a failure while committing the changes an error log will be written out, but
 * no error will be thrown.
 */
@SuppressLint("CommitPrefEdits")
public inline fun SharedPreferences.edit(function: SharedPreferences.Editor.() -> Unit) {
    // The no-argument edit() resolves to the member function, so this does not recurse; function
    // runs on the fresh editor before it is committed.
    edit().apply(function).apply {
        // commit() writes synchronously on the calling thread; a false result is only logged, so
        // callers cannot tell the save failed.
        if (!commit()) {
            val self = this
            logError(Tag(Layer.INTERACTOR, self)) {
                "Failed to save user preference for an unknown reason"
            }
        }
    }
}
