package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object SetGovtQrFlags : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Sets both Govt QR flags together, the exact inverse of ClearGovtQrFlags.
        services.cachedisGovtQR = true;      services.cachedisGovtQRCalled = true
    }
}
