/*
 * Factory creating a new PlanPresenter on every call, each one given the Android main-thread
 * scheduler from RxAndroid.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

internal object NewPlanPresenter : () -> PlanPresenter {
    override fun invoke(): PlanPresenter {
        return PlanPresenter(AndroidSchedulers.mainThread())
    }
}
