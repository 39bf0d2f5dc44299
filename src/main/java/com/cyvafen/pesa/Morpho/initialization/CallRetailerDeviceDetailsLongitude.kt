/*
 * Returns preferences.retrieveLongitude() as a String, read again on every invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CallRetailerDeviceDetailsLongitude: Services.() -> String = { preferences.retrieveLongitude() }
