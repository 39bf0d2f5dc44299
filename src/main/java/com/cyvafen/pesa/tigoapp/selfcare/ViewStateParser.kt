/*
 * Deserializes a JSON string into TigoappSelfcareViewState with the shared ParserProvider mapper.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.domain.api.ParserProvider

internal object ViewStateParser : (String) -> TigoappSelfcareViewState {

    override fun invoke(txt: String): TigoappSelfcareViewState {
        val vkMapper = ParserProvider.instance
        // The type reference gives the mapper its target type.
        val typeRef = ViewStateTypeReference()

        return vkMapper.readValue(txt, typeRef)

    }
}
