/*
 * Builds a new InterNetSettingInterator on every call from the api and preferences held by
 * Services.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object InternetSettingApiResponseFactory : (Services) -> InterNetSettingInterator {
    override fun invoke(services: Services) =
            InterNetSettingInterator(services.api, services.preferences)
}
