/*
 * Builds a new SaveDeviceInfoInterator on each call, wiring it to the api and preferences held by
 * the given Services.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

internal object AgentLabelsSaveDeviceInfoInteratorFactory : (Services) -> SaveDeviceInfoInterator {

    override fun invoke(services: Services) = SaveDeviceInfoInterator(services.api, services.preferences)

}
