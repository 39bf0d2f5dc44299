/*
 * Returns the longitude string currently kept in the services' preferences store.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object GetLongitude : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveLongitude()
    }
}
