package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.R
import android.view.View

import io.reactivex.functions.Consumer

internal class NidaAuthErrorConsumer(private val fragment: SIMUpgradeFragment) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // Failure path: record request type "App", then hide the NIDA-verify spinner.
        fragment.fromServices(NidaVerifySaveApp)
        fragment.view!!.findViewById<View>(R.id.simswap_loading_nidaverify).visibility = View.GONE
        // A null message is shown as "null".
        fragment.ShowErroDialog(it.message.toString())
    }
}
