/*
 * Function object returning the cached parameters held by a Services instance, as is.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

private object ServicesCachedParameters : (Services) -> Parameters {
    override fun invoke(services: Services) = services.getCachedParameters
}
