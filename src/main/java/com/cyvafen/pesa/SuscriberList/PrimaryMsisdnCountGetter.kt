/*
 * Returns the primary MSISDN bulk count, which Services holds as a string.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

object PrimaryMsisdnCountGetter : (Services) -> String {
  override fun invoke(services: Services): String = services.getPrimaryMSISDNCountBulk
}
