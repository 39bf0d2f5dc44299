/*
 * Maps bank-transfer favorites to and from rows of the favorites table for the shared
 * FavoriteRepository base class, which receives either a Database or a raw SQLiteDatabase. The
 * base class supplies the table and name column through the overridden properties and uses
 * toContentValues for writes and getFavoriteItemFromCursor for reads.
 */
package com.cyvafen.pesa.banktransfer

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.cyvafen.pesa.database.BankTransferFavoriteSchema
import com.cyvafen.pesa.database.Database
import com.cyvafen.pesa.database.FavoriteRepository
import com.cyvafen.pesa.database.getDouble
import com.cyvafen.pesa.database.getString
import com.cyvafen.pesa.domain.banktransfer.BankTransferFavoriteItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

/**
 * Both public constructors pass exactly one non-null handle here and leave the other null.
 */
class BankTransferFavoriteRepository private constructor(
        database: Database?,
        sqliteDatabase: SQLiteDatabase?
) : FavoriteRepository<BankTransferFavoriteItem>(database, sqliteDatabase) {

    /**
     * Passed to every cursor read below so that column lookups are tagged with the database layer.
     */
    private val tag = Tag(Layer.DATABASE, this)

    constructor(database: Database) : this(database, null)

    constructor(sqliteDatabase: SQLiteDatabase) : this(null, sqliteDatabase)

    override val TABLE_NAME: String
        get() = BankTransferFavoriteSchema.tableName

    override val FAVORITE_NAME: String
        get() = BankTransferFavoriteSchema.favoriteName.name

    private val BANK_ID = BankTransferFavoriteSchema.bankId.name
    private val ACCOUNT_ID = BankTransferFavoriteSchema.accountId.name
    private val DESCRIPTION = BankTransferFavoriteSchema.description.name
    private val AMOUNT = BankTransferFavoriteSchema.amount.name

    /**
     * Writes the name under the FAVORITE_NAME column that the base class also uses, alongside the
     * four transfer fields.
     */
    override fun toContentValues(favorite: BankTransferFavoriteItem): ContentValues {
        val values = ContentValues()
        with(favorite) {
            values.put(FAVORITE_NAME, name)
            values.put(BANK_ID, bankId)
            values.put(ACCOUNT_ID, accountId)
            values.put(DESCRIPTION, description)
            values.put(AMOUNT, amount)
        }
        return values
    }

    /**
     * Rejects a row, returning null, when name, bank, account or amount cannot be read; a missing
     * description alone does not reject it and becomes an empty string.
     */
    override fun getFavoriteItemFromCursor(cursor: Cursor): BankTransferFavoriteItem? {
        val name = cursor.getString(tag, FAVORITE_NAME) ?: return null
        val bankId = cursor.getString(tag, BANK_ID) ?: return null
        val accountId = cursor.getString(tag, ACCOUNT_ID) ?: return null
        val amount = cursor.getDouble(tag, AMOUNT) ?: return null
        val description = cursor.getString(tag, DESCRIPTION) ?: ""
        return BankTransferFavoriteItem(name, bankId, accountId, description, amount)
    }
}
