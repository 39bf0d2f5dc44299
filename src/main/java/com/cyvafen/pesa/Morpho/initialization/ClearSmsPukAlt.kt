/*
 * Identical to ClearSmsPuk: each invocation sets services.SMSPUK to the dash string.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearSmsPukAlt : Function1<Services, Unit> {
    override fun invoke(services: Services): Unit = run { services.SMSPUK = "-" }
}
