/*
 * Switches off the MFS super agent entity registration flag on the services object.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object DisableMfsSuperAgentEntityRegisteration: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getMFSSuperAgentEntityRegisteration = false
    }
}
