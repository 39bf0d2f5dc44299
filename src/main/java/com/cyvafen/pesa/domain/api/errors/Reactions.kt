/*
 * Shared instances of the two stateless reactions for callers to reuse.
 */
package com.cyvafen.pesa.domain.api.errors

val RETRY = RetryOnApiError()
val CANCEL = CancelOnApiError()
