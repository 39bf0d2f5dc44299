/*
 * Stores "app_launch" as the event type in preferences when invoked with a Services instance.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object SaveAppLaunchEvent : (Services) -> Unit {
    override fun invoke(it: Services) {
        it.preferences.saveEventType("app_launch")
    }
}
