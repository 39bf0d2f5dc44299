/*
 * Sets the stored request type to "App"; the authentication failure handler uses it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import kotlin.Unit

class HandleResultsNidaErrorFailureAppType : (Services) -> Unit {
    override fun invoke(objects: Services) {
        objects.preferences.saveRequestType("App")
    }
}
