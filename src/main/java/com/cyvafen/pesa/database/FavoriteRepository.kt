package com.cyvafen.pesa.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.cyvafen.pesa.domain.favorites.Favorite
import com.cyvafen.pesa.domain.favorites.FavoritesRepository
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveResult
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveResult.FAILURE
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveResult.NAME_TAKEN
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveResult.SUCCESS
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError

/**
 * Database shape for storing favorites and retrieving them.
 *
 * When saving, favorite names are checked for uniqueness unless duplicate names are allowed.
 *
 * @property database helper used for storage when provided.
 * @property sqliteDatabase database used when [database] is not provided.
 */
abstract class FavoriteRepository<T : Favorite<out T>> protected constructor(
    private val database: Database?,
    private val sqliteDatabase: SQLiteDatabase?
) : FavoritesRepository<T> {
    private val tag by lazy { Tag(Layer.DATABASE, this) }
    protected abstract val TABLE_NAME: String
    protected abstract val FAVORITE_NAME: String

    /**
     * Locks this instance, so the name check and the insert are not interleaved with another save,
     * removal or read on the same repository.
     */
    @Synchronized
    override fun saveFavorite(
        favorite: T,
        allowDuplicateNames: Boolean
    ): FavoriteSaveResult {
        val tag = tag.method("saveFavorite")
        if (!allowDuplicateNames) {
            // Null means the check could not be answered, so saving fails. False falls through to
            // the insert.
            when (checkIfFavoriteExists(favorite.name)) {
                null -> return FAILURE
                true -> return NAME_TAKEN
                false -> Unit
            }
        }
        // Stays FAILURE when neither database is set or the write block never assigns it.
        var result = FAILURE

        // When both are set, the helper takes precedence over sqliteDatabase.
        if (database != null) {
            writeToDatabase(tag, database) {
                result = saveFavorite(it, favorite)
            }
        } else if (sqliteDatabase != null) {
            writeToDatabase(tag, sqliteDatabase) {
                result = saveFavorite(it, favorite)
            }
        }

        return result
    }

    private fun saveFavorite(db: SQLiteDatabase, favorite: T): FavoriteSaveResult {
        val values = toContentValues(favorite)

        // With CONFLICT_FAIL, a constraint violation gives -1 and leaves any existing row in
        // place.
        val id = db.insertWithOnConflict(
            /* table = */ TABLE_NAME,
            /* nullColumnHack = */ null,
            /* values = */ values,
            /* conflictAlgorithm = */ SQLiteDatabase.CONFLICT_FAIL
        )

        return when {
            id == -1L /* No row was inserted */ -> {
                logError(tag.method("saveFavorites")) {
                    "Possible implementation error! Tried to save favorite ($favorite}) when " +
                            "name '${favorite.name}' is already taken. Is checkIfFavoriteExists implemented " +
                            "correctly?"
                }
                FAILURE
            }

            else -> {
                logDebug(tag.method("saveFavorites")) {
                    "Saved $favorite successfully with ID $id"
                }
                SUCCESS
            }
        }
    }

    @Synchronized
    override fun getAllFavorites(): Collection<T> {
        val tag = tag.method("getAllFavorites")

        val query = "SELECT * FROM $TABLE_NAME"

        return when {
            // A null query result is turned into an empty list, so a failed read looks like no
            // favorites.
            database != null -> executeQuery(tag, query, database, ::collectFavorites) ?: emptyList()
            sqliteDatabase != null -> executeQuery(tag, query, sqliteDatabase, ::collectFavorites) ?: emptyList()
            else -> emptyList()
        }
    }

    private fun collectFavorites(cursor: Cursor): Collection<T> {
        return cursor.collectValues(tag.method("collectFavorites")) {
            getFavoriteItemFromCursor(cursor)
        }
    }

    /**
     * Builds a favorite from the current row of the cursor, or returns null if none can be built.
     */
    protected abstract fun getFavoriteItemFromCursor(cursor: Cursor): T?

    override fun checkIfFavoriteExists(name: String): Boolean? {
        val tag = tag.method("checkIfFavoriteExists")
        // LIMIT 1 caps the count at 0 or 1. Only the name is escaped, and the table and column
        // names come from the subclass.
        val query = "SELECT * FROM $TABLE_NAME WHERE $FAVORITE_NAME=${name.escaped()} LIMIT 1"

        val run: (Cursor) -> Boolean = { it.count > 0 }
        return when {
            database != null -> executeQuery(tag, query, database, run)
            sqliteDatabase != null -> executeQuery(tag, query, sqliteDatabase, run)
            else -> null
        }
    }

    /**
     * Returns the values that relate to each column in the subclass table.
     *
     * For example, if the table for this data is defined as:
     * TABLE_NAME = "favorites", NAME = "name", RECIPIENT = "recipient",
     * relational data could be:
     *
     * ```
     * values.put(NAME, favorite.name)
     * values.put(RECIPIENT, favorite.recipient)
     * return ContentValues
     * ```
     */
    protected abstract fun toContentValues(favorite: T): ContentValues

    @Synchronized
    override fun remove(favoriteToRemove: T) {
        // Prefers the helper's writable database and falls back to sqliteDatabase.
        fun database() = this.database?.writableDatabase ?: sqliteDatabase

        var writableDb: SQLiteDatabase? = null
        try {
            writableDb = database()

            // Deletes every row with this name, including duplicates saved with
            // allowDuplicateNames.
            writableDb?.delete(
                /* table = */ TABLE_NAME,
                /* whereClause = */ "$FAVORITE_NAME=?",
                /* whereArgs = */ arrayOf(favoriteToRemove.name)
            ) ?: logError(tag) {
                "Failed to retrieve a writable database (although no exception occurred). Removing favorite failed\n" +
                        "$favoriteToRemove."
            }
        } finally {
            // Runs even if delete throws, and leaves a sqliteDatabase that was passed in
            // directly open.
            if (this.database != null) writableDb?.close()
        }
    }
}
