/*
 * Stores the given offers response on Services as its cached buy-bundle, replacing whatever was
 * cached before.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

class CachedBuybundleSetter(private val alloffer: AllofferResponse)
    : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedBuybundle = alloffer
    }
}
