/*
 * Handles a successful authentication before a language change: it saves the returned session
 * token, then asks the fragment to apply the stored language.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.fromServices

import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

internal class LanguageChangeAuthenticated(private val fragment: TigoAppSelfCareFragment,
                                           private val services: Services) : Consumer<AuthenticationResponse> {
    override fun accept(it: AuthenticationResponse?) {

        services.preferences.saveToken(it!!.sessionToken!!)
        // The saved locale must print exactly as en_TZ to be kept; any other value is sent as sw.
        if(fragment.fromServices(ReadLanguage).toString().equals("en_TZ"))
            fragment.changeLanguageCall("en_TZ")
        else
            fragment.changeLanguageCall("sw")
    }
}
