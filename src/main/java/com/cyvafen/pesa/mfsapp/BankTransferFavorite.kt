package com.cyvafen.pesa.mfsapp

/** A bank transfer favourite as the legacy app stored it; the migration converts it. */
data class BankTransferFavorite(
    val description: String? = null,
    val bid: String? = null,
    val accountNumber: String? = null,
    val amount: String? = null
) : Encryptable
