/*
 * Connects the bank transfer pipeline to the shared Migrator: the legacy loader, then
 * BankTransferConverter, then a repository built on the given database.
 */
package com.cyvafen.pesa.favorites.migration

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.cyvafen.pesa.banktransfer.BankTransferFavoriteRepository

internal class BankTransferFavoritesMigrator(
        private val context: Context,
        private val database: SQLiteDatabase
) : Migrator() {

    /**
     * This label appears in each migration log line and in the final report.
     */
    override val type = "bank transfer"

    override fun migrate() {
        migrate(
                LegacyBankTransferFavoritesLoader(context),
                BankTransferConverter(),
                BankTransferFavoriteRepository(database)
        )
    }
}
