/*
 * Clears cachedReturnedFromAddModifyEmail on Services by setting it to false, and returns nothing
 * to the caller.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object TigoAppSelfCareFragmentOnViewCreated29 : (Services) -> Unit {
    override fun invoke(
        services: Services
    ) {
        services.cachedReturnedFromAddModifyEmail = false
    }
}
