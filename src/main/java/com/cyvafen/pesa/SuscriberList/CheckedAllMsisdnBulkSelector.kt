/*
 * Returns the getCheckedAllMSISDNBulk flag from Services, in the form of a function.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

object CheckedAllMsisdnBulkSelector : (Services) -> Boolean {
  override fun invoke(services: Services): Boolean {
    return services.getCheckedAllMSISDNBulk
  }
}
