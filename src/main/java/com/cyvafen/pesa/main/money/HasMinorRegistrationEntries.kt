/*
 * Returns true when minor registration has at least one entry, and throws if the whitelist or
 * registration value is null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HasMinorRegistrationEntries : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getWhiteListData.whiteList!!.minorRegistration!!.size != 0
}
