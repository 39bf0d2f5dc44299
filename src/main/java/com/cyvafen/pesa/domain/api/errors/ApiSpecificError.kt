/*
 * ApiError holding a matched Error detail, shown with the message by toString.
 */
package com.cyvafen.pesa.domain.api.errors

class ApiSpecificError(val detail: Error, message: String) : ApiError(message) {
    override fun toString() = "ApiSpecificError(detail=$detail, message='$message')"
}
