/*
 * Sealed, so the when in the view state's plus stays exhaustive.
 */
package com.cyvafen.pesa.domain.support

sealed class PartialState
