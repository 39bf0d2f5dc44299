package com.cyvafen.pesa.Morpho.initialization

import android.os.Build
import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.image.ImageContract
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMSwap
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity

/**
 * Shows the result of a SIM swap request. Both the result and error handlers hide the loading view
 * and do nothing once the fragment has no context.
 */
class SIMSwapFragment : MorphoKotlinFragment(), EnrollContract.View,  ImageContract.View {

    // Handle the response from the simswap call
    private fun handleResultSIMSwap (responseStatus: ResponseStatusSIMSwap) {

        // Check if the application context and the loading view are available
        if (context != null && requireView().findViewById<View>(R.id.simswap_loading_nidaverify) != null) {

            // Hide loading view
            val initloadng = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
            initloadng.visibility = View.GONE;

            fromServices { showSendAssistedActivationConfirmationError() }

            // Skip the first three characters of the retailer number
            val retailermsisdn = fromServices { retailerMsisdn }
            // Throws StringIndexOutOfBoundsException if the retailer number is shorter than three
            // characters, e.g. "123456789012" becomes "456789012".
            val finalmsisdn = retailermsisdn.substring(3, retailermsisdn.length)

            //TODO: Move this logic
            var msisdnD = ""

            // An empty agent number leaves msisdnD empty, and that empty value is still logged and
            // passed to SIMSwap.
            if (fromServices { agentMsisdn }.length > 0) {

                val firstCaracter = fromServices { agentMsisdn }.substring(0, 1)

                // Drop a leading zero from numbers longer than nine digits
                if (fromServices { agentMsisdn.length } > 9 && firstCaracter == "0") {

                    val subsMsisdn = fromServices { agentMsisdn }
                    val subsMsisdnLength = fromServices { agentMsisdn.length }
                    // A ten-digit "0123456789" becomes "123456789", while a nine-digit "012345678"
                    // is kept as it is.
                    msisdnD =  subsMsisdn.substring(1, subsMsisdnLength)
                }
                else msisdnD = fromServices { agentMsisdn }

            }

            fromServices {
                // Both numbers are trimmed again before logging, after the prefix handling above.
                gaConfig.logEventTrigger(
                    "SIMSWap", Build.SERIAL, requireContext(),
                    getTrimmedMSISDN(finalmsisdn), "SIMSwap", "SIMSwap Reject", getTrimmedMSISDN(msisdnD)
                )
            }
            inMainActivity { SIMSwap(msisdnD) }
            fromMainActivity { hideLoading() }

        }

    }

    // Function to handle error on sign process
    private fun handleResultsSIMSwapError(t: Throwable) {

        // Checking if context of application and the loading view are available
        if (context != null && requireView().findViewById<View>(R.id.simswap_loading_nidaverify) != null) {

            // Hiding fingerprint validation screen
            val initloadng = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
            initloadng.visibility = View.GONE;

            fromServices { showSendAssistedActivationConfirmationError() }
            fromMainActivity { hideLoading() }

        }


    }



}
