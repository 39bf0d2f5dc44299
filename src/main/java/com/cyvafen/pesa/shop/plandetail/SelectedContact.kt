package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.transfers.contacts.Recipient

/** The contact selected for the cached bundle offer, if any. */
internal object SelectedContact : (Services) -> Recipient? {
    /**
     * Returns null when no contact is set, where RecipientNumberOf would throw instead.
     */
    override operator fun invoke(services: Services): Recipient? = services.getcachedBuybundleitem.selectedContact
}
