package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Same property read as CallRetailerDeviceDetailsCyvanorQrCode, giving an identical result.
 */
val CallRetailerDeviceDetailsCyvanorQrCodeRepeat:Services.()->String={getCyvanorQRCode}
