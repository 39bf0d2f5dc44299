/*
 * Singleton function object returning getNIDAAccessToken from the Services instance passed to it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import kotlin.jvm.functions.Function1

internal object NidaAccessToken : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.getNIDAAccessToken
    }
}
