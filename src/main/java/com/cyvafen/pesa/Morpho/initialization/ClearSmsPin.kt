/*
 * Invoking it overwrites the SMSPIN field of the given services with "-".
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearSmsPin : Function1<Services, Unit> {
    override fun invoke(services: Services): Unit = run { services.SMSPIN = "-" }
}
