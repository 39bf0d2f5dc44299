/*
 * Supplies an empty string as the fallback value, built on each call.
 */
package com.cyvafen.pesa.preferences

internal val retrieveAgentNotAuthErrorDefault: () -> String = { "" }
