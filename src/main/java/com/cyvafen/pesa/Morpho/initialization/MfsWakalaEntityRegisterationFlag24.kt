/*
 * Function object that reads the same getMFSWakalaEntityRegisteration flag as
 * MfsWakalaEntityRegisterationFlag and returns it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

private object MfsWakalaEntityRegisterationFlag24 : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getMFSWakalaEntityRegisteration
    }
}
