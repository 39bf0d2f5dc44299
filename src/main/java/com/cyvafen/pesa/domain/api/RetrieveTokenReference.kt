/*
 * Lets token lookup be passed as a plain function; each invocation calls retrieveToken again
 * instead of caching the first result.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.preferences.UserPreferences

/**
 * Wraps [UserPreferences.retrieveToken] as a function.
 */
internal class RetrieveTokenReference(private val preferences: UserPreferences) : () -> String {

    override fun invoke(): String {
        return preferences.retrieveToken()
    }

}
