/*
 * Invoking it overwrites the SMSICCID field of the given services with "-".
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearSmsIccid : Function1<Services, Unit> {
    override fun invoke(services: Services): Unit = run { services.SMSICCID = "-" }
}
