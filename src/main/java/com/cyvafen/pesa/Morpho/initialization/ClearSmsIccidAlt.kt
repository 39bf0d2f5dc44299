/*
 * Identical to ClearSmsIccid: each invocation sets services.SMSICCID to the dash string.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearSmsIccidAlt : Function1<Services, Unit> {
    override fun invoke(services: Services): Unit = run { services.SMSICCID = "-" }
}
