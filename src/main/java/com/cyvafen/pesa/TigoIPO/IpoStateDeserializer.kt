/*
 * Parses JSON text into ChapChapViewState through the shared Jackson parser; the anonymous
 * TypeReference keeps the target type, and malformed input throws.
 */
package com.cyvafen.pesa.TigoIPO

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

object IpoStateDeserializer : (String) -> ChapChapViewState {

    override fun invoke(contentString: String): ChapChapViewState =
            ParserProvider.getInstance().readValue(contentString, object : TypeReference<ChapChapViewState>() {})
}
