/*
 * Failure callback for the authentication started by NidaRegisterErrorAuthenticate: it saves the
 * request type, then hides the loading view and shows an error dialog.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import io.reactivex.functions.Consumer

internal class NidaRegisterErrorShowError(val owner: NidaRegisterErrorAuthenticate) : Consumer<Throwable> {
    override fun accept(it: Throwable) {

        // Runs before the view check, so the request type is saved even when the fragment has no
        // view.
        fromServices(owner.fragment,NidaRegisterErrorShowErrorSaveRequestType)

        // Skips the UI work when the fragment's view is gone.
        val loading = owner.fragment.view?.findViewById<View>(R.id.loading_nidaverify) ?: return

        loading.visibility = View.GONE

        // Prefixing "" turns a null message into the text "null".
        owner.fragment.ShowErroDialog("" + it.message, owner.fragment.appversion, "EN")
    }
}
