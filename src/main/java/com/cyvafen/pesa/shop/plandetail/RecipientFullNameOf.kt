package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/** Full name of the selected contact; the contact must be set. */
internal object RecipientFullNameOf : (Services) -> String {
    /**
     * Throws NullPointerException when no contact has been selected on the cached offer.
     */
    override operator fun invoke(services: Services): String =
        services.getcachedBuybundleitem.selectedContact!!.fullName
}
