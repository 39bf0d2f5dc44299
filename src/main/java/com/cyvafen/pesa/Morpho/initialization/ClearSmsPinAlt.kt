/*
 * Identical to ClearSmsPin: each invocation sets services.SMSPIN to the dash string.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearSmsPinAlt : Function1<Services, Unit> {
    override fun invoke(services: Services): Unit = run { services.SMSPIN = "-" }
}
