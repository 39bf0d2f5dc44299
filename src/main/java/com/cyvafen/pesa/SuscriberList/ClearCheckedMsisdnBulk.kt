/*
 * Resets the checked bulk MSISDN list in Services to an empty list.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

object ClearCheckedMsisdnBulk : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.setListOFCheckedMSISDNBulk(emptyList())
  }
}
