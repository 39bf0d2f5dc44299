/*
 * ApiError with an empty message for a cancelled operation; AutoRetryBehavior skips its
 * irrecoverable callback for it.
 */
package com.cyvafen.pesa.domain.api.errors

class ApiCancelledOperation : ApiError("")
