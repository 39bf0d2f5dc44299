/*
 * Calls retrieveMsisdn on Services preferences and discards the value, so any effect comes only
 * from that read.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

typealias ShowInternetSettingsMsisdnPrefetch = (Services) -> Unit

object ShowInterNetSettingsMsisdnPrefetch
    : ShowInternetSettingsMsisdnPrefetch {
    override fun invoke(p1: Services) {
        p1.preferences.retrieveMsisdn()
    }
}
