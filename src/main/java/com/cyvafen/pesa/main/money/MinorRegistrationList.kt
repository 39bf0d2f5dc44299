/*
 * Returns the minor registration array of the loaded whitelist, which may be null; only a null
 * whitelist throws.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MinorRegistrationList : (Services) -> Array<String>? {
    override fun invoke(services: Services): Array<String>? {
        val whiteList = services.getWhiteListData.whiteList!!

        return whiteList.minorRegistration
    }
}
