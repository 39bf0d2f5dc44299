/*
 * Returns true when entity onboarding has at least one entry, and throws if the whitelist or
 * onboarding value is null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HasEntityOnboardingEntries : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getWhiteListData.whiteList!!.entityOnboarding!!.size != 0
}
