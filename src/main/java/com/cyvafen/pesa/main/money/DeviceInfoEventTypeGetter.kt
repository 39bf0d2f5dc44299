/*
 * Returns the event type currently stored in the preferences of the given Services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object DeviceInfoEventTypeGetter:(Services) -> String by( {it.preferences.retrieveEventType()})
