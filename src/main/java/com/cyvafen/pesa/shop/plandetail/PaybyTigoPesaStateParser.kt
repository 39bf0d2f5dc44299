/*
 * Parses a JSON string into a PaybyTigoPesaViewState with the shared ParserProvider instance; the
 * anonymous TypeReference subclass gives the parser the target type.
 */
package com.cyvafen.pesa.shop.plandetail

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaViewState

internal object PaybyTigoPesaStateParser : Function1<String, PaybyTigoPesaViewState> {
    override fun invoke(json: String): PaybyTigoPesaViewState =
        ParserProvider.getInstance()
            .readValue(json, object : TypeReference<PaybyTigoPesaViewState>() {})
}
