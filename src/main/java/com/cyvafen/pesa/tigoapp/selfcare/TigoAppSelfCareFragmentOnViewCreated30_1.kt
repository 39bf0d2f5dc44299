/*
 * Returns the Services selfcare response itself, the holder whose mResponseSimDetails the other
 * readers here dereference.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.ResponseData

internal object TigoAppSelfCareFragmentOnViewCreated30_1 : (Services) -> ResponseData {
    override fun invoke(
        services: Services
    ): ResponseData {
        return services.getSelfcare
    }
}
