/*
 * Sets the cached KYC record's city; cachedIPOKYC must be non-null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

class UpdateCacheCityUpdater(private val city : String) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIPOKYC!!.city = city
    }
}
