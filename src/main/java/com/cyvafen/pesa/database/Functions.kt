/*
 * Wraps Android SQLite calls so that SQL failures are logged under a Tag rather than thrown. Reads
 * open a readable database, pass a cursor to the caller's action, and then close both the cursor
 * and the database. collectValues and the column getters turn cursor rows into objects. Writes
 * open a writable database and run the action inside transactionally, so a failing action rolls
 * back. Most failures end only in a log entry plus a null, a partial list or no change.
 */
package com.cyvafen.pesa.database

import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.database.sqlite.SQLiteDatabase
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import android.database.SQLException

/**
 * Success shows only in the log, because executeQuery swallows SQLException; an existing table
 * with that name is left untouched.
 */
fun SQLiteDatabase.createTable(caller: Any, schema: Schema) =
    executeQuery(caller, "createTable", "CREATE TABLE IF NOT EXISTS ${schema.tableName} (${schema.columns.listed()})")

fun SQLiteDatabase.transactionally(tag: Tag, action: (SQLiteDatabase) -> Unit) {
    logDebug(tag) { "About to begin a database transaction..." }

    // beginTransaction is outside the try, so if it throws, endTransaction is skipped and the
    // exception reaches the caller.
    beginTransaction()

    try {
        action(this)
        setTransactionSuccessful()
    } catch (exception: SQLException) {
        logError(tag) { "Error occurred while executing a database transaction:\n$exception" }
    } finally {
        endTransaction()
    }
}

fun SQLiteDatabase.executeQuery(caller: Any, methodName: String, query: String) {
    val tag = Tag(Layer.DATABASE, caller, methodName)
    logDebug(tag) { "About to execute SQLite query: '${query}'" }

    try {
        execSQL(query)
        logDebug(tag) { "Executed successfully" }
    } catch (exception: SQLException) {
        logError(tag) { "Error occurred while executing query ('${query}')!\n$exception" }
    }
}

/**
 * sqlEscapeString wraps the text in single quotes and doubles any inner quote, so it's becomes
 * 'it''s', ready to splice into a query.
 */
fun String.escaped(): String = DatabaseUtils.sqlEscapeString(this) ?: ""

// Opens a writable database, runs the action in a transaction and always closes the database afterwards.
fun <T> writeToDatabase(tag: Tag, database: Database, action: (SQLiteDatabase) -> T) {
    val writableDatabase: SQLiteDatabase?
    try {
        writableDatabase = database.writableDatabase
    } catch (writableError: SQLException) {
        writableError.printStackTrace()
        return
    } catch (openError: SQLiteCantOpenDatabaseException) {
        openError.printStackTrace()
        return
    }
    try {
        // Whatever action returns is dropped; callers get only its side effects.
        writeToDatabase(tag, writableDatabase, action)
    } catch (writeToError: SQLException) {
        writeToError.printStackTrace()
    } catch (openError: SQLiteCantOpenDatabaseException) {
        openError.printStackTrace()
    } finally {
        writableDatabase?.close()
    }
}


fun <T> writeToDatabase(tag: Tag, database: SQLiteDatabase?, action: (SQLiteDatabase) -> T) =
    try {
        if (database != null) {
            // transactionally already catches a SQLException from action, so the catch below sees
            // only failures from beginning or ending the transaction.
            database.transactionally(tag) {
                action(database)
            }
        } else {
            logError(tag){"Failed to retrieve a writable database (although no exception occurred). Writing to the database failed."}
        }
    } catch (exception: SQLException) {
        logError(tag) { "Exception occurred while writing to the database:\n$exception" }
    }

fun <T> executeQuery(tag: Tag, query: String, database: Database, action: (Cursor) -> T?): T? {
    var readableDatabase: SQLiteDatabase? = null
    try {
        // Failures while opening are not caught here; the database is closed after action runs, so
        // action must not keep it.
        readableDatabase = database.getReadableDatabase()
        return executeQuery(tag, query, readableDatabase, action)
    } finally {
        if (readableDatabase != null) {
            readableDatabase.close()
        }
    }
}

fun <T> executeQuery(tag: Tag, query: String, database: SQLiteDatabase?, action: (Cursor) -> T?): T? {
    try {
        // A null database is only logged; the ?. call below then gives a null cursor, and the
        // function returns null.
        if (database == null)
            logError(tag) { "Failed to retrieve a readable database (although no exception occurred). Reading from the database ('${query}') failed." }
        val cursor = database?.rawQuery(query, null)
        if (cursor != null) {
            try {
                // The cursor is closed as soon as action returns, so action must read everything
                // it needs first.
                return action(cursor)
            } finally {
                cursor.close()
            }
        }
    } catch (exception: SQLException) {
        logError(tag) { "Exception occurred while attempting to execute query.\n$exception" }
    }
    // Null means no database, no cursor or a SQLException, but action may also return null, so
    // callers cannot tell these cases apart.
    return null
}

fun <T : Any> Cursor.collectValues(tag: Tag, logUnparseable: Boolean = true, objectParser: (Cursor) -> T?): List<T> {
    val collection = mutableListOf<T>()

    try {
        while (moveToNext()) {
            // collection::add returns true, so the elvis branch runs only when objectParser
            // returns null; three rows with the second unparseable yield a list of two.
            objectParser(this)?.let(collection::add) ?: if (logUnparseable) {
                logError(tag.method("collectValues")) {
                    "Ignoring a database row (not converting it into any entity) " +
                    "as the parser could not construct a proper instance out of it:\n" +
                    toMap().map { entry -> "[${entry.key}]: '${entry.value}'" }.joinToString("; ")
                }
            }
        }
    } catch (exception: SQLException) {
        logError(tag.method("collectValues")) { "Exception occurred while attempting to collect values.\n$exception" }
    } finally {
        // Closing here means the cursor cannot be reused afterwards, and rows parsed before an
        // exception are still returned.
        close()
    }

    return collection
}

fun Cursor.getString(tag: Tag, columnName: String): String? =
    get(tag.method("getString"), columnName, Cursor::getString)

fun Cursor.getDouble(tag: Tag, columnName: String): Double? =
    get(tag.method("getDouble"), columnName, Cursor::getDouble)

// Reads the named column with the given getter, or logs and returns null when the column is missing.
private fun <T> Cursor.get(tag: Tag, columnName: String, getter: Cursor.(index: Int) -> T): T? {
    val index = getColumnIndex(columnName)
    if (index < 0) {
        logError(tag) { "Column '${columnName}' is missing in cursor! Returning null..." }
        return null
    }
    return getter(index)
}

// Column names mapped to their string values for the current row.
private fun Cursor.toMap(): Map<String, String> =
    0.until(columnCount)
        .map { index -> (getColumnName(index) ?: "") to getString(index) }
        .toMap()
