/*
 * True when retrieveParentFinger on the service's preferences returns an empty value.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ParentFingerEmptyCheck: (Services) -> Boolean {
    override fun invoke(service: Services) = service.preferences.retrieveParentFinger().isEmpty()
}
