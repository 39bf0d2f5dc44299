/*
 * Reads the request-line-update value, which NidaConfirmClickListener compares with "1".
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object RequestLineUpdateLookupFirst : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getRequestLineUpdate
    }
}
