/*
 * Predicate that returns the corporate registration flag from Services as it stands, with no other
 * logic.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

//For Corporate Registeration
internal object TypeIsCorporateRegisteration  : Function1<Services, Boolean> {

    override fun invoke(services: Services): Boolean {

        return  services.getCorporateRegisteration

    }
}
