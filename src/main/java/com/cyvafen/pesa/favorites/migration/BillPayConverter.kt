/*
 * Turns a legacy bill payment favorite into the current bill pay item for
 * BillPaymentFavoritesMigrator. withParsedAmount yields the ConversionResult, and description,
 * companyId and referenceNumber are copied unchanged.
 */
package com.cyvafen.pesa.favorites.migration

import com.cyvafen.pesa.domain.billpay.BillPayFavoriteItem
import com.cyvafen.pesa.domain.favorites.migration.ConversionResult
import com.cyvafen.pesa.domain.favorites.migration.withParsedAmount
import com.cyvafen.pesa.mfsapp.BillPaymentFavorite

internal class BillPayConverter : Converter<BillPaymentFavorite, BillPayFavoriteItem> {

    override fun convert(oldFavorite: BillPaymentFavorite): ConversionResult<BillPayFavoriteItem> {
        // Amount parsing wraps the construction; company and reference number are kept as they were.
        return oldFavorite.amount.withParsedAmount {
            // Inside run, the right-hand companyId and referenceNumber are the legacy favorite's
            // properties, while the left-hand names are constructor parameters.
            oldFavorite.run {
                BillPayFavoriteItem(
                        description = description,
                        companyId = companyId,
                        referenceNumber = referenceNumber,
                        amount = it
                )
            }
        }
    }
}
