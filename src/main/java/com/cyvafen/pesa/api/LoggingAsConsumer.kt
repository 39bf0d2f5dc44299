/*
 * RxJava Consumer of a subscription's Disposable that writes a debug line announcing an entity
 * request, tagged with the service tag and endpoint name.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.logDebug
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

@Suppress("LongParameterList")
internal class LoggingAsConsumer<T>(private val service: ApiService,
                                    private val endpointName: String,
                                    private val entityName: String,
                                    private val requestParameters: Any?) : Consumer<Disposable> {

    /**
     * With entityName "devices" and null parameters, it logs "Devices about to be requested".
     * Otherwise it quotes the parameters' string form.
     */
    override fun accept(it: Disposable) = logDebug(service.tag.method(endpointName)) {
        "${entityName.capitalize()} ${
        when (requestParameters) {
            null -> "about to be requested"
            else -> "request about to be executed ('$requestParameters')"
        }
        }"
    }
}
