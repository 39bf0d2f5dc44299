/*
 * Returns the manufacturer string stored in Services preferences, without changing it.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object GetManufacturer : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveManufacturer()
}
