/*
 * Reads getScannedNIDABardcode from Services, matching what
 * CallRetailerDeviceDetailsScannedNidaBarcode returns.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CreaterRetailerDetailsScannedNidaBarcode:Services.()->String={getScannedNIDABardcode}
