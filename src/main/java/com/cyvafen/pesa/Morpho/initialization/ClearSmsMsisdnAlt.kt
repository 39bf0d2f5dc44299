/*
 * Identical to ClearSmsMsisdn: each invocation replaces services.SMSMSISDN with the dash string
 * "-".
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearSmsMsisdnAlt : Function1<Services, Unit> {
    override fun invoke(services: Services): Unit = run { services.SMSMSISDN = "-" }
}
