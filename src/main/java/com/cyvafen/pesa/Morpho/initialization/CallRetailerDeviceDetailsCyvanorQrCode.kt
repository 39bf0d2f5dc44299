package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads getCyvanorQRCode from Services on every invocation of this lambda.
 */
val CallRetailerDeviceDetailsCyvanorQrCode:Services.()->String={getCyvanorQRCode}
