package com.cyvafen.pesa.domain.transfers.contacts

/**
 * A model for single item in a contact list. [getViewType] is the same for all items of one kind and
 * is used as the type of its recycler view item
 */
interface ContactListItem {

    fun getViewType(): Long

    companion object {

        /**
         * Contacts and headers need distinct values so one list can hold both kinds of item.
         */
        val CONTACT = 0L
        val HEADER = 1L
    }
}
