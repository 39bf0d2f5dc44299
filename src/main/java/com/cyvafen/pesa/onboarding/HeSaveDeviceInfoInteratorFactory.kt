/*
 * Creates a new SaveDeviceInfoInterator on every call from the api and preferences of the
 * Services.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

internal object HeSaveDeviceInfoInteratorFactory : (Services) -> SaveDeviceInfoInterator {

    override fun invoke(services: Services) = SaveDeviceInfoInterator(services.api, services.preferences)

}
