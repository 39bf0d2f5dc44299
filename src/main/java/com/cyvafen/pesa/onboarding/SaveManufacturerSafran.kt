/*
 * Each call writes the fixed value "Safran" as the manufacturer, replacing whatever value the
 * preferences held.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Saves the manufacturer.
 */
internal object SaveManufacturerSafran : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveManufacturer("Safran")
    }

}
