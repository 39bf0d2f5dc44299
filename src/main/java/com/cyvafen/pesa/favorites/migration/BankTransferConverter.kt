/*
 * Turns a legacy bank transfer favorite into the current bank transfer item and serves as the
 * converter for the bank transfer migrator. withParsedAmount produces the ConversionResult. bid
 * becomes bankId, and accountNumber becomes accountId.
 */
package com.cyvafen.pesa.favorites.migration

import com.cyvafen.pesa.domain.banktransfer.BankTransferFavoriteItem
import com.cyvafen.pesa.domain.favorites.migration.ConversionResult
import com.cyvafen.pesa.domain.favorites.migration.withParsedAmount
import com.cyvafen.pesa.mfsapp.BankTransferFavorite

internal class BankTransferConverter : Converter<BankTransferFavorite, BankTransferFavoriteItem> {

    override fun convert(oldFavorite: BankTransferFavorite): ConversionResult<BankTransferFavoriteItem> {
        // The item is built inside withParsedAmount, so the amount arrives already parsed as it.
        return oldFavorite.amount.withParsedAmount {
            // Inside run, description, bid and accountNumber resolve to the legacy favorite's
            // properties.
            oldFavorite.run {
                BankTransferFavoriteItem(
                        description = description,
                        bankId = bid,
                        accountId = accountNumber,
                        amount = it
                )
            }
        }
    }
}
