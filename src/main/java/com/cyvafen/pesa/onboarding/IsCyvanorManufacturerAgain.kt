/*
 * Returns true when the stored manufacturer name contains "cyvanor" in any mix of upper and lower
 * case, and false otherwise.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object IsCyvanorManufacturerAgain : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        // Same case-insensitive substring test as IsCyvanorManufacturer.
        return services.preferences.retrieveManufacturer().contains("cyvanor", true)
    }
}
