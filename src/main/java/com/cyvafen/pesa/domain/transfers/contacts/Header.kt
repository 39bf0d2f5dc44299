package com.cyvafen.pesa.domain.transfers.contacts

/**
 * Header item for adapters that show contacts sorted in alphabetical order
 */
data class Header(val initial: Char) : ContactListItem {

    /**
     * Every header shares one view type, whatever its initial.
     */
    override fun getViewType() = ContactListItem.HEADER
}
