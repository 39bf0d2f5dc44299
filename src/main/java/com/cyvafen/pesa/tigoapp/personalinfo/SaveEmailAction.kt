/*
 * Saves the view state's email to preferences, storing an empty string when it is null.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

private class SaveEmailAction(
    private val viewState: PersonalinfoViewState
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveEmail(viewState.EMAIL.orEmpty())
    }
}
