/*
 * Stores "app_launch" as the event type in preferences. This is the same write that
 * SaveAppLaunchEvent makes.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SaveAppLaunchEventAfterCreate : (Services) -> Unit {
    override fun invoke(it: Services) {
        it.preferences.saveEventType("app_launch")
    }
}
