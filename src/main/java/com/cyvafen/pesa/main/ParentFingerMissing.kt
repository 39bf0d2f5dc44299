/*
 * Compares the stored parent finger value to null, while ParentFingerEmpty checks its length.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ParentFingerMissing : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveParentFinger() == null
}
