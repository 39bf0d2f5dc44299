/*
 * Holds the submitted top-up form's receiver number, amount, description and name as read-only
 * values, in an open class that subclasses can extend.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.type

open class SubmittedFormTopUp(
        val receiverNumber: String,
        val amount: Double,
        val description: String,
        val name: String
) {
    /**
     * The text starts with type() and lists every field except name.
     */
    override fun toString(): String {
        return "${type()}(" +
               "receiverNumber='$receiverNumber', " +
               "amount=$amount, " +
               "description='$description'" +
               ")"
    }
}
