/*
 * DialogState with a retry mode and message; not a data class, so equality is identity.
 */
package com.cyvafen.pesa.domain.codes.initiator

class IncorrectCodeState(
    val tryAgainMode: TryAgainMode,
    val message: String
) : DialogState()
