/*
 * Defines the table of saved bill-pay favorites with six columns, where only the key and the
 * favorite name have constraints. Each read of columns builds a new Columns, so the name checks
 * run again.
 */
package com.cyvafen.pesa.database

object BillPayFavoriteSchema : Schema {
    val id = Column("_id", SQLiteType.INTEGER_PRIMARY_KEY)
    val favoriteName = Column("favorite_name", SQLiteType.TEXT_NOT_NULL)
    val companyId = Column("company_id", SQLiteType.TEXT)
    val referenceNumber = Column("reference_number", SQLiteType.TEXT)
    val description = Column("description", SQLiteType.TEXT)
    val amount = Column("amount", SQLiteType.DOUBLE)
    override val tableName: String get() = "favorites_bill_pay"
    override val columns: Columns get() = Columns(id, favoriteName, companyId, referenceNumber, description, amount)
}
