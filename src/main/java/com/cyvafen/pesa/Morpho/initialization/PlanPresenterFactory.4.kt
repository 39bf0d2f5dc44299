package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Each call builds a new PlanPresenter that delivers results on the Android main thread.
 */
internal object PlanPresenterFactory : () -> PlanPresenter {

    override fun invoke() = PlanPresenter(AndroidSchedulers.mainThread())

}
