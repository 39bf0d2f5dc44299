package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads the same property as GetMsisdnCheckCyvanorQrCodeLookup, so both return equal values.
 */
object GetMsisdnCheckCyvanorQrCodeRetrieval : (Services) -> String {
    override fun invoke(svc: Services) = svc.getCyvanorQRCode
}
