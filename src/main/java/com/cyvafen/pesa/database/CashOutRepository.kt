/*
 * Keeps a cash-out usage count per MSISDN in SQLite and returns the MSISDNs used most. Recording
 * first inserts a row with zero usages, and a conflict on the primary key is ignored, then adds
 * one, so a first call leaves the count at 1. Both public methods are synchronized on the
 * repository, so through one instance a record and a read never interleave.
 */
package com.cyvafen.pesa.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logDebug

class CashOutRepository(
    context: Context,
    private val database: Database = Database(context)
) : com.cyvafen.pesa.domain.transfers.cashout.CashOutRepository {
    private val tag = Tag(Layer.DATABASE, this)
    private val TABLE_NAME = CashOutSchema.tableName
    internal val MSISDN = CashOutSchema.msisdnColumn.name
    private val RECORDED_USAGES = CashOutSchema.recordedUsagesColumn.name

    @Synchronized
    override fun recordCashOutFor(msisdn: String) {
        val tag = tag.method("recordCashOutFor")
        logDebug(tag) {
            "About to bump up the number of recorded usages for MSISDN '$msisdn' in the database"
        }

        writeToDatabase(tag, database) { it.increaseUsagesFor(msisdn) }
    }

    @Synchronized
    override fun getMostOftenUsedMsisdns(limit: Int): List<String> {
        // Only limits of 1 or more pass, and the value is written straight into the SQL LIMIT
        // clause.
        require(limit > 0) { "limit must not be a negative number (was $limit)" }
        val tag = tag.method("getMostOftenUsedMsisdns")
        // Rows come highest count first, and a null query result becomes an empty list.
        return executeQuery(tag, "SELECT $MSISDN FROM $TABLE_NAME ORDER BY $RECORDED_USAGES DESC LIMIT $limit", database) { cursor ->
            cursor.collectValues(tag) { cursor.getString(tag, MSISDN) }
        } ?: emptyList()
    }

    private fun SQLiteDatabase.increaseUsagesFor(msisdn: String) {
        insertIfNotPresentYet(msisdn)
        updateRecordedUsagesByOne(msisdn)
    }

    private fun SQLiteDatabase.insertIfNotPresentYet(msisdn: String) = insertWithOnConflict(
        TABLE_NAME,
        null,
        ContentValues().apply {
            put(MSISDN, msisdn)
            put(RECORDED_USAGES, 0)
        },
        SQLiteDatabase.CONFLICT_IGNORE
    )

    private fun SQLiteDatabase.updateRecordedUsagesByOne(msisdn: String) {
        // This UPDATE is built as raw SQL text, so the MSISDN goes through escaped(), while the
        // insert passes it as ContentValues.
        val msisdnValue = msisdn.escaped()
        executeQuery(this, "increaseUsagesFor", "UPDATE $TABLE_NAME SET $RECORDED_USAGES = $RECORDED_USAGES + 1 WHERE $MSISDN = $msisdnValue")
    }
}
