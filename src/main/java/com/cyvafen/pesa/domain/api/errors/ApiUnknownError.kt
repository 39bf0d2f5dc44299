/*
 * ApiError keeping a code that Error did not recognize, plus its message.
 */
package com.cyvafen.pesa.domain.api.errors

class ApiUnknownError(val code: String, message: String) : ApiError(message) {
    override fun toString() = "ApiUnknownError(code=$code, message='$message')"
}
