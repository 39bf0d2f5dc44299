/*
 * Performs the same preferences.retrieveRetailerNIDAID() read as
 * CallRetailerDeviceDetailsRetailerNidaId does.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CallRetailerDeviceDetailsRetailerNidaIdRepeat:Services.()->String ={preferences.retrieveRetailerNIDAID()}
