/*
 * Reports whether preferences mark the user as logged out.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ResumeUserLoggedOut : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveisUserLoggedOut()
}
