/*
 * Opens the SQLite database named by NAME at CURRENT_VERSION through SQLiteOpenHelper. On first
 * creation it passes each schema in allSchemas to createTable and then runs the bank-transfer and
 * bill-payment favorites migrators on the same handle. A null handle is logged and the creation
 * steps are skipped. onUpgrade is empty.
 */
package com.cyvafen.pesa.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.favorites.migration.BankTransferFavoritesMigrator
import com.cyvafen.pesa.favorites.migration.BillPaymentFavoritesMigrator
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError

private const val NAME = "MAIN"
private const val INITIAL_VERSION = 1
/**
 * While this equals INITIAL_VERSION, onUpgrade is never called, since no stored version can be
 * lower than 1.
 */
private const val CURRENT_VERSION = INITIAL_VERSION

class Database(
    private val context: Context
) : SQLiteOpenHelper(context, NAME, null, CURRENT_VERSION) {
    private val tag = Tag(Layer.DATABASE, this)
    private val allSchemas =
        listOf<Schema>(
            CashOutSchema,
            BillPayFavoriteSchema,
            BankTransferFavoriteSchema
        )

    override fun onCreate(db: SQLiteDatabase?) {
        logDebug(tag.method("onCreate")) { "Database about to be created." }
        (db logIfNull "onCreate")?.let { database ->
            allSchemas.forEach { database.createTable(this, it) }
            // Runs only on first creation, after every schema has been passed to createTable.
            migrateFavorites(database)
        }
    }

    private fun migrateFavorites(db: SQLiteDatabase) {
        logDebug(tag.method("migrateFavorites")) { "Initializing migration of favorites." }

        BankTransferFavoritesMigrator(context, db).migrate()
        BillPaymentFavoritesMigrator(context, db).migrate()
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    /**
     * Returns the receiver unchanged, so callers can chain ?.let, and only logs when it is null.
     */
    private infix fun SQLiteDatabase?.logIfNull(methodName: String) = also {
        if (it == null) logError(tag.method(methodName)) {
            "db parameter was null in $methodName. Subsequent calls to it will be ignored. This should not happen."
        }
    }
}
