/*
 * Jackson type reference that carries the generic ChapChapViewState type into readValue calls.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

class ChapChapViewStateTypeRef : TypeReference<ChapChapViewState>()
