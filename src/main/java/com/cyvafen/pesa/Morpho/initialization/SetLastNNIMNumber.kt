/*
 * Copies the response's nnimNumbersList into Services.lastNNIMNumber. A null list throws and
 * leaves the old value in place.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.FetchNNIMResponse

class SetLastNNIMNumber(private val offersResponse: FetchNNIMResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.lastNNIMNumber = offersResponse.nnimNumbersList!!
    }
}
