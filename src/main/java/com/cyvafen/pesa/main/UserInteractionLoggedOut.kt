/*
 * Reports whether preferences mark the user as logged out, as ResumeUserLoggedOut does.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object UserInteractionLoggedOut : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveisUserLoggedOut()
}
