/*
 * Builds the log text for a getUserInformation request with the parameters' string form, produced
 * only when invoked as a () -> String.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.UserInfoParameters

private class GetUserInformationLog(private val parameters: UserInfoParameters): (() -> String) {

    override fun invoke(): String {
        return "getUserInformation request about to be executed ('$parameters')"
    }
}
