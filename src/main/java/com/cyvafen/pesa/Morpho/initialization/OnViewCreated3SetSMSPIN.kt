/*
 * Writes a single dash into the SMS PIN field of Services, replacing any earlier value.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreated3SetSMSPIN : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.sMSPIN = "-"
    }
}
