/*
 * Returns the services' getDiplomat flag as it is, without changing any state.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ReadDiplomat : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean = services.getDiplomat
}
