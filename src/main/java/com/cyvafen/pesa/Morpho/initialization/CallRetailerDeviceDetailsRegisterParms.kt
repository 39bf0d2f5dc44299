/*
 * Returns preferences.retrieveRetailerNIDAID(), the same value
 * CallRetailerDeviceDetailsRetailerNidaId yields.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CallRetailerDeviceDetailsRegisterParms:Services.()->String={preferences.retrieveRetailerNIDAID()}
