package com.cyvafen.pesa.main

import android.widget.EditText
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services

/**
 * Keeps the national ID typed in the search dialog as the NIDA number the NIDA check screen fills in,
 * and (through [MsisdnIdProofSetter]) as the ID whose lines the MSISDN list fetches.
 */
internal class SearchForMsisdnServicesAction(private val listener: SearchForMsisdnClickListener) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setScannedNIDABardcode(listener.activity.mAlertDialogSearchForMSISDN
                .findViewById<EditText>(R.id.et_search_nin).text.toString())
        MsisdnIdProofSetter(listener)(services)
    }
}
