/*
 * Runs one favorites migration end to end: a subclass names its type and calls the protected
 * migrate with a loader, a converter and a repository. All loaded entries are converted before any
 * is saved, and each result is then saved and collected into a MigrationReport. A failed save is
 * caught per item, while any other exception ends the run with one added failure. The report is
 * logged at the end either way.
 */
package com.cyvafen.pesa.favorites.migration

import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.database.FavoriteRepository
import com.cyvafen.pesa.domain.favorites.Favorite
import com.cyvafen.pesa.domain.favorites.migration.ConversionResult
import com.cyvafen.pesa.domain.favorites.migration.MigrationReport
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveResult
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.mfsapp.Encryptable

import unnamed.toAbbreviatedString

internal abstract class Migrator {

    /**
     * lazy delays building the tag until first use, which is after any subclass construction has
     * finished.
     */
    private val tag by lazy { Tag(Layer.MIGRATION, this) }

    protected abstract val type: String

    abstract fun migrate()

    protected fun <L, T> migrate(
            loader: LegacyFavoritesLoader<L>,
            converter: Converter<L, T>,
            saver: FavoriteRepository<T>
    ) where L : Encryptable, T : Favorite<T> {
        val tag = tag.method("migrate")
        val report = MigrationReport()
        tag.logDebug { "About to migrate $type favorites, trying to load them from legacy settings first" }
        try {
            val loadedFavorites = loader.load()
            logFavoritesLoaded(loadedFavorites)
            // map converts every entry eagerly, so an exception in convert reaches the catch
            // before anything is saved.
            val convertedFavorites = loadedFavorites
                    .map(converter::convert)
            logFavoritesConverted(convertedFavorites)

            convertedFavorites.forEach { conversionResult ->
                tag.logDebug { "Saving: $conversionResult" }
                // trySave catches its own failures, so one bad save does not stop the rest.
                saver.trySave(conversionResult, report)
            }
        }
        catch (t: Throwable) {
            tag.logError { "Exception occurred while migrating $type favorites:\n$t" }
            // A load or conversion failure is recorded as a single failed result, however many
            // entries were loaded.
            report.collectResult(ConversionResult.failed<T>(
                    "Unexpected exception while converting favorites", t
            ))
        }

        // This runs after both the normal path and the catch path, so a report is always logged.
        report.logMe(type)
    }

    private fun <T : Favorite<T>> FavoriteRepository<T>.trySave(
            result: ConversionResult<T>,
            report: MigrationReport
    ) {
        try {
            // With a null item nothing is saved, and the original result is collected as it
            // stands.
            result.item?.let {
                val saveResult = saveFavorite(it, true)
                // A non-SUCCESS save is logged and then reported as a failed save.
                if(saveResult != FavoriteSaveResult.SUCCESS)
                {
                    tag.method("trySave")
                        .logError {  "Favorite $it was converted successfully, but couldn't be saved to the database: $saveResult!"}
                    // error throws IllegalStateException, which the catch below turns into a
                    // failed result in place of the conversion result.
                    error("Save result: $saveResult")
                }
            }
            report.collectResult(result)
        }
        catch (t: Throwable) {
            // A thrown or non-SUCCESS save replaces the conversion result with a failure.
            report.collectResult(ConversionResult.failed<T>(
                    "Conversion performed successfully, but saving it failed", t
            ))
        }
    }


    private fun logFavoritesLoaded(loadedFavorites: Collection<*>) {
        tag.logDebug {
            if (loadedFavorites.isEmpty()) {
                "No $type favorites in the legacy preferences detected. Nothing to migrate."
            }
            else {
                "Retrieved ${loadedFavorites.size} $type favorites entities from legacy preferences:\n" +
                        loadedFavorites.toAbbreviatedString()
            }
        }
    }

    private fun <T : Favorite<T>> logFavoritesConverted(convertedFavorites: List<ConversionResult<T>>) {
        // Nothing is logged for an empty list, because the load log already covered that case.
        if(convertedFavorites.any()) {
            // Example: five results with three non-null items log "3 successfully, 2 failed".
            val successfully = convertedFavorites.count { it.item != null }
            tag.logDebug {
                "Converted ${convertedFavorites.size} $type favorites - $successfully successfully, ${convertedFavorites.size - successfully} failed."
            }
        }
    }
}
