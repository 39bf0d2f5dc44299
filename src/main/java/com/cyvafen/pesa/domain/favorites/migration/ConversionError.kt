/*
 * Holds why a favorite conversion failed, as a message and an optional cause; the private
 * constructor means instances come only from the companion factories.
 */
package com.cyvafen.pesa.domain.favorites.migration

class ConversionError private constructor(val message: String, val error: Throwable? = null) {

    companion object {

        /**
         * A null amount appears as 'null' in the text.
         */
        fun amountUnparseable(unparseableAmount: String?) = ConversionError(
            message = "Amount '$unparseableAmount' could not be parsed to a number. Favorite could not be converted."
        )

        fun fromException(message: String, error: Throwable): ConversionError =
            ConversionError(
                message = message,
                error = error
            )
    }

    override fun toString(): String {
        return "ConversionError(message='$message', error=$error)"
    }
}
