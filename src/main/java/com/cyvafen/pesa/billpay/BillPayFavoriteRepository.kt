/*
 * Converts bill-pay favorites between BillPayFavoriteItem objects and rows of the bill-pay
 * favorite table by overriding the table name, name column and row conversions declared by
 * FavoriteRepository. toContentValues turns an item into column values for writing, and
 * getFavoriteItemFromCursor rebuilds an item from the cursor's current row.
 */
package com.cyvafen.pesa.billpay

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.cyvafen.pesa.database.BillPayFavoriteSchema
import com.cyvafen.pesa.database.Database
import com.cyvafen.pesa.database.FavoriteRepository
import com.cyvafen.pesa.database.getDouble
import com.cyvafen.pesa.database.getString
import com.cyvafen.pesa.domain.billpay.BillPayFavoriteItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

/**
 * Both handles are nullable here, but the two public constructors each pass exactly one of them
 * and null for the other.
 */
class BillPayFavoriteRepository private constructor(
    database: Database?,
    sqliteDatabase: SQLiteDatabase?
) : FavoriteRepository<BillPayFavoriteItem>(database, sqliteDatabase) {

    constructor(database: Database) : this(database, null)

    constructor(sqliteDatabase: SQLiteDatabase) : this(null, sqliteDatabase)

    override val TABLE_NAME: String
        get() = BillPayFavoriteSchema.tableName
    override val FAVORITE_NAME: String
        get() = BillPayFavoriteSchema.favoriteName.name
    /**
     * Passed to every cursor read so those reads are tagged with the database layer and this
     * repository.
     */
    private val tag = Tag(Layer.DATABASE, this)

    private val COMPANY_ID = BillPayFavoriteSchema.companyId.name
    private val REFERENCE_NUMBER = BillPayFavoriteSchema.referenceNumber.name
    private val DESCRIPTION = BillPayFavoriteSchema.description.name
    private val AMOUNT = BillPayFavoriteSchema.amount.name

    override fun toContentValues(favorite: BillPayFavoriteItem): ContentValues {
        return ContentValues().apply {
                put(FAVORITE_NAME, favorite.name)
                put(COMPANY_ID, favorite.companyId)
                put(REFERENCE_NUMBER, favorite.referenceNumber)
                put(DESCRIPTION, favorite.description)
                put(AMOUNT, favorite.amount)
            }
    }

    /**
     * Returns null instead of a partial item when the name, company id, reference number or amount
     * read comes back null.
     */
    override fun getFavoriteItemFromCursor(cursor: Cursor): BillPayFavoriteItem? {
        val name = cursor.getString(tag, FAVORITE_NAME) ?: return null
        val companyId = cursor.getString(tag, COMPANY_ID) ?: return null
        val referenceNumber = cursor.getString(tag, REFERENCE_NUMBER) ?: return null
        val amount = cursor.getDouble(tag, AMOUNT) ?: return null
        // Description is the only optional field, so a null read becomes an empty string rather
        // than discarding the row.
        val description = cursor.getString(tag, DESCRIPTION) ?: ""

        return BillPayFavoriteItem(
            name = name,
            companyId = companyId,
            referenceNumber = referenceNumber,
            description = description,
            amount = amount
        )
    }
}
