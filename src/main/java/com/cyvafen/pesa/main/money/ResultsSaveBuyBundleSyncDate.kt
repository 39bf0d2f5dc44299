/*
 * Records the time returned by getCurrentTime in preferences as the bundle sync date.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

object ResultsSaveBuyBundleSyncDate : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveBuyBundleSyncDate(getCurrentTime())
    }

}
