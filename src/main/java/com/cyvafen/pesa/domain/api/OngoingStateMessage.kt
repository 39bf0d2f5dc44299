/*
 * Builds a log line naming the ongoing state emitted when an operation begins.
 */
package com.cyvafen.pesa.domain.api

internal class OngoingStateMessage(private val ongoingState: OngoingState) : () -> String {

    override fun invoke(): String {
        return "API operation initiated ('$ongoingState' state emitted)"
    }

}
