/*
 * Deserializes a string into a list of strings using the shared Jackson parser and
 * StringListTypeReference.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.domain.api.ParserProvider

object ParseStringList : (String) -> List<String> {
    override fun invoke(it: String): List<String> = ParserProvider.instance.readValue(it, StringListTypeReference())
}
