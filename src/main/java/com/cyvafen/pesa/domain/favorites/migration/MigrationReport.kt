/*
 * Tallies the results of a favorite migration and logs a summary. Each ConversionResult goes
 * through collectResult, which counts items and keeps errors; logMe then writes the summary at
 * error level if any error was collected, else at debug level. The counters are plain mutable
 * fields, never reset by logMe.
 */
package com.cyvafen.pesa.domain.favorites.migration

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

class MigrationReport() {

    private var successes = 0
    private var errors = mutableListOf<ConversionError>()
    private val tag = Tag(Layer.MIGRATION, this)

    fun collectResult(conversionResult: ConversionResult<*>) {
        logDebug(tag.method("collectResult")) { "Collecting result: $conversionResult" }
        when {
            // An item wins over an error; a result with neither is logged and counted nowhere.
            conversionResult.item != null -> successes++
            conversionResult.error != null -> errors.add(conversionResult.error)
            else -> logError(tag.method("collectResult")) { "Implementation error: ConversionResult did not contain a valid result (either converted item OR an error was expected)." }
        }
    }

    fun logMe(entityType: String) {
        val tag = tag.method("logMe")
        var message: String
        // E.g. 3 successes and 2 errors give "3 X favorites have been converted successfully. 2
        // errors occurred:" then the errors joined by "; ", each with its cause appended when
        // present.
        if (successes + errors.size == 0) {
            message = "No conversions of $entityType favorites were performed."
        } else {
            message = when {
                successes > 0 -> "$successes $entityType favorites have been converted successfully. "
                else -> "No $entityType favorites have been converted successfully. "
            }
            message += "${errors.size} errors occurred"
        }
        if (errors.any()) {
            logError(tag) { "$message:\n${errors.joinToString(separator = "; ") { "${it.message}${it.error?.let { " (exception: $it)" } ?: ""}" }}" }
        } else {
            logDebug(tag) { message }
        }
    }

    override fun toString(): String {
        return "MigrationReport(successes=$successes, errors=$errors)"
    }
}
