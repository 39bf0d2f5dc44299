/*
 * Maps a Retrofit response to its body, and a null body throws NullPointerException.
 */
package com.cyvafen.pesa.api

import io.reactivex.functions.Function
import retrofit2.Response

internal object ResponseBodyExtractor : Function<Response<Any>, Any> {

    override fun apply(it: Response<Any>) = it.body()!!
}
