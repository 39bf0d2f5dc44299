/*
 * Returns the manufacturer string stored in preferences, read again on each call.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ResultsNidaManufacturer: (Services) -> String{
    override fun invoke(services: Services): String {
        return services.preferences.retrieveManufacturer()
    }

}
