/*
 * Reads the same request-line-update value, which NidaConfirmClickListener compares with "3".
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object RequestLineUpdateLookupThird : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getRequestLineUpdate
    }

}
