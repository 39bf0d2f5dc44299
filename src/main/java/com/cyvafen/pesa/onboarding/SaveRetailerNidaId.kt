/*
 * Saves the response's retailerNidaID in preferences; a null respData or retailerNidaID throws
 * NullPointerException through !!.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent

class SaveRetailerNidaId(private val offersResponse: ResponseStatusAgent) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRetailerNIDAID(offersResponse.respData!!.retailerNidaID!!)
    }
}
