/*
 * Builds Retrofit API services against the gateway, choosing the base path and timeout from the
 * stored request type preference and the kind of request. getServiceFor first settles a timeout:
 * cached parameters read through the context supply it when present, otherwise an integer resource
 * does. It then checks the request type preference. Agent or TestAgent get the gateway root,
 * App-Soft gets the agentbasicreport path, and any other value gets the agentapp_live path. Every
 * service shares RxJava2 call adapters and Jackson conversion with the ParserProvider mapper, and
 * a new one is built on each call.
 */
package com.cyvafen.pesa.api

import android.content.Context
import android.support.annotation.IntegerRes
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.fromServices
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * This class provides ability to get [RetrofitApiService]s with
 * custom timeout for certain types of operation.
 */
class RetrofitServicePool(private val context: Context) {

    /**
     * Since gateway is a getter, the property is read on every access, so changing pesa.gateway
     * affects only services built afterwards.
     */
    companion object {
        /**
         * The API gateway the base URLs start with: the system property pesa.gateway (e.g. the
         * stand-in server for runs and tests), else the production gateway.
         */
        val gateway: String
            get() = System.getProperty("pesa.gateway") ?: "https://gateway.example:7443"
    }

    private val tag = Tag(Layer.INTERACTOR, this)

    private val defaultServicesCache = mutableMapOf<RequestType, RetrofitApiService>()
    private val parameterizedServicesCache = mutableMapOf<RequestType, RetrofitApiService>()

    /**
     * Synchronized on this instance, so concurrent callers build their services one at a time.
     */
    @Synchronized
    fun getServiceFor(requestType: RequestType): RetrofitApiService {
        val parameters = context.fromServices { cachedParameters }
        val cache = if (parameters == null) defaultServicesCache else parameterizedServicesCache
        // If cached parameters exist, their timeout for the type wins. Otherwise, for example with
        // parameters null and TRANSACTION, the value of
        // R.integer.defaultTransactionTimeoutIntervalSeconds is used.
        val timeoutInterval = parameters?.getTimeoutIntervalFor(requestType) ?: getDefaultTimeoutIntervalFor(requestType)
        // Each check compares the stored request type ignoring case, so "agent" or "AGENT" also
        // selects the agent branch.
        val verifyRequestType = context.fromServices {
            preferences.retrieveRequestType().equals("Agent",true)
        }
        val checkTimeout:Int =timeoutInterval
        val VerifyRequestTypeforAgnt = context.fromServices {
            preferences.retrieveRequestType().equals("TestAgent",true)
        }
        val VerifyRequestTypeforTigoPesaSoft = context.fromServices {
            preferences.retrieveRequestType().equals("App-Soft",true)
        }
        // Agent request types always use a fixed 90 second timeout
        return if(verifyRequestType || VerifyRequestTypeforAgnt){
            AgentcreateServiceWithTimeout(90)
        }
        else if(VerifyRequestTypeforTigoPesaSoft){
            // App-Soft keeps the timeout computed above; only its base path differs from the
            // default branch.
            createServiceWithTimeoutforSoft(checkTimeout)
        }
        else {
            createServiceWithTimeout(checkTimeout)
        }
    }

    /**
     * The base path ends in "/", as Retrofit requires of a base URL. The timeout in seconds goes
     * to the HTTP client, not to Retrofit.
     */
    private fun createServiceWithTimeout(timeoutSeconds: Int): RetrofitApiService {
        return Retrofit.Builder()
                .baseUrl("$gateway/agentapp_live/api/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create(ParserProvider.instance))
                .client(UnsafeHttpClientProvider.create(timeoutSeconds))
                .build()
                .create(RetrofitApiService::class.java)
    }

    /**
     * Same setup as createServiceWithTimeout except the base path, which is agentbasicreport.
     */
    private fun createServiceWithTimeoutforSoft(timeoutSeconds: Int): RetrofitApiService {
        return Retrofit.Builder()
                .baseUrl("$gateway/agentbasicreport/api/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create(ParserProvider.instance))
                .client(UnsafeHttpClientProvider.create(timeoutSeconds))
                .build()
                .create(RetrofitApiService::class.java)
    }
    /**
     * Uses the bare gateway root as base URL. In getServiceFor it is reached only with the fixed
     * 90 seconds.
     */
    private fun AgentcreateServiceWithTimeout(timeoutSeconds: Int): RetrofitApiService {
        return Retrofit.Builder()
                .baseUrl("$gateway/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create(ParserProvider.instance))
                .client(UnsafeHttpClientProvider.create(timeoutSeconds))
                .build()
                .create(RetrofitApiService::class.java)
    }

    private inline fun MutableMap<RequestType, RetrofitApiService>.retrieveAndPossiblyCache(
            type: RequestType,
            serviceProducer: () -> RetrofitApiService
    ): RetrofitApiService {
        return get(type) ?: run {
                    serviceProducer().also { put(type, it) }
                }
    }

    /**
     * The when has no else branch, so a new RequestType constant needs its own resource mapping
     * here before this compiles.
     */
    private fun getDefaultTimeoutIntervalFor(requestType: RequestType): Int {
        return when(requestType) {
            RequestType.TRANSACTION -> R.integer.defaultTransactionTimeoutIntervalSeconds
            RequestType.NON_TRANSACTION -> R.integer.defaultNonTransactionTimeoutIntervalSeconds
        }.let { getInteger(it) }
    }

    private fun getInteger(@IntegerRes id: Int) = context.resources.getInteger(id)
}
