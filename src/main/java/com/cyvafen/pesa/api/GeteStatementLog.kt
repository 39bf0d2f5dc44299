/*
 * Builds the log text for a geteStatement request from user info parameters, produced only when
 * invoked as a () -> String.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.UserInfoParameters

private class GeteStatementLog(private val parameters: UserInfoParameters): (() -> String) {

    override fun invoke(): String {
        return "geteStatement request about to be executed ('$parameters')"
    }
}
