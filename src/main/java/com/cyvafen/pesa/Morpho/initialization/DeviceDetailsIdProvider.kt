/*
 * Function object returning the getDeviceDetailsID value of the Services it is given.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object DeviceDetailsIdProvider : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getDeviceDetailsID
    }
}
