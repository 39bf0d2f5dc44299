/*
 * Returns the getisAdditionalSIM value of Services as this function's Boolean result.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnViewCreatedIsAdditionalSim : Function1<Services, Boolean> {
    override fun invoke(services: Services) = services.getisAdditionalSIM
}
