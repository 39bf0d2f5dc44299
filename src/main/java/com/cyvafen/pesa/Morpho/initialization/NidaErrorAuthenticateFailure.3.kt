package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import io.reactivex.functions.Consumer

class NidaErrorAuthenticateFailure(
    private val authenticator: NidaErrorAuthenticate
) : Consumer<Throwable> {

    /**
     * Runs on the main thread because of observeOn upstream.
     */
    override fun accept(it: Throwable) {
        fromServices(
            authenticator.fragment,
            NidaErrorFailureRequestType
        )
        val loading = authenticator.fragment
            .view!!
            .findViewById<View>(R.id.simswap_elg_loading_nidaverify)
        loading.visibility = View.GONE

        authenticator.fragment.ShowErroDialog(
            it.message.toString(), authenticator.fragment.appversion, "En"
        )
    }
}
