/*
 * Stores the listening fragment's full MSISDN list as the services' MSISDN list for the primary
 * tab.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

class PrimaryTabServicesAction(
    private val listener: PrimaryTabClickListener
) : (Services) -> Unit {

    override fun invoke(services: Services) {

        services.listOFMSISDN = listener.fragment.listAllMSISDN

    }
}
