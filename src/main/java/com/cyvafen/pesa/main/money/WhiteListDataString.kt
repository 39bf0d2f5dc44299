/*
 * Returns the raw whitelist data string held in preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object WhiteListDataString : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveWhiteListData()
}
