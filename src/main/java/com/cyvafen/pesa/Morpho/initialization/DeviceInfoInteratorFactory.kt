/*
 * Builds a new SaveDeviceInfoInterator on each call, passing it the api and preferences taken from
 * the Services supplied.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

internal object DeviceInfoInteratorFactory : (Services) -> SaveDeviceInfoInterator {
    override fun invoke(services: Services): SaveDeviceInfoInterator {
        return SaveDeviceInfoInterator(services.api, services.preferences)
    }
}
