package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import unnamed.sanitizePhoneNumber

/** bindIntentions helper returning the sanitized number of the selected contact */
internal object BindIntentions10SanitizedNumber : (Services) -> String? {

    /**
     * Returns null when no contact or number is set; sanitizing runs only on a non-null number.
     */
    override fun invoke(it: Services) = it.getcachedBuybundleitem.selectedContact
        ?.number
        ?.run(::sanitizePhoneNumber)
}
