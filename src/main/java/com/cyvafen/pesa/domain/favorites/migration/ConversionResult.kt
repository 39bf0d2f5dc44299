/*
 * Carries the outcome of converting one favorite, either the converted item or a ConversionError.
 * Through the factories exactly one of the two is non-null, which MigrationReport.collectResult
 * relies on to count successes and errors.
 */
package com.cyvafen.pesa.domain.favorites.migration

import com.cyvafen.pesa.domain.favorites.Favorite

class ConversionResult<T : Favorite<T>> private constructor(val item: T?, val error: ConversionError?) {

    companion object {

        fun <T : Favorite<T>> converted(item: T): ConversionResult<T> = ConversionResult(
            item = item,
            error = null
        )

        fun <T : Favorite<T>> failed(error: ConversionError): ConversionResult<T> = ConversionResult(
            item = null,
            error = error
        )

        /**
         * Shortcut for unexpected exceptions, wrapping message and cause via
         * ConversionError.fromException.
         */
        fun <T : Favorite<T>> failed(message: String, throwable: Throwable): ConversionResult<T> =
            failed(
                ConversionError
                    .fromException(
                        message = message,
                        error = throwable
                    )
            )
    }

    override fun toString(): String {
        return "ConversionResult(item=$item, error=$error)"
    }
}
