package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import io.reactivex.functions.Consumer

/**
 * Rolls the screen back after a failed authentication.
 */
class AuthenticationErrorConsumer(
    private val outer: AuthenticateWithServices,
) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // Resets the saved request type to "App".
        outer.fragment.fromServices(ErrorRequestTypeSaver)
        // view!! throws if the fragment's view is already destroyed.
        val loader =
            outer.fragment.view!!.findViewById<View>(R.id.simswap_loading_nidaaddsim)

        loader.visibility = View.GONE

        // A Throwable with no message shows the text "null".
        outer.fragment.ShowErroDialog(it.message.toString(),outer.fragment.appversion,"En")

    }
}
