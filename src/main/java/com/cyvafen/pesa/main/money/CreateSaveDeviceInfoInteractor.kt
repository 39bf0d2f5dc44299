/*
 * Builds a fresh SaveDeviceInfoInterator from the services' API client and preferences on every
 * call, and no instance is kept between calls.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

object CreateSaveDeviceInfoInteractor : (Services) -> SaveDeviceInfoInterator {
    override fun invoke(services: Services): SaveDeviceInfoInterator {
        return SaveDeviceInfoInterator(services.api, services.preferences)
    }
}
