package com.cyvafen.pesa.main

import com.cyvafen.pesa.domain.api.responses.OffersResponse

import io.reactivex.functions.Consumer

/**
 * Receives each [OffersResponse] without acting on it.
 */
internal object OffersResponseConsumer : Consumer<OffersResponse> {

    /**
     * The empty body lets responses pass through unchanged, and errors never reach this consumer.
     */
    override fun accept(response: OffersResponse) {

    }
}
