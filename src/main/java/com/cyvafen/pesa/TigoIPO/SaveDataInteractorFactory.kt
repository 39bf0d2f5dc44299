/*
 * Builds a new SaveDeviceInfoInterator from the Services' api and preferences on every call.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

object SaveDataInteractorFactory : (Services) -> SaveDeviceInfoInterator {
    override fun invoke(services: Services) = SaveDeviceInfoInterator(services.api, services.preferences)
}
