/*
 * Invoking it sets services.SIMType to 1, while SelectSimTypeZero sets it to 0.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SelectSimTypeOne : Function1<Services, Unit> {
    override fun invoke(services: Services): Unit = run { services.SIMType = 1 }
}
