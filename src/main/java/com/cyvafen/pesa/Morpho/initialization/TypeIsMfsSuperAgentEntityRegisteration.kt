/*
 * Predicate that returns the MFS super agent entity registration flag from Services, with no other
 * logic.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object TypeIsMfsSuperAgentEntityRegisteration  : Function1<Services, Boolean> {

    override fun invoke(services: Services): Boolean {

        return  services.getMFSSuperAgentEntityRegisteration

    }
}
