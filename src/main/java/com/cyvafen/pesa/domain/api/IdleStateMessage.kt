/*
 * Builds a log line naming the idle state emitted when an operation ends.
 */
package com.cyvafen.pesa.domain.api

internal class IdleStateMessage(private val idleState: IdleState) : () -> String {

    override fun invoke(): String {
        return "API error operation completed, whether successfully or not ('$idleState' state emitted)"
    }

}
