/*
 * Repeats the getScannedNIDABardcode read of CallRetailerDeviceDetailsScannedNidaBarcode on
 * Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CallRetailerDeviceDetailsScannedNidaBarcodeRepeat:Services.()->String={getScannedNIDABardcode}
