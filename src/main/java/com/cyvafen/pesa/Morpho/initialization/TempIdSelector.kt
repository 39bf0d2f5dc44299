/*
 * Singleton function object that returns the getTempID string of a Services instance unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object TempIdSelector : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.getTempID
    }
}
