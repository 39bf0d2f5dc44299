/*
 * Returns true only when the stored parent finger value has zero length.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HasNoParentFinger : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveParentFinger().length == 0
    }
}
