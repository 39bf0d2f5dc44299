/*
 * ApiErrorReaction variant without state, whose shared instance is CANCEL.
 */
package com.cyvafen.pesa.domain.api.errors

class CancelOnApiError : ApiErrorReaction() {
    override fun toString() = "CancelOnApiError()"
}
