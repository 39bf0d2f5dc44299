/*
 * Predicate returning the getispermission flag from the supplied services object.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object IsPermissionGranted : (Services) -> Boolean {
    override fun invoke(services: Services) = services.getispermission
}
