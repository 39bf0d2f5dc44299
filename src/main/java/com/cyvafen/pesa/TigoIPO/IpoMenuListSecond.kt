/*
 * Reads listIPOMenu from services.getIPO; a null list throws NullPointerException.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.selfcareMenu

val IpoMenuListSecond: (Services) -> List<selfcareMenu> = {
    services -> services.getIPO.listIPOMenu!!
}
