/*
 * Returns the services' IPO menu list exactly as IpoMenuList does, throwing NullPointerException
 * when null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.selfcareMenu

object IpoMenuListAlt : (Services) -> List<selfcareMenu> {
    override fun invoke(services: Services): List<selfcareMenu> {
        return services.getIPO.listIPOMenu!!
    }

}
