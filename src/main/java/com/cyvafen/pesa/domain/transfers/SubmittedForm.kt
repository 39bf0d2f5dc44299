/*
 * Open base for a submitted transfer form holding receiver, amount and description.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.type

open class SubmittedForm(
    val receiverNumber: String,
    val amount: Double,
    val description: String
) {

    /**
     * Builds a readable line that starts with type() and lists the three fields.
     */
    override fun toString(): String {
        return "${type()}(receiverNumber='$receiverNumber', amount=$amount, description='$description')"
    }
}
