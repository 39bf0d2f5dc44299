/*
 * Saves "App" as the request type in preferences; ParentDetailsErrorAuthenticateFailure runs it
 * when authentication fails.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object FailureSaveRequestTypeApp : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveRequestType("App")

}
