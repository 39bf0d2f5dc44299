package com.cyvafen.pesa.mfsapp

/** A bank transfer favorite as the legacy app stored it, amount kept as typed. */
data class BankTransferFavorite(
    val description: String?,
    val bid: String,
    val accountNumber: String,
    val amount: String?
) : Encryptable
