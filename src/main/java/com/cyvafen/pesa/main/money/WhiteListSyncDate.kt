/*
 * Returns the whitelist sync date string held in preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object WhiteListSyncDate : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveWhiteListSyncDate()
}
