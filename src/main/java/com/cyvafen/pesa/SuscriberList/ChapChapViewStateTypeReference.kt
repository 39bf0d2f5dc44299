/*
 * Captures the ChapChapViewState type so the parser can read it despite erasure.
 */
package com.cyvafen.pesa.SuscriberList

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

internal class ChapChapViewStateTypeReference : TypeReference<ChapChapViewState>() {
}
