/*
 * Sealed base for the reactions a caller can choose for an API error.
 */
package com.cyvafen.pesa.domain.api.errors

sealed class ApiErrorReaction
