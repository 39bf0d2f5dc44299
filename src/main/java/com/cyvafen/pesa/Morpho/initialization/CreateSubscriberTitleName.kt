/*
 * Returns the current title name from services.getTitleName as a non-null String.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CreateSubscriberTitleName : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getTitleName
    }
}
