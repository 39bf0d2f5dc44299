/*
 * Returns true when the whitelist sync date string stored in preferences holds at least one
 * character.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HasWhiteListSyncDateLength : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveWhiteListSyncDate().length > 0
}
