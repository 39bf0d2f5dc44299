/*
 * Returns the same checked bulk MSISDN list as CheckedMsisdnListAction.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

object CheckedMsisdnListCopyAction : (Services)-> List<String>{

    override fun invoke(services: Services)= services.getListOFCheckedMSISDNBulk

}
