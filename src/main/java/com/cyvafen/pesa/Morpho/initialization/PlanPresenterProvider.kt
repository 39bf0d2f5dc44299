/*
 * Builds a new PlanPresenter on every call, giving it the Android main-thread scheduler.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

object PlanPresenterProvider :
    () -> PlanPresenter {
    override fun invoke(): PlanPresenter {
        return PlanPresenter(AndroidSchedulers.mainThread())
    }
}
