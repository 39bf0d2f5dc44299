/*
 * Jackson TypeReference that tells a parser to deserialize JSON into a ChapChapViewState.
 */
package com.cyvafen.pesa.SuscriberList

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

class DeserializeStateChapChapTypeReference : TypeReference<ChapChapViewState>()
