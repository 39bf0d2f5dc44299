/*
 * Records a denied permission by setting the cached permission flag to false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object CheckPermissionDenied : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedispermission = false
    }
}
