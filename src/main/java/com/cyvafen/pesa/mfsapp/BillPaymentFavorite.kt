package com.cyvafen.pesa.mfsapp

/** A bill payment favorite as the legacy app stored it, amount kept as typed. */
data class BillPaymentFavorite(
    val description: String?,
    val companyId: String,
    val referenceNumber: String,
    val amount: String?
) : Encryptable
