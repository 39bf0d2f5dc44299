/*
 * Returns getTempID from the passed Services as a String, unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallSimSwapTempId : (Services) -> String {
    override fun invoke(services: Services): String{
        return services.getTempID}
}
