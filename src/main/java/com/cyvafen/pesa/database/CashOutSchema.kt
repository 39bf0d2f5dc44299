/*
 * Defines the cashout_statistics table, keyed by MSISDN text, with the integer usage count that
 * CashOutRepository increments.
 */
package com.cyvafen.pesa.database

object CashOutSchema : Schema {
    val msisdnColumn = Column("msisdn", SQLiteType.TEXT_NOT_NULL_PRIMARY_KEY)
    val recordedUsagesColumn = Column("recorded_usages", SQLiteType.INTEGER)

    override val tableName: String get() = "cashout_statistics"
    override val columns: Columns get() = Columns(msisdnColumn, recordedUsagesColumn)
}
