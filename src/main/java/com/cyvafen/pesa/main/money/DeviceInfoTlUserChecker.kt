/*
 * True when the stored user type equals TL ignoring case, so tl or Tl also match.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object DeviceInfoTlUserChecker:(Services) -> Boolean by( {it.preferences.retrieveUserType().equals("TL",ignoreCase = true)})
