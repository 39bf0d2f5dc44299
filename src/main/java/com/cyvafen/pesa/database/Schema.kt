/*
 * A table's name and columns, which createTable uses to build its CREATE statement.
 */
package com.cyvafen.pesa.database

interface Schema {
    val tableName: String
    val columns: Columns
}
