/*
 * Predicate that returns the MFS wakala entity registration flag from Services, with no other
 * logic.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object TypeIsMfsWakalaEntityRegisteration  : Function1<Services, Boolean> {

    override fun invoke(services: Services): Boolean {

        return  services.getMFSWakalaEntityRegisteration

    }
}
