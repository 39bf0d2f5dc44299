/*
 * Parses a JSON array of strings into a List<String>; for example, ["a","b"] becomes a two-element
 * list.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider

private object StateDeserializer : (String) -> List<String> {
    override fun invoke(it: String): List<String> {
        return ParserProvider.instance.readValue(
            it,
            object : TypeReference<List<String>>() {
            })
    }
}
