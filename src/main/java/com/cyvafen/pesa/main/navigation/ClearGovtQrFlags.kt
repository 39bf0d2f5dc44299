package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object ClearGovtQrFlags : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Clears both Govt QR flags together; SetGovtQrFlags sets the same pair true.
        services.cachedisGovtQR = false; services.cachedisGovtQRCalled = false
    }
}
