/*
 * Invoking it sets services.SIMType to 0, the counterpart of SelectSimTypeOne's 1.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SelectSimTypeZero : Function1<Services, Unit> {
    override fun invoke(services: Services): Unit = run { services.SIMType = 0 }
}
