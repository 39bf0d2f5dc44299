/*
 * Reports whether the preferences store returns a whitelist sync date rather than null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HasWhiteListSyncDate : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveWhiteListSyncDate() != null
}
