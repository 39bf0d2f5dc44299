package com.cyvafen.pesa.preferences

/**
 * Null logs as the text "null", and every non-null value, even an empty one, becomes the same
 * placeholder, so stored content never reaches the log.
 */
internal val STANDARD_LOG_OBFUSCATOR: (String?) -> String = { value ->
    value?.let { "[obfuscated]" } ?: "null"
}
