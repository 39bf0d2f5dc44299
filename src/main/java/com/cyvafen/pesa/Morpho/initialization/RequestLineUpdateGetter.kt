/*
 * Returns the request line update string held by the Services instance.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RequestLineUpdateGetter : (Services) -> String {
    override fun invoke(services: Services) = services.getRequestLineUpdate
}
