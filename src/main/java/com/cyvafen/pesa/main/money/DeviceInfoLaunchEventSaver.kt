/*
 * Saves app_launch as the event type in the preferences of the given Services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object DeviceInfoLaunchEventSaver : (Services) -> Unit by ({
    it.preferences.saveEventType("app_launch")
})
