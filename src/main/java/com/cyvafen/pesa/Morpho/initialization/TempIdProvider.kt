/*
 * Public function object returning the getTempID value of given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object TempIdProvider : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getTempID
    }
}
