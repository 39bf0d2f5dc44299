/*
 * Reports whether the loaded whitelist has a merchant onboarding value, and throws if the
 * whitelist is null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HasMerchantOnboarding : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getWhiteListData.whiteList!!.merchantOnboarding != null
}
