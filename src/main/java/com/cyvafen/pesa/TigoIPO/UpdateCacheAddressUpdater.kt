/*
 * Sets the cached KYC record's address; fails with NullPointerException if no record is cached.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

class UpdateCacheAddressUpdater(private val address : String) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIPOKYC!!.address = address
    }
}
