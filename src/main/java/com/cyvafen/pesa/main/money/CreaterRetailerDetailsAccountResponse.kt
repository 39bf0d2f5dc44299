/*
 * Builds a new SaveDeviceInfoInterator from the services' API and preferences, so each call
 * returns a separate instance.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

object CreaterRetailerDetailsAccountResponse : (Services) -> SaveDeviceInfoInterator {
    override fun invoke(services: Services): SaveDeviceInfoInterator =
            SaveDeviceInfoInterator(services.api, services.preferences)
}
