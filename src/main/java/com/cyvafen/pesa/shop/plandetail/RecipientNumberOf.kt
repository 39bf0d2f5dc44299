package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/** Phone number of the selected contact; the contact must be set. */
internal object RecipientNumberOf : (Services) -> String {
    /**
     * Throws NullPointerException when selectedContact is null; the number is returned as stored.
     */
    override operator fun invoke(services: Services): String =
        services.getcachedBuybundleitem.selectedContact!!.number
}
