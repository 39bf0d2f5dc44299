/*
 * Parses a legacy favorite's text amount and builds the new favorite from it, returning a
 * ConversionResult rather than throwing.
 */
package com.cyvafen.pesa.domain.favorites.migration

import com.cyvafen.pesa.domain.favorites.Favorite
import com.cyvafen.pesa.domain.favorites.migration.ConversionError.Companion.amountUnparseable
import com.cyvafen.pesa.domain.favorites.migration.ConversionResult.Companion.converted
import com.cyvafen.pesa.domain.favorites.migration.ConversionResult.Companion.failed

inline fun <T : Favorite<T>> withParsedAmount(
    amount: String?,
    createWithAmount: (Double) -> T
): ConversionResult<T> =
    try {
        // Null, blank or non-numeric text such as "12,50" becomes null and yields
        // amountUnparseable; "12.50" passes 12.5 to the factory.
        amount?.toDoubleOrNull()?.let {
            converted(createWithAmount(it))
        } ?: failed(amountUnparseable(amount))
    } catch (exception: Throwable) {
        failed("Unexpected exception occurred while converting a favorite", exception)
    }

/** [withParsedAmount] called on the legacy favourite's amount. */
@JvmName("withParsedAmountOf")
inline fun <T : Favorite<T>> String?.withParsedAmount(createWithAmount: (Double) -> T): ConversionResult<T> =
    withParsedAmount(this, createWithAmount)
