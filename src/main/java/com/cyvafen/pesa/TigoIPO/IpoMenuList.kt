/*
 * Returns the services' IPO menu list, throwing NullPointerException when the list is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.selfcareMenu

object IpoMenuList : (Services) -> List<selfcareMenu> {
    override fun invoke(services: Services): List<selfcareMenu> {
        return services.getIPO.listIPOMenu!!
    }

}
