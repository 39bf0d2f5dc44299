/*
 * Pairs a column name with its SQLite type and compares by value.
 */
package com.cyvafen.pesa.database

data class Column(val name: String, val type: SQLiteType)
