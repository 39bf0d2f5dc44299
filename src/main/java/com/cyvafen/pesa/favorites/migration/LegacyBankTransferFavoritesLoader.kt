/*
 * Reads the legacy bank transfer favorites from EncryptedStorge for the given context so the bank
 * transfer migrator can convert them.
 */
package com.cyvafen.pesa.favorites.migration

import android.content.Context

import com.cyvafen.pesa.mfsapp.BankTransferFavorite
import com.cyvafen.pesa.mfsapp.EncryptedStorge

internal class LegacyBankTransferFavoritesLoader(
        private val context: Context
) : LegacyFavoritesLoader<BankTransferFavorite> {

    override fun load(): Collection<BankTransferFavorite> {
        return EncryptedStorge.get(context).run {
            // Reads every entry under the bank transfer key.
            LoadAll("BANK_TRANSFER_FAVORITE", BankTransferFavorite::class.java)
        }
    }
}
