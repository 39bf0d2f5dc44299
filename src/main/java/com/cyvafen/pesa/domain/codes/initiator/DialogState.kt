/*
 * Sealed root of the dialog states, so a `when` over them can be exhaustive.
 */
package com.cyvafen.pesa.domain.codes.initiator

sealed class DialogState
