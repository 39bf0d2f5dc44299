/*
 * Returns true when merchant onboarding has at least one entry, and throws if the whitelist or
 * onboarding value is null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HasMerchantOnboardingEntries : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getWhiteListData.whiteList!!.merchantOnboarding!!.size != 0
}
