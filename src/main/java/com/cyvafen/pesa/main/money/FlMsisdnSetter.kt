/*
 * Holds the MSISDN string given at construction and passes it to setFLMSISDN each time it is
 * invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal class FlMsisdnSetter(private val finalMsisdn: String) : Function1<Services, Unit> {
    override fun invoke(service: Services) {
        service.setFLMSISDN(finalMsisdn)
    }
}
