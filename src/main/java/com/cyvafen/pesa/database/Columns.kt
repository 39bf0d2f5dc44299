/*
 * Holds an ordered list of columns that is checked when it is built, and renders it as
 * comma-separated text of each name and type.
 */
package com.cyvafen.pesa.database

class Columns(vararg columns: Column) {
    private val cols: List<Column> = columns.toList()
        .also { cols ->
            val namesOfCols = cols.map { it.name }
            require(namesOfCols.none { it.isBlank() }) { "Columns must have non-empty, non-blank names" }
            // Duplicate names throw here, for example two columns both named _id.
            require(namesOfCols.distinct().size == namesOfCols.size) { "All columns must have unique names" }
        }

    fun listed(): String = cols.joinToString(separator = ", ") { col -> "${col.name} ${col.type.textually}" }
}
