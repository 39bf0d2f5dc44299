/*
 * Returns preferences.retrieveGuid() of the receiver Services, read again on every invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CallRetailerDeviceDetailsGuid:Services.()->String={preferences.retrieveGuid()}
