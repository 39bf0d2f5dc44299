/*
 * Stores the listener fragment's SelectedNumber in Services as the SMS MSISDN.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

class SetSmsMsisdn (private val listener: SubmitSimDetailsListener) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setSMSMSISDN(listener.fragment.SelectedNumber)
    }
}
