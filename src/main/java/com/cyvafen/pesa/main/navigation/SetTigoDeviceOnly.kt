/*
 * Leaves cachedisTigoDevice as the only true flag of three, setting cachedisTigoMobile and
 * cachedisTigoPesa false.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object SetTigoDeviceOnly : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedisTigoMobile = false; services.cachedisTigoPesa = false;    services.cachedisTigoDevice = true
    }
}
