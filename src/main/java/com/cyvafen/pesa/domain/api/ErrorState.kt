/*
 * Pairs a failed request's throwable with its request type.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.errors.ApiError
import com.cyvafen.pesa.domain.api.requests.RequestType

data class ErrorState(val apiError: Throwable, val requestType: RequestType) : ApiState() {

    /**
     * Retries only non-transaction requests whose failure is not an ApiError; a transaction
     * request never retries.
     */
    fun isRetryAllowed(): Boolean = requestType == RequestType.NON_TRANSACTION && apiError !is ApiError

}
