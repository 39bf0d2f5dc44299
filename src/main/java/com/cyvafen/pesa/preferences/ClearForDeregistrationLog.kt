/*
 * Produces a fixed log line announcing that deregistration partially resets user preferences.
 */
package com.cyvafen.pesa.preferences

internal val clearForDeregistrationLog: () -> String = {
    "Deregistering the device. Partially resetting user preferences..."
}
