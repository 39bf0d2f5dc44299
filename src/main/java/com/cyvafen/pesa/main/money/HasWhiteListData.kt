/*
 * Reports whether the preferences store returns whitelist data rather than null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HasWhiteListData : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveWhiteListData() != null
}
