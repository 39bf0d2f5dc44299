/*
 * Overwrites the stored region name in preferences with an empty string.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ClearRegionName : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRegionName("")
    }
}
