/*
 * Builds a new HBBInfoInterator from the Services api and preferences on every invocation, sharing
 * neither between calls.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.HBBInfoInterator

internal object ServicesHbbInfoInterator : (Services) -> HBBInfoInterator {
    override fun invoke(services: Services) = HBBInfoInterator(services.api, services.preferences)
}
