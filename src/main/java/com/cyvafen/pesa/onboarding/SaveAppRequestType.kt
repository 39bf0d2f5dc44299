/*
 * Each call writes the fixed request type "App" into the Services' preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object SaveAppRequestType : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }

}
