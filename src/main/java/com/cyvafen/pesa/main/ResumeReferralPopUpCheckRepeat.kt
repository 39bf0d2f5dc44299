/*
 * Reads the same referral pop-up displayed flag as ResumeReferralPopUpCheck.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ResumeReferralPopUpCheckRepeat : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getisRefferPopUpDisplayed
}
