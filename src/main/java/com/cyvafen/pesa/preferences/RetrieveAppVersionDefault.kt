/*
 * Returns an empty string as the fallback, computed lazily by a lambda.
 */
package com.cyvafen.pesa.preferences

internal val retrieveAppVersionDefault: () -> String = { "" }
