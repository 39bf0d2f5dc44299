/*
 * True when the services hold an IPO menu list, so IpoMenuList will not throw.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object ListIpoMenuPresent : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getIPO.listIPOMenu != null
    }

}
