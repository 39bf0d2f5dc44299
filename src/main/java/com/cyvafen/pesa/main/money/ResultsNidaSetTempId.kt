/*
 * Copies the response's temp id into the services' tempID field; a null id is copied as null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA

class ResultsNidaSetTempId (
    private val responseStatus: ResponseStatusNIDA
): (Services) -> Unit{
    override fun invoke(services: Services) {
        services.tempID = responseStatus.tempId
    }

}
