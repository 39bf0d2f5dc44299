/*
 * True only when the Services screen name equals "FLOnboard" exactly, so "FLOnboard_device" yields
 * false.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object IsFlOnboardScreen : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getScreenName == "FLOnboard"
    }
}
