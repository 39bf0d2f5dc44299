/*
 * Returns the MSISDN read from Services preferences, as a String, on every call.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

typealias ShowInternetSettingsMsisdn = (Services) -> String

object ShowInterNetSettingsMsisdn
    : ShowInternetSettingsMsisdn {
    override fun invoke(p1: Services) = p1.preferences.retrieveMsisdn()
}
