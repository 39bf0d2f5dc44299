/*
 * Captures a NIDA response status when created and copies its id into the services' tempID when
 * invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA

internal class HandleResultNIDASetTempId(private val responseStatus: ResponseStatusNIDA)  : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.tempID = responseStatus.id
    }
}
