/*
 * Returns true when the whitelist data string stored in preferences holds at least one character.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HasWhiteListDataLength : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveWhiteListData().length > 0
}
