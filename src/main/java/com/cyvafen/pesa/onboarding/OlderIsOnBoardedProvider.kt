/*
 * Reads the stored older on-boarded flag from the preferences of the Services.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object OlderIsOnBoardedProvider : (Services) -> Boolean {

    override fun invoke(services: Services) = services.preferences.retrieveOlderIsonBoarded()

}
