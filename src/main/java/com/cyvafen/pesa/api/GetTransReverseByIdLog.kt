/*
 * Builds the log text for a getTransReverseByID request with the reverse parameters' string form,
 * produced only when invoked as a () -> String.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.TransactionReverseParamenetes

private class GetTransReverseByIdLog(private val parameters: TransactionReverseParamenetes): (() -> String) {

    override fun invoke(): String {
        return "getTransReverseByID request about to be executed ('$parameters')"
    }
}
