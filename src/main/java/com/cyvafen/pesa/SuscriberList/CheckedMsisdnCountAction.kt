/*
 * Returns how many MSISDNs the services hold in the checked bulk list.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

object CheckedMsisdnCountAction : (Services)-> Int{

    override fun invoke(services: Services)= services.getListOFCheckedMSISDNBulk.size

}
