/*
 * Writes the ResponseData captured at construction into the services' cachedSelfcare, replacing
 * any earlier value on each call.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.ResponseData

private class SelfCareMenuCacheSelfcare(user: ResponseData) : (Services) -> Unit {
    private val user: ResponseData = user
    override fun invoke(it: Services) {
        it.cachedSelfcare = user
    }

}
