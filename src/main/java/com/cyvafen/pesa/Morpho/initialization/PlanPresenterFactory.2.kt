package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

internal object PlanPresenterFactory : () -> PlanPresenter {
    /**
     * Each call builds a new presenter given the Android main-thread scheduler.
     */
    override fun invoke(): PlanPresenter {
        return PlanPresenter(AndroidSchedulers.mainThread())
    }
}
