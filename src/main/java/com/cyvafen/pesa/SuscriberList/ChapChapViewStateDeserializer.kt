/*
 * Parses a JSON string into a ChapChapViewState using the shared parser instance and a type
 * reference carrying the full type.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

object ChapChapViewStateDeserializer : (String) -> ChapChapViewState {
  override fun invoke(json: String): ChapChapViewState =
    ParserProvider.getInstance().readValue(json, ChapChapViewStateTypeReference())
}
