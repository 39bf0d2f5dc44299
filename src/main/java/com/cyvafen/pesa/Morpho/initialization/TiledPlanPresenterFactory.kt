/*
 * Supplies PlanPresenter instances that are given the RxAndroid main-thread scheduler.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Factory for creating new [PlanPresenter]s.
 */
private object TiledPlanPresenterFactory : () -> PlanPresenter {
    /**
     * Each call builds a new presenter, so callers never share a cached instance.
     */
    override operator fun invoke(): PlanPresenter =
            PlanPresenter(AndroidSchedulers.mainThread())
}
