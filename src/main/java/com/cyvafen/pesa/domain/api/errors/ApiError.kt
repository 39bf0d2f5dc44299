/*
 * Sealed base for API failures, whose companion turns codes into typed errors and recognizes
 * expired-session and deregistered-device failures.
 */
package com.cyvafen.pesa.domain.api.errors

sealed class ApiError(message: String) : Exception(message) {

    companion object {
        /**
         * A code known to Error becomes ApiSpecificError; any other code becomes ApiUnknownError
         * keeping the raw string.
         */
        fun fromCode(code: String, message: String = ""): ApiError =
                Error.fromCode(code)?.let { ApiSpecificError(it, message) }
                        ?: ApiUnknownError(code, message)

        fun isExpiredTokenError(throwable: Throwable) =
            throwable is ApiSpecificError && throwable.detail == Error.INVALID_SESSION


        fun isDeviceDeregisteredError(throwable: Throwable) =
            throwable is ApiSpecificError && throwable.detail == Error.UNREGISTERED_DEVICE
    }
}
