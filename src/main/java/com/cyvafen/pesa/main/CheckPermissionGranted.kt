/*
 * Records a granted permission by setting the cached permission flag to true.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object CheckPermissionGranted : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedispermission = true
    }
}
