/*
 * A partial update that carries a new API state for BuybundleViewState.plus.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(val apiState: ApiState) : PartialState()
