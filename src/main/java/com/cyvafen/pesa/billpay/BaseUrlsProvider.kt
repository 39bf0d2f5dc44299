/*
 * Reads the base URLs from the services' cached parameters, and the result may be null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.BaseUrls

internal object BaseUrlsProvider : (Services) -> BaseUrls? {
    override fun invoke(services: Services) = services.getCachedParameters.baseUrls
}
