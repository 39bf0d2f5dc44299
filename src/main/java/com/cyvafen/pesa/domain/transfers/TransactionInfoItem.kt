/*
 * Data class pairing an Int title with a String value.
 */
package com.cyvafen.pesa.domain.transfers

data class TransactionInfoItem(
        val informationTitle: Int,
        val valueInfo: String
)
