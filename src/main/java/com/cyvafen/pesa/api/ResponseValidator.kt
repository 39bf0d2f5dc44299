/*
 * Pass-through RxJava Function that throws ApiError for an ApiResponse carrying an error code or
 * empty non-null fields. Any other value is returned unchanged.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.errors.ApiError
import com.cyvafen.pesa.domain.api.errors.Error
import com.cyvafen.pesa.domain.api.responses.ApiResponse
import com.cyvafen.pesa.logError
import io.reactivex.functions.Function

internal class ResponseValidator<T>(private val service: ApiService) : Function<T, T> {

    override fun apply(o: T): T = when (o) {
        is ApiResponse -> o.apply {
            // The error code is checked first, so a server error takes precedence over missing
            // fields.
            errorCode?.let {
                throw ApiError.fromCode(it, errorData.orEmpty())
            }
            if (violatedNonNullFields.any()) {
                val e = ApiError.fromCode(Error.GENERAL.errorCode, "")
                logError(service.tag) { "Fields ('${violatedNonNullFields.joinToString(", ")}') specified as non nullable was empty for $o" }
                throw e
            }
        }
        else -> o
    }
}
