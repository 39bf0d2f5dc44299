/*
 * Overwrites the stored region name with an empty string when invoked.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ClearOldRegionName : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.preferences.saveRegionName("")
    }

}
