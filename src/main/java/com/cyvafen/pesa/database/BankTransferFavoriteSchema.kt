/*
 * Defines the table of saved bank-transfer favorites with six columns, where only the key and the
 * favorite name have constraints. Each read of columns builds a new Columns, so the name checks
 * run again.
 */
package com.cyvafen.pesa.database

object BankTransferFavoriteSchema : Schema {
    val id = Column("_id", SQLiteType.INTEGER_PRIMARY_KEY)
    val favoriteName = Column("favorite_name", SQLiteType.TEXT_NOT_NULL)
    val bankId = Column("bank_id", SQLiteType.TEXT)
    val accountId = Column("account_id", SQLiteType.TEXT)
    val description = Column("description", SQLiteType.TEXT)
    val amount = Column("amount", SQLiteType.DOUBLE)
    override val tableName: String get() = "favorites_bank_transfer"
    override val columns: Columns get() = Columns(id, favoriteName, bankId, accountId, description, amount)
}
