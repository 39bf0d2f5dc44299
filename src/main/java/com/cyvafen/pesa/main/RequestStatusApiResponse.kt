/*
 * Builds a new InterNetSettingInterator from the services' api and preferences on each call, so
 * callers never share one instance.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.InterNetSettingInterator

internal object RequestStatusApiResponse : (Services) -> InterNetSettingInterator {
    override fun invoke(services: Services): InterNetSettingInterator =
        InterNetSettingInterator(services.api, services.preferences)
}
