package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.SendMoneyRequestParameters

/**
 * Builds the log text for a send money request with the parameters' string form, produced only
 * when invoked as a () -> String.
 */
private class SendMoneyLog(private val parameters: SendMoneyRequestParameters) : (() -> String) {

    override fun invoke(): String {
        return "Send money request about to be executed ('$parameters')"
    }
}
