/*
 * Records a SIM swap success event on a MainActivity, prefixing the constructor msisdn with "255"
 * and getting the ID proof number and use case through fromServices.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.main.MainActivity

class HandleResultSIMSwapSaveAppLog(private val msisdn: String) : (MainActivity) -> Unit {
    override fun invoke(p1: MainActivity) {
        // The use case goes into the message as "SIMSwap <use case> Success"; the other arguments
        // are fixed labels.
        p1.SaveAppLogEvents(
            "255$msisdn", fromServices(
                p1,
                HandleResultSIMSwapIdProofNumber
            ),
            "SIMSWap", "SIMSWap", "SIMSwap " +
                    (fromServices(p1, HandleResultSIMSwapUseCase))
                    + " Success", "Success"
        )
    }
}
