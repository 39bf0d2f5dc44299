/*
 * Sets the shared screenlocked flag on Services to true each time it is invoked.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object PhoneUnlockedLock : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.screenlocked = true
    }
}
