/*
 * Contact-list entry for a transfer recipient, identified only by fullName and number. Location,
 * verified and photo are ignored by equality and hashing.
 */
package com.cyvafen.pesa.domain.transfers.contacts

class Recipient(
    val fullName: String,
    val number: String,
    val location: String = "",
    val verified: Boolean = false,
    val photo: String? = null
) : ContactListItem {

    companion object {

        val EMPTY = Recipient("", "")
    }

    override fun getViewType() = ContactListItem.CONTACT

    /**
     * True for any recipient with an empty name and number, whatever its other fields.
     */
    fun isEmpty() = this == EMPTY

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Recipient) return false

        if (fullName != other.fullName) return false
        if (number != other.number) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fullName.hashCode()
        result = 31 * result + number.hashCode()
        return result
    }

    override fun toString(): String {
        return "Contact(@${hashCode()})"
    }

}
