/*
 * Function object that returns the getMFSWakalaEntityRegisteration Boolean of the given Services
 * unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

private object MfsWakalaEntityRegisterationFlag : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getMFSWakalaEntityRegisteration
    }
}
