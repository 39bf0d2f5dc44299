/*
 * Returns the referral pop-up displayed flag straight from the services object.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ResumeReferralPopUpCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getisRefferPopUpDisplayed
}
