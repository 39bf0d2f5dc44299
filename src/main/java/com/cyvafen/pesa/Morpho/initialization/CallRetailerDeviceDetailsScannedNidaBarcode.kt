/*
 * Reads getScannedNIDABardcode from the receiver Services each time the lambda runs.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CallRetailerDeviceDetailsScannedNidaBarcode:Services.()->String={getScannedNIDABardcode}
