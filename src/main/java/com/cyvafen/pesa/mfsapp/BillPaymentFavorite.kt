package com.cyvafen.pesa.mfsapp

/** A bill payment favourite as the legacy app stored it; the migration converts it. */
data class BillPaymentFavorite(
    val description: String? = null,
    val companyId: String? = null,
    val referenceNumber: String? = null,
    val amount: String? = null
) : Encryptable
