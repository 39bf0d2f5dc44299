/*
 * Receives a refreshed token and writes a debug log line, tagged with the service's tag under the
 * method name ensuringFreshTokenIn. Logging is its only effect in this code, and parameters is
 * left public so UpdatingTokenMessage can name it in that line.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.ContainingSessionToken
import com.cyvafen.pesa.domain.logDebug

import io.reactivex.functions.Consumer

/**
 * [Consumer] that logs the refreshed token (truncated) used to update [parameters].
 */
internal class TokenRefreshConsumer<T>(
        private val service: UserInteractiveApiService,
        val parameters: ContainingSessionToken<T>
) : Consumer<String> {

    override fun accept(token: String) {
        val tag = service.tag.method("ensuringFreshTokenIn")

        // The message is passed as a function object built from this consumer and the token.
        logDebug(tag, UpdatingTokenMessage(this, token))
    }

}
