/*
 * Builds the token refresh debug line, naming the consumer's parameters through their toString and
 * showing the token only in its truncated form.
 */
package com.cyvafen.pesa.domain.api

import unnamed.truncateToken

internal class UpdatingTokenMessage(
        private val consumer: TokenRefreshConsumer<*>,
        private val token: String
) : () -> String {

    override fun invoke(): String {
        val type: String = consumer.parameters.toString()
        val refreshedToken: String = token.truncateToken()

        return "Updating '$type' with refreshed token: '$refreshedToken'"
    }

}
