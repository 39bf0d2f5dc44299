/*
 * Returns the checked bulk MSISDN list exposed by the services.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

object CheckedMsisdnListAction : (Services)-> List<String> {

    override fun invoke(services: Services)= services.getListOFCheckedMSISDNBulk

}
