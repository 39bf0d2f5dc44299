/*
 * Reports whether the loaded whitelist has an entity onboarding value, and throws if the whitelist
 * is null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HasEntityOnboarding : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getWhiteListData.whiteList!!.entityOnboarding != null
}
