/*
 * Builds, when invoked, a text naming the selected recipient through its string form.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.domain.transfers.contacts.Recipient

private class SelectedContactMessage(val contact: Recipient) : () -> String {
    override fun invoke(): String {
        return "Selected contact $contact"
    }
}
