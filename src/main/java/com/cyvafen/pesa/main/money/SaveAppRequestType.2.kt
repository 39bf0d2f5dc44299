package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object SaveAppRequestType: (Services) -> Unit {
    override fun invoke(services: Services) {
        // Always stores the literal request type "App".
        services.preferences.saveRequestType("App")
    }
}
