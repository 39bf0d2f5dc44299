/*
 * Returns true when the parent finger value stored in preferences has zero length.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ParentFingerEmpty : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveParentFinger().isEmpty()

}
