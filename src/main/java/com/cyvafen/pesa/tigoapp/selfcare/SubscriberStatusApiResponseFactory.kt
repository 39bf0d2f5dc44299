/*
 * Constructs a new InterNetSettingInterator on each call, wired to the api and preferences of the
 * given Services.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SubscriberStatusApiResponseFactory : (Services) -> InterNetSettingInterator {
    override fun invoke(services: Services) =
            InterNetSettingInterator(services.api, services.preferences)
}
