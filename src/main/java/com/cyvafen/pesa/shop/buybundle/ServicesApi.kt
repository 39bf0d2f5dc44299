/*
 * Function object returning the api held by a Services instance.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.TigoApi

private object ServicesApi : (Services) -> TigoApi {
    override fun invoke(services: Services) = services.api
}
