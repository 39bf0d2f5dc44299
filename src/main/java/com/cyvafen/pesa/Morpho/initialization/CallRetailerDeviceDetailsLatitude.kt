/*
 * Returns preferences.retrieveLatitude() as a String, read again on every invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CallRetailerDeviceDetailsLatitude:Services.()->String={preferences.retrieveLatitude()}
