/*
 * Saves the response's temp id to preferences through saveEngrafiID; throws if that id is null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA

class ResultsNidaSaveEngrafiId(
    private val responseStatus: ResponseStatusNIDA
): (Services) -> Unit{
    override fun invoke(services: Services) {
        services.preferences.saveEngrafiID(responseStatus.tempId!!)
    }

}
