/*
 * Overwrites the stored title name with the literal "-" through services.setTitleName.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CreateSubscriberClearTitleName : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setTitleName("-")
    }
}
