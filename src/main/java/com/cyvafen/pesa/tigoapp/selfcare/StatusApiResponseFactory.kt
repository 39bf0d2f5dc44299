/*
 * Creates a fresh InterNetSettingInterator from the Services api and preferences each time it is
 * invoked.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object StatusApiResponseFactory : (Services) -> InterNetSettingInterator {
    override fun invoke(services: Services) =
            InterNetSettingInterator(services.api, services.preferences)
}
