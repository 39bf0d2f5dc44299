/*
 * Builds a new SaveDeviceInfoInterator on every call, wired to the api and preferences of the
 * given Services.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

internal object SetDeviceInfoSaveDeviceInfoFactory : (Services) -> SaveDeviceInfoInterator {
    override fun invoke(services: Services) = SaveDeviceInfoInterator(services.api, services.preferences)
}
