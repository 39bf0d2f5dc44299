/*
 * Turns a JSON string into a ChapChapViewState with the shared ParserProvider parser, packaged as
 * a (String) -> ChapChapViewState function value.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

internal class DeserializeStateParser : Function1<String, ChapChapViewState> {

    override fun invoke(it: String): ChapChapViewState {
        return ParserProvider.getInstance().readValue(
                it,
                DeserializeStateChapChapTypeReference())
    }

}
