/*
 * True only when the stored manufacturer equals one fixed name, ignoring letter case.
 */
package com.cyvafen.pesa

internal object ShowLogoutButtonCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveManufacturer().equals("Cyvanor", ignoreCase = true)
}
