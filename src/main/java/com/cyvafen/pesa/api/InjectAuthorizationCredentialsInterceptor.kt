/*
 * Adds an Authorization header to every request passing through this OkHttp interceptor. The
 * header value is the Base64 encoding of the username and password joined by a colon, computed
 * once per instance and reused.
 */
package com.cyvafen.pesa.api

import android.annotation.SuppressLint
import android.os.Build
import android.util.Base64
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import okhttp3.Interceptor
import okhttp3.Response

class InjectAuthorizationCredentialsInterceptor : Interceptor {
    private val AUTHORIZATION_HEADER_NAME = "Authorization"

    @Suppress("DEPRECATION")
    @Deprecated(message = "Username for test backend - to be replaced upon switching to production")
    private val USERNAME by lazy {
        "YOUR_USERNAME"
    }

    @Suppress("DEPRECATION")
    @Deprecated(message = "Username for test backend - to be replaced upon switching to production")
    private val PASSWORD by lazy {
        "YOUR_PASSWORD"
    }

    /**
     * Computed lazily on the first request and then cached; for example, "a:b" encodes to "YTpi".
     */
    private val TOKEN by lazy { toBase64("$USERNAME:$PASSWORD") }

    /**
     * header() replaces any existing Authorization value instead of adding a second one, and the
     * method and body are copied over unchanged.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.request()
        .newBuilder()
        .header(AUTHORIZATION_HEADER_NAME, TOKEN)
        .method(chain.request().method(), chain.request().body())
        .build()
        .let { chain.proceed(it) }

    /**
     * StandardCharsets exists only from API 19, so older versions look up UTF-8 by name; both give
     * the same bytes.
     */
    @SuppressLint("NewApi") //Type is correct as per last condition
    private fun toBase64(text: String): String {
        val charset =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) StandardCharsets.UTF_8
            else Charset.forName("UTF-8")

        // NO_WRAP keeps the output on one line, because a line break is not allowed inside a
        // header value.
        return Base64.encodeToString(text.toByteArray(charset), Base64.NO_WRAP)
    }
}
