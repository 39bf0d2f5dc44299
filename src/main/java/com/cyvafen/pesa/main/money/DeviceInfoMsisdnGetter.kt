/*
 * Returns the MSISDN currently stored in the preferences of the given Services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object DeviceInfoMsisdnGetter:(Services) -> String by( {it.preferences.retrieveMsisdn()})
