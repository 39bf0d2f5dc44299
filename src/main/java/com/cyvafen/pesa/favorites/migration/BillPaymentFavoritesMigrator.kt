/*
 * Connects the bill payment pipeline to the shared Migrator, pairing the legacy bill pay loader
 * and BillPayConverter with a repository built on the given database.
 */
package com.cyvafen.pesa.favorites.migration

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.cyvafen.pesa.billpay.BillPayFavoriteRepository

internal class BillPaymentFavoritesMigrator(
        private val context: Context,
        private val database: SQLiteDatabase
) : Migrator() {

    override val type = "bill payment"

    override fun migrate() {
        migrate(
                LegacyBillPayFavoritesLoader(context),
                BillPayConverter(),
                BillPayFavoriteRepository(database)
        )
    }
}
