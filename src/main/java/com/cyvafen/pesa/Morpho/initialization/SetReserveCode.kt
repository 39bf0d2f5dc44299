/*
 * Copies the response's reserveCode into Services.reservecode. A null code throws and leaves the
 * old value in place.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.FetchNNIMResponse

class SetReserveCode(private val offersResponse: FetchNNIMResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.reservecode = offersResponse.reserveCode!!
    }
}
