/*
 * Partial update that replaces only the view state's API state, keeping its offer data.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.api.ApiState

data class HBBDisplayApiState(val apiState: ApiState) : HBBPartialState()
