/*
 * Presenter for the ChapChap view and its view state, built on RxPresenter and passing its
 * optional computation scheduler straight to the base class.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

import io.reactivex.Scheduler

class PlanPresenter (computationScheduler: Scheduler? = null) : RxPresenter<ChapChapView, ChapChapViewState>(computationScheduler) {
    override fun bindIntentions(view: ChapChapView) {
        TODO("not implemented")
    }

}
