/*
 * Returns preferences.retrieveMsisdn() from the given Services, the same source as
 * CallApiRetailerMobileNumber.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ShowOtpMsisdn: (Services)-> String {
    override fun invoke(it: Services): String = it.preferences.retrieveMsisdn()
}
