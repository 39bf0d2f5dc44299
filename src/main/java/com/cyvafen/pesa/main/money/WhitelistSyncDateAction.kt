/*
 * Records the time returned by getCurrentTime in preferences as the whitelist sync date.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

object WhitelistSyncDateAction : (Services) -> Unit {

    override fun invoke(services: Services) =
            services.preferences.saveWhiteListSyncDate(getCurrentTime())
}
