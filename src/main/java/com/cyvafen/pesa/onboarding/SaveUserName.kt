/*
 * Saves the response's retailerFullName as the user name; a null respData or retailerFullName
 * throws NullPointerException.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent

class SaveUserName(private val offersResponse: ResponseStatusAgent) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveUserName(offersResponse.respData!!.retailerFullName!!)
    }
}
