/*
 * Ignores every PersonalinfoResponse it receives, so attaching it as a side effect leaves the
 * stream unchanged.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse

import io.reactivex.functions.Consumer

internal object GetUserInformationConsumer : Consumer<PersonalinfoResponse>{
    override fun accept(it: PersonalinfoResponse) {
        // Do nothing here
    }
}
