/*
 * Exposes the checked MSISDN bulk list from the given services as a List<String>.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallUpdateLineStatusCheckedMsisdnList : (Services) -> List<String> {

    override fun invoke(services: Services) = services.getListOFCheckedMSISDNBulk
}
