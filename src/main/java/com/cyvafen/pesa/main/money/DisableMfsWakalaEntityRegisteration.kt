/*
 * Switches off the MFS wakala entity registration flag on the services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object DisableMfsWakalaEntityRegisteration: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getMFSWakalaEntityRegisteration = false
    }
}
