/*
 * Column types, each carrying the SQLite type and constraint text it stands for.
 */
package com.cyvafen.pesa.database

enum class SQLiteType(val textually: String) {
    INTEGER_PRIMARY_KEY("INTEGER PRIMARY KEY"),
    TEXT_NOT_NULL("TEXT NOT NULL"),
    TEXT_NOT_NULL_PRIMARY_KEY("TEXT NOT NULL PRIMARY KEY UNIQUE"),
    TEXT("TEXT"),
    INTEGER("INTEGER"),
    DOUBLE("DOUBLE"),
    ;
}
