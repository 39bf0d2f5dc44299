/*
 * Returns preferences.retrieveRetailerNIDAID() from the receiver Services, re-read on every
 * invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CallRetailerDeviceDetailsRetailerNidaId: Services.() -> String = { preferences.retrieveRetailerNIDAID() }
