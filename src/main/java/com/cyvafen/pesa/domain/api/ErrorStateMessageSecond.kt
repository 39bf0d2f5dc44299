/*
 * Produces the same error-state log text, built only when the function is called.
 */
package com.cyvafen.pesa.domain.api

internal class ErrorStateMessageSecond(private val errorState: ErrorState) : () -> String {

    override fun invoke(): String {
        return "Error during an API operation occurred ('$errorState' state emitted)"
    }

}
