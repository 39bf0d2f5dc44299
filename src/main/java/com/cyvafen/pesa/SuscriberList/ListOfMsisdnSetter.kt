/*
 * Hands the fragment's listAllMSISDN to Services, reading the list at call time rather than at
 * construction.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

class ListOfMsisdnSetter(private val fragment: BulkConfirmMSISDNListFragment) : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.setListOFMSISDN(fragment.listAllMSISDN)
  }
}
