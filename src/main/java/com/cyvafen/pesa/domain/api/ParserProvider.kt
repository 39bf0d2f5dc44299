/*
 * Builds one lazily created Jackson ObjectMapper shared by every caller, reachable from Java and
 * through a reified JSON parsing helper.
 */
package com.cyvafen.pesa.domain.api

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature

@Suppress("EXPERIMENTAL_API_USAGE")
object ParserProvider {

    /**
     * Lenient settings: case-insensitive property names, unknown fields ignored, empty beans
     * serializable, and a single value accepted as an array.
     */
    val instance by lazy {
        ObjectMapper()
            .configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
            .enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    }

    /** [instance], as the callers that ask for it Java-style read it. */
    @JvmName("sharedInstance")
    fun getInstance(): ObjectMapper = instance
}

/**
 * The anonymous TypeReference keeps T's generic type, so List<Foo> yields Foo objects.
 */
private inline fun <reified T> parseJson(json: String): T {
    return ParserProvider.instance.readValue(json, object : TypeReference<T>() {})
}
