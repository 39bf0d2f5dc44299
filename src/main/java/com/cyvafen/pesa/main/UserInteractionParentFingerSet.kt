/*
 * Compares the stored parent finger value with null, so any non-null string, even an empty one,
 * gives true.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object UserInteractionParentFingerSet : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        services.preferences.retrieveParentFinger() != null
}
