/*
 * Returns retrieveLongitude from the Services preferences as a String, with no parsing or checks.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallSimSwapNidaLongitude : (Services) -> String {
    override fun invoke(services: Services): String{
        return services.preferences.retrieveLongitude()}
}
