/*
 * Sanitizes the cached bundle item's selected contact number, and returns null if there is no
 * contact or number.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

import unnamed.sanitizePhoneNumber

internal object SelectedContactNumber45 : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getcachedBuybundleitem.selectedContact?.number?.sanitizePhoneNumber()
    }
}
