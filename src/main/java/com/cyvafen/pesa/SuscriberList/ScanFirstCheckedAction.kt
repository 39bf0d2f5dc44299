/*
 * Puts the first MSISDN of the checked bulk list into the services' scanned SIM barcode; an empty
 * list makes the [0] lookup throw.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*

class ScanFirstCheckedAction(
    private val listener: BulkConfirmClickListener
) : (Services) -> Unit {

    override fun invoke(services: Services) {

        services.scannedSIMBardcode = fromServices(listener.fragment, CheckedMsisdnListAction)[0]

    }
}
