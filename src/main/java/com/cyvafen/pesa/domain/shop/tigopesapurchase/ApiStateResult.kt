package com.cyvafen.pesa.domain.shop.tigopesapurchase

import com.cyvafen.pesa.domain.api.ApiState

/** The API's progress (loading, idle …) as a pay-by-wallet result. */
data class ApiStateResult(val apiState: ApiState) : PaybyTigoPesaResult {
    override fun reduce(state: PaybyTigoPesaViewState) = state + DisplayApiState(apiState)
}
