package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object NavigatorGoTo2_6 : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Clears both Govt QR flags together; NavigatorGoTo2_8 sets the same pair true.
        services.cachedisGovtQR = false; services.cachedisGovtQRCalled = false
    }
}
