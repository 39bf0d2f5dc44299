package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

internal class BulkUploadFragmentHandleResultsNIDAError32(private val outer: BulkUploadFragmentHandleResultsNIDAError3) :
    Consumer<Throwable> {
    /**
     * Resets the request type to "App", then shows the error. A null message displays as "null".
     */
    override fun accept(it: Throwable) {
        fromServices(outer.fragment, BulkUploadFragmentHandleResultsNIDAError321)
        outer.fragment.ShowErroDialog(it.message.toString(), outer.fragment.appversion, "EN")

    }
}
