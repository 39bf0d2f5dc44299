/*
 * Reads getReturnedFromAddModifyEmail from Services and returns it unchanged, without altering any
 * state.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object TigoAppSelfCareFragmentOnViewCreated28 : (Services) -> Boolean {
    override fun invoke(
        services: Services
    ): Boolean {
        return services.getReturnedFromAddModifyEmail
    }
}
