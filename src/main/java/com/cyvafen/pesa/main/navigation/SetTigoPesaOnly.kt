/*
 * Leaves cachedisTigoPesa as the only true flag of three, setting cachedisTigoMobile and
 * cachedisTigoDevice false.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object SetTigoPesaOnly : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedisTigoMobile = false; services.cachedisTigoPesa = true;     services.cachedisTigoDevice = false
    }
}
