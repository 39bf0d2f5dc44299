/*
 * Stores the listening fragment's full MSISDN list as the services' MSISDN list for the secondary
 * tab.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

class SecondaryTabServicesAction(
    private val listener: SecondaryTabClickListener
) : (Services) -> Unit {

    override fun invoke(services: Services) {

        services.listOFMSISDN = listener.fragment.listAllMSISDN

    }
}
