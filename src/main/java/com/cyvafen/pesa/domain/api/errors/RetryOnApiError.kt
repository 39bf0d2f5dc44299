/*
 * ApiErrorReaction variant without state, whose shared instance is RETRY.
 */
package com.cyvafen.pesa.domain.api.errors

class RetryOnApiError : ApiErrorReaction() {
    override fun toString() = "RetryOnApiError()"
}
