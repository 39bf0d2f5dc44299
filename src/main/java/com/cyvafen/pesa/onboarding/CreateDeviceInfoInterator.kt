/*
 * Builds a new SaveDeviceInfoInterator on each call, wiring in the api and preferences held by the
 * given services.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

object CreateDeviceInfoInterator : (Services) -> SaveDeviceInfoInterator {
    override fun invoke(services: Services): SaveDeviceInfoInterator {
        return SaveDeviceInfoInterator(services.api, services.preferences)
    }
}
