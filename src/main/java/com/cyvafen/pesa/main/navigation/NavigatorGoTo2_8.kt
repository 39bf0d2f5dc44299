package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object NavigatorGoTo2_8 : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Sets both Govt QR flags together, the exact inverse of NavigatorGoTo2_6.
        services.cachedisGovtQR = true;      services.cachedisGovtQRCalled = true
    }
}
