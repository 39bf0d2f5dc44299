/*
 * Reads a string into a ChapChapViewState with ParserProvider's shared Jackson reader; parse
 * errors propagate as exceptions.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

object DeserializeStateParser : (String) -> ChapChapViewState by {
    ParserProvider.instance.readValue(it, ChapChapViewStateTypeRef())
}
