/*
 * True when the stored manufacturer contains "Cyvanor" anywhere, ignoring case;
 * IsCyvanorManufacturerAgain repeats this check.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object IsCyvanorManufacturer : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveManufacturer().contains("Cyvanor", true)
    }
}
