package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

object DeserializeState : (String) -> ChapChapViewState {
    override fun invoke(json: String): ChapChapViewState {
        // readValue throws on malformed JSON; no default state is returned instead.
        return ParserProvider.instance.readValue(json, ChapChapViewStateTypeReference())
    }
}
