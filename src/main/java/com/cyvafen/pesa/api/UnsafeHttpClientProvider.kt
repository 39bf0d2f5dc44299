/*
 * Builds OkHttp clients that share one read and connect timeout and always carry an interceptor
 * that injects authorization credentials. An HTTP logging interceptor is added only when the build
 * flavor is "TigoApp". That logger sends each logged line to debug logging, and it replaces any
 * line containing "tigo_sess" or "Authorization" with a fixed notice.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.BuildConfig
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.logDebug
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

class UnsafeHttpClientProvider {

    companion object {

        private val tag = Tag(Layer.NETWORK, this)

        /**
         * The logger is created lazily, once, and every client built here shares it.
         */
        private val logger by lazy {
            object : HttpLoggingInterceptor.Logger {
                override fun log(message: String?) {
                    // Lines carrying session cookies or credentials are masked
                    message?.let { logDebug(tag) { "Intercepted network activity: ${if (it.contains("tigo_sess") || it.contains("Authorization")) "[obfuscated for containing sensitive data]" else it }" }}
                }
            }
        }

        /**
         * The same timeoutSeconds value is used for both the read and the connect timeout, and the
         * write timeout keeps OkHttp's default. logLevel only has an effect when the logging
         * interceptor is actually added.
         */
        fun create(timeoutSeconds: Int, logLevel: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY): OkHttpClient {
            val tag = tag.method("create")
            logDebug(tag) { "About to create an instance of ${OkHttpClient::class.java.simpleName}" }

            val okBuilder =
                OkHttpClient
                    .Builder()
                    .readTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
                    .connectTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)

            val client = okBuilder
                .addInterceptors(logLevel)
                .build()

            logDebug(tag) { "${client.type()} built successfully" }

            return client
        }

        /**
         * The credential interceptor is added first, so the logging interceptor sees the request
         * as that interceptor passes it on. The masking in the logger depends on this order.
         */
        private fun OkHttpClient.Builder.addInterceptors(logLevel: HttpLoggingInterceptor.Level): OkHttpClient.Builder {
            addInterceptor(InjectAuthorizationCredentialsInterceptor())
            if (BuildConfig.FLAVOR == "TigoApp") {
                addInterceptor(HttpLoggingInterceptor(logger).setLevel(logLevel))
            }
            return this
        }
    }


}
