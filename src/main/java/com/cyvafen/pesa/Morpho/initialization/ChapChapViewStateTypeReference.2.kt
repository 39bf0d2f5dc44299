package com.cyvafen.pesa.Morpho.initialization

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

/**
 * Subclassing keeps the generic type at runtime, so Jackson knows to build a ChapChapViewState.
 */
class ChapChapViewStateTypeReference : TypeReference<ChapChapViewState>()
