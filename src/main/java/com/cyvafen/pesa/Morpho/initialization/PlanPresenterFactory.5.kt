package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

internal object PlanPresenterFactory : () -> PlanPresenter {
    /**
     * Each call builds a new presenter that observes on the Android main thread.
     */
    override fun invoke(): PlanPresenter =
        PlanPresenter(AndroidSchedulers.mainThread())
}
