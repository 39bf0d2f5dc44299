/*
 * Returns the Status field of the loaded whitelist data, which may be null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object WhiteListStatus : (Services) -> String? {
    override fun invoke(services: Services): String? = services.getWhiteListData.Status
}
