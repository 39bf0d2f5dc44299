/*
 * Leaves cachedisTigoMobile as the only true flag of three, setting cachedisTigoPesa and
 * cachedisTigoDevice false.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object SetTigoMobileOnly : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedisTigoMobile = true;  services.cachedisTigoPesa = false;    services.cachedisTigoDevice = false
    }
}
