/*
 * Builds and returns a new PlanPresenter bound to the Android main-thread scheduler, so each call
 * gives a separate instance.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

internal object CreatePlanPresenter : () -> PlanPresenter {
    override operator fun invoke(): PlanPresenter {
        return PlanPresenter(AndroidSchedulers.mainThread())
    }
}
