/*
 * Builds a log line naming the emitted error state, produced only when invoked.
 */
package com.cyvafen.pesa.domain.api

internal class ErrorStateMessageFirst(private val errorState: ErrorState) : () -> String {

    override fun invoke(): String {
        return "Error during an API operation occurred ('$errorState' state emitted)"
    }

}
