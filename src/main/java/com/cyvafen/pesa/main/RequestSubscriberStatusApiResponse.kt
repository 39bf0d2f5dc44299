/*
 * Creates a fresh InterNetSettingInterator from the api and preferences on each invocation, built
 * the same way as in RequestStatusApiResponse.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.InterNetSettingInterator

internal object RequestSubscriberStatusApiResponse : (Services) -> InterNetSettingInterator {
    override fun invoke(services: Services): InterNetSettingInterator =
        InterNetSettingInterator(services.api, services.preferences)
}
