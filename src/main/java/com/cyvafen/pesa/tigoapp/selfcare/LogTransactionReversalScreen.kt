/*
 * Sends "Transaction_Reversal_Screen" to the given Services' firebaseConfig.logEvent along with a
 * new Bundle holding no parameters.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.os.Bundle
import com.cyvafen.pesa.Services

object LogTransactionReversalScreen : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.firebaseConfig.logEvent("Transaction_Reversal_Screen", Bundle())
    }
}
