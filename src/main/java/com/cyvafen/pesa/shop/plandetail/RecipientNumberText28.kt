/*
 * Returns the selected contact's number after sanitizePhoneNumber, or null when there is no
 * selected contact or no number.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

import unnamed.sanitizePhoneNumber

object RecipientNumberText28 : (Services) -> String? {
    override fun invoke(services: Services): String? =
            services.getcachedBuybundleitem.selectedContact?.number?.sanitizePhoneNumber()
}
