/*
 * Measures how long the backend took to answer a Retrofit call, using the send and receive times
 * of the underlying OkHttp response, and logs it at a severity chosen by comparing that time with
 * two thresholds read from integer resources.
 */
package com.cyvafen.pesa.api

import android.content.res.Resources
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.logWarning
import retrofit2.Response

/**
 * Logs backend latency of API responses.
 */
class LatencyLogger(resources: Resources) {

    private val tag = Tag(Layer.NETWORK, this)
    /**
     * Both thresholds are read once, at construction, and are compared against milliseconds.
     */
    private val warningThreshold =
        resources.getInteger(R.integer.logWarningLatencyThresholdMs)
    private val errorThreshold =
        resources.getInteger(R.integer.logErrorLatencyThresholdMs)

    fun log(response: Response<*>) {
        val raw = response.raw()
        // The latency is the gap between the moment the request was sent and the moment the
        // response was received.
        val latencyMs = raw.receivedResponseAtMillis() - raw.sentRequestAtMillis()
        val requestUrl = raw.request().url().toString()
        // Strip the API base so only the endpoint path is logged
        val url = requestUrl.removePrefix(
            "${RetrofitServicePool.gateway}/agentapp_live/api"
        )
        // Dividing by 1000.0 shows the time in seconds as a decimal, so 1250 ms appears as 1.25s.
        val msg = "backend latency at $url (${latencyMs / 1000.0}s)"
        // The checks run from the highest threshold down, so the first match wins; with a warning
        // threshold of 1000, a 600 ms call logs as Acceptable and a 400 ms call as Good.
        when {
            latencyMs >= errorThreshold -> logError(tag) { "Alarmingly high $msg" }
            latencyMs >= warningThreshold -> logWarning(tag) { "High $msg" }
            latencyMs >= (warningThreshold / 2) -> logDebug(tag) { "Acceptable $msg" }
            else -> logDebug(tag) { "Good $msg" }
        }
    }
}
