/*
 * Copies isNidaCheckRequired from the response data into preferences; a null respData or
 * isNidaCheckRequired throws NullPointerException through !!.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent

class SaveNidaCheckRequired(private val offersResponse: ResponseStatusAgent) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsNidaCheckRequire(offersResponse.respData!!.isNidaCheckRequired!!)
    }
}
