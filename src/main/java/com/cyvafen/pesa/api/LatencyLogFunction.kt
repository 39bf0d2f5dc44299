/*
 * Kotlin function that hands each Retrofit response to a LatencyLogger and returns nothing.
 */
package com.cyvafen.pesa.api

import retrofit2.Response

internal class LatencyLogFunction(private val logger: LatencyLogger) : (Response<*>) -> Unit {

    override fun invoke(response: Response<*>) {
        logger.log(response)
    }
}
