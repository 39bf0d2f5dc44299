package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.fromServices

import io.reactivex.functions.Consumer

internal class NidaErrorAuthenticateFailure(
        _outer: NidaErrorAuthenticate
) : Consumer<Throwable> {

    private val outer = _outer

    /**
     * Request type is set to "App" before the dialog appears. A null message shows as "null".
     */
    override fun accept(it: Throwable) {
        outer.outerFragment.fromServices(NidaErrorAuthenticateFailureSaveAppRequestType)
        outer.outerFragment.ShowErroDialog(it.message.toString(), outer.outerFragment.appversion, "EN")
    }
}
