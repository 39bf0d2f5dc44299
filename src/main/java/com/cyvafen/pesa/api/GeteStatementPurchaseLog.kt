/*
 * Builds the log text for a geteStatementPurchase request with the purchase parameters' string
 * form, produced only when invoked as a () -> String.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.StatementPurchaseParameters

private class GeteStatementPurchaseLog(private val parameters: StatementPurchaseParameters): (() -> String) {

    override fun invoke(): String {
        return "geteStatementPurchase request about to be executed ('$parameters')"
    }
}
