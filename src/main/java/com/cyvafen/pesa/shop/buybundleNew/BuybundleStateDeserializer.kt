/*
 * Parses a JSON string into BuybundleViewState with the shared Jackson mapper, and malformed input
 * throws.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.buybundle.BuybundleViewState

object BuybundleStateDeserializer : (String) -> BuybundleViewState {

    override fun invoke(jsonString: String): BuybundleViewState {
        // The anonymous TypeReference subclass keeps the full target type available to Jackson at
        // runtime.
        return ParserProvider.instance.readValue(jsonString, object :
            TypeReference<BuybundleViewState>() {}
        )
    }
}
