/*
 * Lazily builds a log line quoting the chosen API error reaction's string form.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction

internal class ApiErrorReactionLogMessage(private val reaction: ApiErrorReaction) : () -> String {
    override fun invoke() = "User reacting on API error with: '${reaction}'"
}
