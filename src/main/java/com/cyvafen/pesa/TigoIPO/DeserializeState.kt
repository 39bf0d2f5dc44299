/*
 * Parses a JSON string into a ChapChapViewState with the shared ParserProvider parser; the
 * anonymous TypeReference subclass gives the parser the full target type.
 */
package com.cyvafen.pesa.TigoIPO

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

internal object DeserializeState : (String) -> ChapChapViewState
{
    override fun invoke(json: String): ChapChapViewState
    {
        return ParserProvider.getInstance().readValue(json, object : TypeReference<ChapChapViewState>()
        {})
    }
}
