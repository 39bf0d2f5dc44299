/*
 * Builds a new PlanPresenter on every call, handing it the Android main-thread scheduler.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

object TiledPresenterProvider : () -> PlanPresenter {
    override fun invoke(): PlanPresenter {
        return PlanPresenter(AndroidSchedulers.mainThread())
    }

}
