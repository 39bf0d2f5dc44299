/*
 * Returns true only when the Services screen name is exactly "FLOnboard_device", compared
 * case-sensitively.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object IsFlOnboardDeviceScreen : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getScreenName == "FLOnboard_device"
    }
}
