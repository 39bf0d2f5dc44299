package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.errorMessageByCode
import io.reactivex.functions.Consumer

/**
 * A failed re-authentication before the SIM-swap code is checked: the loading view is already
 * hidden, so the fragment's error dialog tells the agent, as its other check failures do.
 */
class VerifyOtpResponseFailureConsumer(private val fragment: SIMSwapFragment) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        with(fragment) {
            if (isAdded) ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!, appversion, "App")
        }
    }
}
