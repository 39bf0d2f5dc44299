/*
 * Function object whose every invoke builds a new PlanPresenter tied to the Android main-thread
 * scheduler.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

object PlanPresenterFactory : () -> PlanPresenter by {
    PlanPresenter(AndroidSchedulers.mainThread())
} {
    override fun invoke(): PlanPresenter {
        return PlanPresenter(AndroidSchedulers.mainThread())
    }
}
