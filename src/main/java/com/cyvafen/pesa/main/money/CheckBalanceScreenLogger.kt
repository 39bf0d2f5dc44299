/*
 * Records the current screen as CheckBalance through getFirebaseConfig, passing the context of the
 * listener's fragment.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal class CheckBalanceScreenLogger(private val listener: CheckBalanceClickListener) : Function1<Services, Unit> {
    override fun invoke(service: Services) {
        service.getFirebaseConfig().setCurrentScreen(listener.fragment.context,"CheckBalance")
    }
}
