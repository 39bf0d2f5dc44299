/*
 * Resets the primary MSISDN bulk count in Services to the string "0".
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

object PrimaryMsisdnCountReset : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.setPrimaryMSISDNCountBulk("0")
  }
}
