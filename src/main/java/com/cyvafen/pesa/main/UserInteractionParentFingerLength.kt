/*
 * True only when the stored parent finger string is non-empty, so an empty string yields false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object UserInteractionParentFingerLength : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveParentFinger().length > 0
}
