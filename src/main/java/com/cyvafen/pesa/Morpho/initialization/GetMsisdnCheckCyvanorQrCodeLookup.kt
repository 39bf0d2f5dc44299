package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns svc.getCyvanorQRCode as it stands at the moment of each invoke.
 */
object GetMsisdnCheckCyvanorQrCodeLookup : (Services) -> String {
    override fun invoke(svc: Services) = svc.getCyvanorQRCode
}
