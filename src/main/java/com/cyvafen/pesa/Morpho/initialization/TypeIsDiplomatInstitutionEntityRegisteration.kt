/*
 * Predicate that returns the diplomat institution entity registration flag from Services as it
 * stands, with no other logic.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object TypeIsDiplomatInstitutionEntityRegisteration  : Function1<Services, Boolean> {

    override fun invoke(services: Services): Boolean {

        return  services.getDiplomatInstitutionEntityRegisteration

    }
}
