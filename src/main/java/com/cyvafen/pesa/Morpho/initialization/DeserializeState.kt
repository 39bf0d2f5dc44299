/*
 * Restores a ChapChapViewState from its saved JSON string, using the shared parser instance and
 * the matching type reference. Jackson's readValue throws on malformed or mismatched input.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

object DeserializeState : (String) -> ChapChapViewState {
    override fun invoke(savedState: String): ChapChapViewState {
        return ParserProvider.getInstance()
                .readValue(savedState, ChapChapViewStateTypeReference())
    }
}
