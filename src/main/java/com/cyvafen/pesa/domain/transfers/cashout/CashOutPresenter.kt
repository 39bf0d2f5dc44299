/*
 * Specializes MoneyTransferPresenter for cash-out. The scheduler, interactor and optional initial
 * state go straight to the base class, and getInitialState supplies a fresh CashOutViewState that
 * starts on the fill-form step.
 */
package com.cyvafen.pesa.domain.transfers.cashout

import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferPresenter
import com.cyvafen.pesa.domain.transfers.Step

import io.reactivex.Scheduler

class CashOutPresenter(
        scheduler: Scheduler,
        interactor: MoneyTransferInteractor,
        initialState: CashOutViewState? = null
) : MoneyTransferPresenter(scheduler, interactor, initialState) {
    override fun getInitialState() = CashOutViewState(
            currentStep = Step.FILL_FORM
    )
}
