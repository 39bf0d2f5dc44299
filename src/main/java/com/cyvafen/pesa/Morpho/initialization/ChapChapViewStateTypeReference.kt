/*
 * Jackson type token that lets the parser read JSON straight into a ChapChapViewState.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

class ChapChapViewStateTypeReference : TypeReference<ChapChapViewState>()

